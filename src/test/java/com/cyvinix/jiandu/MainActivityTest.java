/*
 * Robolectric tests of MainActivity's shell: its four bottom tabs and their fragments, which
 * fragment each selected tab leaves visible, the offline toast and cached local tab title,
 * recreation, and the two-press back exit. Fragments are read from the support fragment manager in
 * tab order (news, local news, weichat, user). A tab counts as shown when its fragment is the only
 * one not hidden. The tests that start the app online start the server first, so requests made
 * during startup get answers.
 */
package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.cyvinix.jiandu.activity.MainActivity;
import com.cyvinix.jiandu.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void startShowsFourTabsWithNewsShown() throws Exception {
        startServer();
        // setup() takes the activity through create, start and resume; idle then runs work posted
        // to the main looper before the checks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        assertEquals(4, menu.size());
        assertEquals("新闻", menu.getItem(0).getTitle().toString());
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        // All four fragments are added at start and every one but news is hidden, instead of being
        // created when its tab is first picked.
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(1).isHidden() && fragments.get(2).isHidden() && fragments.get(3).isHidden());
        // Start also requests runtime permissions, with the request code that the app uses.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(23, ((ViewPager) fragments.get(0).getView().findViewById(R.id.container)).getAdapter().getCount());
    }

    @Test
    public void offlineStartToastsAndTheLocalTabCarriesTheCachedCity() {
        // A null active network is what makes the app report no connection; no server is needed
        // since nothing should load.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Cached before the activity starts, so the local tab title must come from the cache, not
        // from the picker.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "CITY_AREA_NAME", "上海");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("当前无网络"));
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        assertEquals("上海", menu.getItem(1).getTitle().toString());
    }

    @Test
    public void eachTabShowsOnlyItsFragment() throws Exception {
        startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        int[] ids = {R.id.navigation_news, R.id.navigation_local_news, R.id.navigation_weichat, R.id.navigation_user};
        // Tabs are visited out of order and each pass checks all four fragments, so every switch
        // must hide whichever tab was shown before, not just the news tab.
        for (int shown : new int[]{3, 1, 2, 0}) {
            navigation.setSelectedItemId(ids[shown]);
            idle();
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (int i = 0; i < 4; i++) {
                assertEquals(i != shown, fragments.get(i).isHidden());
            }
        }
    }

    @Test
    public void aRecreatedActivityKeepsOneFragmentPerTabWithTheTabItWasOn() throws Exception {
        startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking the menu item goes through the same touch handling as a user tap, unlike
        // setSelectedItemId.
        click(controller.get().findViewById(R.id.navigation_local_news));
        // recreate saves state and rebuilds the activity; the restored fragments must be reused
        // rather than added again, so there are still four and the local tab is still the one
        // shown.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i != 1, fragments.get(i).isHidden());
        }
        // fragments was read before this click; the checks hold because the same fragment objects
        // are hidden or shown in place.
        click(activity.findViewById(R.id.navigation_weichat));
        for (int i = 0; i < 4; i++) {
            assertEquals(i != 2, fragments.get(i).isHidden());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only toasts and keeps the activity; the second comes right after, well
        // inside the two-second window, and finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
