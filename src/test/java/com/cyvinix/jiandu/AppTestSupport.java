package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvinix.jiandu.activity.MainActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import showapi.ShowapiServer;

/**
 * Starts the showapi stand-in with data a test makes, points the app's HTTP proxy setting at it,
 * and waits for the app's answers on the main looper.
 */
public abstract class AppTestSupport {
    protected final Map<String, Object> data = new HashMap<>();
    protected ShowapiServer server;

    protected void startServer() throws Exception {
        server = new ShowapiServer(0, new Gson().toJson(data));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Puts count items into data[section][id], the first ones with pictures as given. */
    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> items(String section, String id, int count, int... pictures) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", id + " title " + i);
            item.put("desc", "desc " + i);
            item.put("source", "source " + i);
            item.put("pubDate", "2020-01-02 03:04:05");
            item.put("link", "http://news.jiandu.test/" + id + "/" + i + ".html");
            List<Map<String, String>> urls = new ArrayList<>();
            for (int j = 0; j < (i < pictures.length ? pictures[i] : 0); j++) {
                Map<String, String> url = new HashMap<>();
                url.put("url", "http://news.jiandu.test/img/" + i + "-" + j + ".png");
                urls.add(url);
            }
            item.put("imageurls", urls);
            list.add(item);
        }
        ((Map<String, Object>) data.computeIfAbsent(section, k -> new HashMap<>())).put(id, list);
        return list;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * Taps the view with a finger: a touch-down and touch-up at its centre, sent to its window, so
     * whatever lies above the view gets them first. xUtils drops a click that comes within 300 ms
     * of the one before.
     */
    protected static void click(View view) throws InterruptedException {
        Thread.sleep(310);
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, 0);
        // A list lets go of a tapped row's pressed look, then clicks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Drags a finger dy pixels down (up when negative) on the view, and lifts it if release. */
    protected static void drag(View view, float dy, boolean release) {
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, dy);
        if (release) {
            touch(view, MotionEvent.ACTION_UP, dy);
        }
        idle();
    }

    /** Sends one touch to the view's window, at the view's centre moved down by dy. */
    private static void touch(View view, int action, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f + dy, 0));
    }

    /** Starts the app and selects the bottom tab navigationId, as a user does. */
    protected static MainActivity startOn(int navigationId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation))
                .setSelectedItemId(navigationId);
        idle();
        return main;
    }

    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Pulls up at the bottom of the list. */
    protected static void pullUp(View swipe, ListView list) {
        list.setSelection(rows(list) - 1);
        idle();
        drag(swipe, -400, true);
    }

    /** A pull-up at the bottom loads up to all rows; after that last page a pull-up starts nothing. */
    protected static void pullUpToTheLastPage(View swipe, ListView list, int all) throws InterruptedException {
        pullUp(swipe, list);
        waitFor(() -> rows(list) == all);
        list.setSelection(all - 1);
        idle();
        drag(swipe, -400, false);
        assertEquals(View.GONE, ((ViewGroup) swipe).getChildAt(2).getVisibility());
    }

    /**
     * With page 1 of 2 * PAGE_SIZE + 2 rows shown: a pull-up loads page 2, a FAB refresh brings
     * nothing new, pull-ups load the last page (no page comes twice), and with the server down a
     * FAB refresh fails.
     */
    protected void loadTwoMorePagesAroundNothingNewThenFail(View view, ListView list) throws InterruptedException {
        View swipe = view.findViewById(R.id.swipeRefreshLayout);
        pullUp(swipe, list);
        waitFor(() -> rows(list) == 2 * ShowapiServer.PAGE_SIZE);
        click(view.findViewById(R.id.fabRefresh));
        waitForToast("暂无新内容");
        pullUpToTheLastPage(swipe, list, 2 * ShowapiServer.PAGE_SIZE + 2);

        server.stop();
        click(view.findViewById(R.id.fabRefresh));
        waitForToast("请求网络数据失败");
    }

    /** The list page at position of the tab's pager (FragmentPagerAdapter's tag). */
    protected static Fragment page(MainActivity activity, int tab, int position) {
        Fragment host = activity.getSupportFragmentManager().getFragments().get(tab);
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
    }
}
