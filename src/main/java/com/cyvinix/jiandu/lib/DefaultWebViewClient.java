/*
 * Shows the given progress bar while a page loads in the WebView and, on finish, hides it and
 * restyles the page through WebViewUtils.
 */
package com.cyvinix.jiandu.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvinix.jiandu.utils.WebViewUtils;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

/**
 * 正文WebView：加载时显示进度条，加载完成后隐藏，并调整字号、图片宽度、行高，为图片添加点击事件
 */
public class DefaultWebViewClient extends WebViewClient {
    private Context context;
    private CircleProgressBar progressBar;

    public DefaultWebViewClient(Context context, CircleProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        // These run after every finished load, so each page the view loads, including ones reached
        // by following links, gets the font size, image, line-height and image-click changes
        // again.
        WebViewUtils.resetFontSize(context, view);
        WebViewUtils.resetImage(view);
        WebViewUtils.resetLineHeight(view);
        WebViewUtils.addImageClickListner(view);
    }
}
