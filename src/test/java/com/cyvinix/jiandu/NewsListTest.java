package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.cyvinix.jiandu.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends AppTestSupport {
    static final String DOMESTIC = "5572a108b3cdc86cf39001cd";

    private View view;
    private ListView list;

    private MainActivity start() {
        MainActivity activity = startOn(R.id.navigation_news);
        view = page(activity, 0, 0).getView();
        list = view.findViewById(R.id.news_list_container);
        return activity;
    }


    @Test
    public void pullDownRefreshesAndPullUpLoadsNextPageUntilTheLast() throws Exception {
        items("news", DOMESTIC, 25);
        startServer();
        start();
        View swipe = view.findViewById(R.id.swipeRefreshLayout);
        drag(swipe, 400, true);
        waitFor(() -> rows(list) == 20);
        assertEquals(DOMESTIC + " title 0", ((com.cyvinix.jiandu.bean.NewsBean) list.getItemAtPosition(0)).title);

        pullUpToTheLastPage(swipe, list, 25);
    }

    @Test
    public void autoRefreshFillsTheListAndTheSameAnswerIsNothingNewAndCachedOnRestart() throws Exception {
        items("news", DOMESTIC, 3);
        startServer();
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "LIST_AUTO_REFRESH", true);
        start();
        waitFor(() -> rows(list) == 3);

        view.findViewById(R.id.fabRefresh).performClick();
        waitForToast("暂无新内容");

        server.stop();
        start();
        assertEquals(3, rows(list));
    }

    @Test
    public void failedRequestAndEmptyChannelShowTheError() throws Exception {
        startServer();
        start();
        // The channel has no items.
        view.findViewById(R.id.emptyView).performClick();
        waitForToast("请求网络数据失败");
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());

        ShadowToast.reset();
        server.stop();
        view.findViewById(R.id.emptyView).performClick();
        waitForToast("请求网络数据失败");
        assertEquals(0, rows(list));
    }

    @Test
    public void rowsTakeTheirPictureLayoutOnWifiOrWhenMobileDataMayShowThem() throws Exception {
        items("news", DOMESTIC, 3, 0, 1, 3);
        startServer();
        start();
        view.findViewById(R.id.emptyView).performClick();
        waitFor(() -> rows(list) == 3);
        // Robolectric's network is mobile data: pictures stay hidden by default.
        assertTypes(0, 0, 0);
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "MOBILE_NET_SHOW_IMAGE", true);
        assertTypes(0, 1, 2);
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "MOBILE_NET_SHOW_IMAGE", false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTypes(0, 1, 2);
        View three = list.getAdapter().getView(2, null, list);
        assertTrue(three.findViewById(R.id.news_image_three) != null);
        assertEquals("source 2", ((TextView) three.findViewById(R.id.news_source)).getText().toString());
        // The picture comes from its url through xUtils' loader.
        ImageView picture = three.findViewById(R.id.news_image_one);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    private void assertTypes(int... types) {
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
    }
}
