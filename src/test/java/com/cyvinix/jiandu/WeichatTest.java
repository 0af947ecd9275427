/*
 * Covers the article list of the first tab on the third page of the main screen and the article
 * screen it opens. articles reuses the shared item generator and renames its fields to the names
 * this list reads. start stores main, view and list for the tests. The second start in the first
 * test acts as a restart to check the cache.
 */
package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvinix.jiandu.activity.MainActivity;
import com.cyvinix.jiandu.activity.WeichatDetailActivity;
import com.cyvinix.jiandu.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import showapi.ShowapiServer;

@RunWith(RobolectricTestRunner.class)
public class WeichatTest extends AppTestSupport {
    private MainActivity main;
    private View view;
    private ListView list;

    private void start() {
        main = startOn(R.id.navigation_weichat);
        // The first tab is 推荐, typeId "1".
        view = page(main, 2, 0).getView();
        list = view.findViewById(R.id.news_list_container);
    }


    private void articles(int count) {
        // Each generated map is renamed in place before startServer, and every item gets one
        // picture url.
        for (Map<String, Object> item : items("weichat", "1", count)) {
            item.put("url", item.remove("link"));
            item.put("userName", item.remove("source"));
            item.put("date", item.remove("pubDate"));
            item.put("contentImg", "http://news.jiandu.test/img/w.png");
        }
    }

    @Test
    public void listRefreshesLoadsMoreToTheLastPageAndKeepsItsCache() throws Exception {
        // Two full pages plus 2 items, so the third page holds only 2 rows and is the last.
        articles(2 * ShowapiServer.PAGE_SIZE + 2);
        startServer();
        start();
        View swipe = view.findViewById(R.id.swipeRefreshLayout);
        drag(swipe, 400, true);
        waitFor(() -> rows(list) == ShowapiServer.PAGE_SIZE);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1 title 0", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
        assertEquals("source 0", ((TextView) row.findViewById(R.id.news_source)).getText().toString());
        // The date shows only its day part; DateUtils turns an old date into yyyy-MM-dd.
        assertEquals("2020-01-02", ((TextView) row.findViewById(R.id.news_pub_date)).getText().toString());
        // Mobile data without MOBILE_NET_SHOW_IMAGE: no picture.
        assertEquals(View.GONE, row.findViewById(R.id.news_image_one).getVisibility());

        // Shared helper that loads the next two pages, checks a refresh that brings nothing new,
        // and then checks a failed load-more.
        loadTwoMorePagesAroundNothingNewThenFail(view, list);

        start();
        // After the restart the cache holds only the first page, PAGE_SIZE rows, not every row
        // loaded before.
        assertEquals(ShowapiServer.PAGE_SIZE, rows(list));
    }

    @Test
    public void rowTapOpensTheArticleWithFontSizeShareAndBack() throws Exception {
        articles(1);
        startServer();
        start();
        click(view.findViewById(R.id.emptyView));
        waitFor(() -> rows(list) == 1);
        click(list.getChildAt(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Other start requests may be queued before it, so they are skipped until the article
        // screen's intent is found.
        while (!intent.getComponent().getClassName().equals(WeichatDetailActivity.class.getName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        WeichatDetailActivity activity = Robolectric.buildActivity(WeichatDetailActivity.class, intent).setup().get();
        WebView content = activity.findViewById(R.id.content);
        // The article page is loaded by url, not grabbed, unlike the news screen.
        assertEquals("http://news.jiandu.test/1/0.html", shadowOf(content).getLastLoadedUrl());

        click(activity.findViewById(R.id.btnTypeFace));
        // Entry 4 is stored as "4" and gives a zoom of 75.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(4));
        assertEquals("4", CacheUtils.getString(activity, "CONTEXT_FONT_SIZE"));
        assertEquals(75, content.getSettings().getTextZoom());

        click(activity.findViewById(R.id.btnShare));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("1 title 0", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Unlike news items, the share text is the author name followed by the url.
        assertEquals("source 0 http://news.jiandu.test/1/0.html", send.getStringExtra(Intent.EXTRA_TEXT));
        // The article's own picture url becomes the thumbnail.
        assertEquals("http://news.jiandu.test/img/w.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        click(activity.findViewById(R.id.btnBack));
        assertTrue(activity.isFinishing());
    }
}
