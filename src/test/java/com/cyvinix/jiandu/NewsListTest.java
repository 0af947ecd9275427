/*
 * Exercises the first channel's news list: pull-down refresh, pull-up paging, the failure and
 * nothing-new toasts, the cache kept across a restart, and which row layout each item gets under
 * the picture setting and the network type. start builds the main screen and stores the page view
 * and list in fields that rows, pullUp and assertTypes read, so it must run first in each test.
 * Tests stop and restart the server to turn requests into failures and back again.
 */
package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.cyvinix.jiandu.activity.MainActivity;
import com.cyvinix.jiandu.bean.NewsBean;
import com.cyvinix.jiandu.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends AppTestSupport {
    /**
     * Channel id that keys the served items and appears in their titles and links; NewsDetailTest
     * reuses it.
     */
    static final String DOMESTIC = "5572a108b3cdc86cf39001cd";

    private View view;
    private ListView list;

    /**
     * Each call builds a new MainActivity and replaces both fields, which is how the tests
     * simulate a restart.
     */
    private MainActivity start() {
        MainActivity activity = startOn(R.id.navigation_news);
        view = page(activity, 0, 0).getView();
        list = view.findViewById(R.id.news_list_container);
        return activity;
    }


    @Test
    public void pullDownRefreshesAndPullUpLoadsTheNextPageOnlyAfterAnAnswerThatWasShown() throws Exception {
        // Forty-five items in pages of 20 give 20, 40 and then 45 rows, so the third page holds 5
        // rows and is the last.
        items("news", DOMESTIC, 45);
        startServer();
        // Stopping the server before start makes the first refresh fail.
        server.stop();
        start();
        View swipe = view.findViewById(R.id.swipeRefreshLayout);
        // A first refresh that fails says so once and leaves pull-down working.
        drag(swipe, 400, true);
        waitForToast("请求网络数据失败");
        assertEquals(1, ShadowToast.shownToastCount());
        startServer();
        drag(swipe, 400, true);
        // One page holds 20 rows.
        waitFor(() -> rows(list) == 20);
        assertEquals(DOMESTIC + " title 0", ((NewsBean) list.getItemAtPosition(0)).title);

        // A failed load-more leaves the next page as it was.
        server.stop();
        // The failed load-more is counted by its toast, the second shown so far.
        pullUp(swipe, list);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        startServer();
        pullUp(swipe, list);
        waitFor(() -> rows(list) == 40);
        // Row 20 is title 20, so the failed request did not skip a page.
        assertEquals(DOMESTIC + " title 20", ((NewsBean) list.getItemAtPosition(20)).title);

        // The same first page again is nothing new, and paging goes on where it was.
        list.setSelection(0);
        idle();
        drag(swipe, 400, true);
        waitForToast("暂无新内容");
        pullUpToTheLastPage(swipe, list, 45);

        // A refresh with news turns load-more on again.
        items("news", DOMESTIC, 46);
        // The server is restarted after the item count changes, and the list is scrolled back to
        // its top before the pull.
        server.stop();
        startServer();
        list.setSelection(0);
        idle();
        drag(swipe, 400, true);
        waitFor(() -> rows(list) == 20);
        pullUp(swipe, list);
        // Reaching 40 rows again shows that load-more was turned back on and paging restarted from
        // the first page.
        waitFor(() -> rows(list) == 40);
    }

    @Test
    public void autoRefreshFillsTheListAndTheSameAnswerIsNothingNewAndCachedOnRestart() throws Exception {
        items("news", DOMESTIC, 3);
        startServer();
        // With auto-refresh stored as true, the list fills on start without any tap or pull.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "LIST_AUTO_REFRESH", true);
        start();
        waitFor(() -> rows(list) == 3);

        drag(view.findViewById(R.id.swipeRefreshLayout), 400, true);
        waitForToast("暂无新内容");

        // With the server down, the three rows after the restart can only come from the cache.
        server.stop();
        start();
        assertEquals(3, rows(list));
    }

    @Test
    public void failedRequestAndEmptyChannelShowTheError() throws Exception {
        // No items are registered, so the channel's answer is empty.
        startServer();
        start();
        // The channel has no items.
        click(view.findViewById(R.id.emptyView));
        waitForToast("请求网络数据失败");
        // The progress bar is hidden again after the failure.
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());

        // The toast record is cleared so that the next wait sees a new toast and not the first
        // one.
        ShadowToast.reset();
        server.stop();
        click(view.findViewById(R.id.emptyView));
        waitForToast("请求网络数据失败");
        assertEquals(0, rows(list));
    }

    @Test
    public void rowsTakeTheirPictureLayoutOnWifiOrWhenMobileDataMayShowThem() throws Exception {
        // The trailing numbers are the picture counts of items 0, 1 and 2; counts 0, 1 and 3 map
        // to view types 0, 1 and 2.
        items("news", DOMESTIC, 3, 0, 1, 3);
        startServer();
        start();
        click(view.findViewById(R.id.emptyView));
        waitFor(() -> rows(list) == 3);
        // Robolectric's network is mobile data: pictures stay hidden by default.
        assertTypes(0, 0, 0);
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "MOBILE_NET_SHOW_IMAGE", true);
        // Types are read from the adapter on each call, so a changed setting applies without
        // reloading the list.
        assertTypes(0, 1, 2);
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "MOBILE_NET_SHOW_IMAGE", false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // On wifi the picture layouts apply whatever the mobile setting says.
        assertTypes(0, 1, 2);
        // The picture comes from its url through xUtils' loader. It is awaited alone: under
        // Robolectric's long data path xUtils gives every cached picture the same file lock, so
        // pictures loaded at once fail there.
        ImageView picture = list.getAdapter().getView(1, null, list).findViewById(R.id.news_image_one);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        View three = list.getAdapter().getView(2, null, list);
        assertTrue(three.findViewById(R.id.news_image_three) != null);
        assertEquals("source 2", ((TextView) three.findViewById(R.id.news_source)).getText().toString());
    }

    @Test
    public void rowsOnScreenTakeTheNewLayoutWhenThePictureSettingChanges() throws Exception {
        // Twenty items with one picture each, so a layout change must show on the rows already on
        // screen.
        int[] pictures = new int[20];
        Arrays.fill(pictures, 1);
        items("news", DOMESTIC, 20, pictures);
        startServer();
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "MOBILE_NET_SHOW_IMAGE", true);
        start();
        click(view.findViewById(R.id.emptyView));
        waitFor(() -> rows(list) == 20);
        assertNotNull(list.getChildAt(0).findViewById(R.id.news_image_one));

        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "MOBILE_NET_SHOW_IMAGE", false);
        // The relayout and the scroll to the end and back make the list rebind its rows, so the
        // first row is built again under the new setting.
        list.requestLayout();
        idle();
        list.setSelection(19);
        idle();
        list.setSelection(0);
        idle();
        assertNull(list.getChildAt(0).findViewById(R.id.news_image_one));
    }

    /**
     * Compares view types from position 0 for as many positions as there are values given.
     */
    private void assertTypes(int... types) {
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
    }
}
