/*
 * Shows a WeChat article by loading its URL from the WeichatBean passed under the extra "news"
 * into a WebView. Font size, share and back buttons behave as in NewsDetailActivity. Analytics
 * page names combine the class name and the article title.
 */
package com.cyvinix.jiandu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.base.BaseSwipeBackActivity;
import com.cyvinix.jiandu.bean.WeichatBean;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_weichat_detail)
public class WeichatDetailActivity extends BaseSwipeBackActivity {

    @org.xutils.view.annotation.ViewInject(R.id.content)
    private WebView mContent;
    @org.xutils.view.annotation.ViewInject(R.id.progressBar)
    private CircleProgressBar mProgressBar;

    private WeichatBean mWeichatBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Uses the same extra key as NewsDetailActivity, but here it holds a WeichatBean.
        mWeichatBean = (WeichatBean) getIntent().getSerializableExtra("news");
        WebViewUtils.initSettings(this, mContent, mProgressBar);
        // The article URL is loaded directly, with no page-grab request.
        WebViewUtils.loadUrl(mContent, mWeichatBean.getUrl());
        showAd();
    }

    private void showAd() {
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Example page name: the full class name, then "-", then the title. onPause builds the
        // same string so the start and end calls pair up.
        MobclickAgent.onPageStart(this.getClass().getName()+"-"+mWeichatBean.getTitle());
        MobclickAgent.onResume(this);
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName()+"-"+mWeichatBean.getTitle());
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
                // The chosen dialog index is saved as text under the shared font-size key, then
                // the WebView is re-sized.
                CacheUtils.putString(WeichatDetailActivity.this, Constants.CONTENT_FONT_SIZE_KEY,
                        String.valueOf(which));
                WebViewUtils.resetFontSize(WeichatDetailActivity.this, mContent);
                dialog.dismiss();
            }
        });
    }

    @Event(R.id.btnShare)
    private void onBtnShareClick(View view) {
        UMWeb web = new UMWeb(mWeichatBean.getUrl());
        web.setTitle(mWeichatBean.getTitle());
        // The share card uses the article's content image as thumbnail and its user name as
        // description.
        web.setThumb(new UMImage(this, mWeichatBean.getContentImg()));
        web.setDescription(mWeichatBean.getUserName());
        new ShareUtils(this).showShare(web);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK complete its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView and the share API instance when the screen is destroyed.
        mContent.destroy();
        UMShareAPI.get(this).release();
    }
}
