/*
 * Drives the news detail screen end to end under Robolectric. Each test calls serve to register a
 * two-item channel and one article page on the local test server, then open taps a list row and
 * builds the detail activity from the intent that tap started. The tests then read what the screen
 * shows and which intents its buttons start. serve must run before open, because open triggers the
 * first fetch and waits for exactly two rows.
 */
package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvinix.jiandu.activity.MainActivity;
import com.cyvinix.jiandu.activity.NewsDetailActivity;
import com.cyvinix.jiandu.lib.WebviewImageInterface;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends AppTestSupport {

    /** Opens the detail screen the way a user does: a tap on the row of the first channel. */
    private NewsDetailActivity open(int row) throws Exception {
        // The main screen is built fresh on the news tab; page 0, 0 is the first channel's list
        // fragment.
        MainActivity main = startOn(R.id.navigation_news);
        View view = page(main, 0, 0).getView();
        ListView list = view.findViewById(R.id.news_list_container);
        // With no rows yet, the tap on the empty view starts the first fetch; without it the wait
        // below would run out.
        click(view.findViewById(R.id.emptyView));
        // The adapter is null-checked first, since the list may have none yet; two rows match the
        // two items that serve registers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        click(list.getChildAt(row));
        // A row tap only records the start request in the shadow, so the detail activity has to be
        // built by hand from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the body fetch has begun when open returns.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Leaves out the permission requests of the start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return detail;
    }

    /**
     * Only item 0 gets a page, so the link of item 1 has nothing to grab, which the fallback test
     * relies on.
     */
    private void serve() throws Exception {
        items("news", NewsListTest.DOMESTIC, 2, 1);
        Map<String, String> pages = new HashMap<>();
        // The nav paragraph lies outside article, so the first test's expected body proves that
        // only the inner HTML of article is kept.
        pages.put("/" + NewsListTest.DOMESTIC + "/0.html",
                "<html><body><p>nav</p><article><p>正文内容</p><img src='/img/a.png'></article></body></html>");
        data.put("pages", pages);
        startServer();
    }

    /**
     * The body arrives asynchronously and is shown with loadDataWithBaseURL, so the shadow's
     * record of that call is polled until it appears.
     */
    private static String shownHtml(WebView content) throws Exception {
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        return shadowOf(content).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void rowTapShowsTheItemAndItsGrabbedBodyAndFontSizeAndReadOriginalWork() throws Exception {
        serve();
        NewsDetailActivity activity = open(0);
        assertEquals(NewsListTest.DOMESTIC + " title 0", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("source 0", ((TextView) activity.findViewById(R.id.source)).getText().toString());
        assertEquals("2020-01-02 03:04:05", ((TextView) activity.findViewById(R.id.pub_date)).getText().toString());
        WebView content = activity.findViewById(R.id.content);
        assertEquals("<p>正文内容</p><img src='/img/a.png'>", shownHtml(content));

        click(activity.findViewById(R.id.btnTypeFace));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 0 of the font list is stored as "0" and gives a zoom of 150; the other tests show
        // entry 2 giving 110 and entry 4 giving 75.
        click(dialog.getListView().getChildAt(0));
        assertEquals("0", CacheUtils.getString(activity, "CONTEXT_FONT_SIZE"));
        assertEquals(150, content.getSettings().getTextZoom());

        click(activity.findViewById(R.id.btnReadOrigin));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The original link is the server host, the channel id and the item index, here 0.
        assertEquals("http://news.jiandu.test/" + NewsListTest.DOMESTIC + "/0.html", view.getDataString());

        click(activity.findViewById(R.id.btnBack));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageThatCannotBeGrabbedShowsTheFallback() throws Exception {
        serve();
        // Row 1 has no served page, so the grab fails and the fixed fallback text is loaded
        // instead.
        NewsDetailActivity activity = open(1);
        assertEquals("新闻正文抓取异常，请点击页尾的‘查看原文’去源站查看正文", shownHtml(activity.findViewById(R.id.content)));
    }

    @Test
    public void pageTidyUpAndPictureTapRunThroughTheWebViewClientAndInterface() throws Exception {
        serve();
        NewsDetailActivity activity = open(0);
        WebView content = activity.findViewById(R.id.content);
        CircleProgressBar progressBar = activity.findViewById(R.id.progressBar);
        ShadowWebView web = shadowOf(content);
        // The shadow WebView only records loads, so the client's page callbacks are called by hand
        // to drive the progress bar.
        web.getWebViewClient().onPageStarted(content, "about:blank", null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        web.getWebViewClient().onPageFinished(content, "about:blank");
        assertEquals(View.GONE, progressBar.getVisibility());
        // Font size "正常" (2), then the picture width, line height and picture-tap scripts.
        assertEquals(110, content.getSettings().getTextZoom());
        // The tidy-up scripts go through loadUrl, so the last loaded url carries the picture-tap
        // hook.
        assertTrue(web.getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));

        ((WebviewImageInterface) web.getJavascriptInterface("imagelistner")).openImage("http://news.jiandu.test/img/a.png");
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, image.getAction());
        assertEquals("http://news.jiandu.test/img/a.png", image.getDataString());
    }

    @Test
    public void shareBoardOffersElevenPlatformsAndSharesTheItem() throws Exception {
        serve();
        NewsDetailActivity activity = open(1);
        click(activity.findViewById(R.id.btnShare));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board lists one entry per platform, eleven in all.
        assertEquals(11, board.getListView().getAdapter().getCount());

        // Entry 10, the last, wraps a send intent in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        shadowOf(board).clickOnItem(10);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(NewsListTest.DOMESTIC + " title 1", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("desc 1 http://news.jiandu.test/" + NewsListTest.DOMESTIC + "/1.html", send.getStringExtra(Intent.EXTRA_TEXT));
        // No pictures: the launcher icon is the thumbnail.
        assertEquals("android.resource://com.cyvinix.jiandu/" + R.mipmap.ic_launcher,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        click(activity.findViewById(R.id.btnShare));
        // Entry 0 needs a client app that the test device lacks, so only the warning toast
        // follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("没有安装该平台客户端");

        // The Weibo callback screen starts.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get() != null);
    }
}
