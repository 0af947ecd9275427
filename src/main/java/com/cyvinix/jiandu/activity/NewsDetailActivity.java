/*
 * Shows one news item passed in the intent under the extra "news". The header text views are
 * filled from the NewsBean. The body is fetched as HTML through a page-grab API and rendered in a
 * WebView, with a fallback message on failure. Buttons change the font size, open the original
 * link, or share through the Umeng share API. Analytics page names carry the title. onDestroy
 * destroys the WebView and releases the share API.
 */
package com.cyvinix.jiandu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.base.BaseSwipeBackActivity;
import com.cyvinix.jiandu.bean.GrabUrlPageBean;
import com.cyvinix.jiandu.bean.NewsBean;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.CommonUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.cyvinix.jiandu.utils.ShareUtils;
import com.cyvinix.jiandu.utils.WebViewUtils;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseSwipeBackActivity {

    @org.xutils.view.annotation.ViewInject(R.id.title)
    private TextView mTitle;
    @org.xutils.view.annotation.ViewInject(R.id.source)
    private TextView mSource;
    @org.xutils.view.annotation.ViewInject(R.id.pub_date)
    private TextView mPubDate;
    @org.xutils.view.annotation.ViewInject(R.id.content)
    private WebView mContent;
    @org.xutils.view.annotation.ViewInject(R.id.progressBar)
    private CircleProgressBar mProgressBar;

    private NewsBean mNewsBean;
    /**
     * Saved copy of the article link, opened by the read-original button.
     */
    private String mOriginLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mNewsBean = (NewsBean) getIntent().getSerializableExtra("news");
        mTitle.setText(mNewsBean.title);
        mSource.setText(mNewsBean.source);
        mPubDate.setText(mNewsBean.originPubDate);
        mOriginLink = mNewsBean.link;

        // The WebView settings and progress bar hookup must be in place before getContent loads
        // anything into the view.
        WebViewUtils.initSettings(this, mContent, mProgressBar);
        getContent();
        showAd();
    }

    // 通过 showapi 抓取新闻原文页面正文
    private void getContent() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Query carries the app id, the signature and the article link as url. The connect timeout
        // is 30 * 1000 = 30000 ms.
        RequestParams params = new RequestParams(Constants.GRAB_WEBSITE_API_URL);
        params.addQueryStringParameter("showapi_appid", Constants.SHOWAPI_APPID);
        params.addQueryStringParameter("showapi_sign", Constants.SHOWAPI_SIGN);
        params.addQueryStringParameter("url", mNewsBean.link);
        params.setConnectTimeout(30 * 1000);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response JSON is mapped onto GrabUrlPageBean, and the page body is read from
                // its showapi_res_body html field.
                GrabUrlPageBean grabUrlPageBean = new Gson().fromJson(result, GrabUrlPageBean.class);
                String html = grabUrlPageBean.getShowapi_res_body().getHtml();
                // Trimming makes a whitespace-only body count as empty, so it falls back to the
                // message pointing to the read-original button.
                if (!TextUtils.isEmpty(html.trim())) {
                    WebViewUtils.load(mContent, grabUrlPageBean.getShowapi_res_body().getHtml());
                } else {
                    WebViewUtils.load(mContent, "新闻正文抓取异常，请点击页尾的‘查看原文’去源站查看正文");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the same fallback text as an empty body and logs the
                // exception message.
                WebViewUtils.load(mContent, "新闻正文抓取异常，请点击页尾的‘查看原文’去源站查看正文");
                LogUtil.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showAd() {
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name as onPause so the analytics start and end calls pair up.
        MobclickAgent.onPageStart("NewsDetailActivity-"+mNewsBean.title);
        MobclickAgent.onResume(this);
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsDetailActivity-"+mNewsBean.title);
        MobclickAgent.onPause(this);

    }

    @Event(R.id.btnBack)
    private void onBtnBackClick(View view) {
        finish();
    }

    @Event(R.id.btnTypeFace)
    private void onBtnFontSizeClick(View view) {
        CommonUtils.showFontSizeSelector(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selected index from the dialog is cached as text under the font-size key
                // before the WebView is re-sized.
                CacheUtils.putString(NewsDetailActivity.this, Constants.CONTENT_FONT_SIZE_KEY,
                        String.valueOf(which));
                WebViewUtils.resetFontSize(NewsDetailActivity.this, mContent);
                dialog.dismiss();
            }
        });
    }

    @Event(R.id.btnReadOrigin)
    private void onBtnReadOriginClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW with the article URI lets the system choose an app, such as a browser, to
        // open the original page.
        intent.setData(Uri.parse(mOriginLink));
        startActivity(intent);
    }

    @Event(R.id.btnShare)
    private void onBtnShareClick(View view) {
        UMWeb web = new UMWeb(mNewsBean.link);
        web.setTitle(mNewsBean.title);
        // The thumbnail is the first image URL when the list is non-empty, otherwise the launcher
        // icon.
        if (mNewsBean.imageUrls.size() > 0)
            web.setThumb(new UMImage(this, mNewsBean.imageUrls.get(0)));
        else
            web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        web.setDescription(mNewsBean.Description);
        new ShareUtils(this).showShare(web);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result forwarded to finish its share and authorization
        // flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView frees its native resources when the screen closes.
        mContent.destroy();
        UMShareAPI.get(this).release();
    }
}
