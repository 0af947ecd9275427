/*
 * Checks the user tab's settings page and the connectivity receiver. The first test stores
 * auto-refresh as true, opens the fourth fragment of the main screen, and checks that the version
 * text, both switches and the font-size button start from the stored values and write each change
 * back. The second test sets Robolectric's active network to wifi, then mobile, then none,
 * broadcasts the connectivity action after each change, and reads the toast the receiver shows.
 */
package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvinix.jiandu.activity.MainActivity;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    @Test
    public void settingsStartFromTheStoredValuesAndStoreEachChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtils.putBoolean(app, "LIST_AUTO_REFRESH", true);
        startServer();
        MainActivity main = startOn(R.id.navigation_user);
        // Fragment 3 is the settings page that the user tab shows.
        View view = main.getSupportFragmentManager().getFragments().get(3).getView();
        assertEquals("当前版本：1.0", ((TextView) view.findViewById(R.id.version)).getText().toString());
        SwitchButton autoRefresh = view.findViewById(R.id.switchAutoRefresh);
        SwitchButton mobileImages = view.findViewById(R.id.switchMobileNetShowImage);
        assertTrue(autoRefresh.isChecked());
        // MOBILE_NET_SHOW_IMAGE was never stored, so its switch starts off.
        assertFalse(mobileImages.isChecked());

        click(autoRefresh);
        click(mobileImages);
        // Runs the queued main-looper work so the switch listeners have written their values
        // before they are read.
        idle();
        assertFalse(CacheUtils.getBoolean(app, "LIST_AUTO_REFRESH"));
        assertTrue(CacheUtils.getBoolean(app, "MOBILE_NET_SHOW_IMAGE"));

        Button fontSize = view.findViewById(R.id.buttonFontSize);
        // First run: "正常".
        assertEquals("正常", fontSize.getText().toString());
        click(fontSize);
        // Entry 1 shows "大" and is stored as its index in text, "1".
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        assertEquals("大", fontSize.getText().toString());
        assertEquals("1", CacheUtils.getString(app, "CONTEXT_FONT_SIZE"));
    }

    @Test
    public void connectivityChangesAreToldByTheManifestReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is delivered on the main looper, so idle must run before the toast can be
        // read.
        app.sendBroadcast(change);
        idle();
        assertEquals("简读提醒您：当前已连接到WIFI网络", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(change);
        idle();
        assertEquals("简读提醒您：当前已连接到移动网络", ShadowToast.getTextOfLatestToast());
        // With no active network, the receiver reports the connection as lost.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(change);
        idle();
        assertEquals("简读提醒您：网络连接中断", ShadowToast.getTextOfLatestToast());
    }
}
