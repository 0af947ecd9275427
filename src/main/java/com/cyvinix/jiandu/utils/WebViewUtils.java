/*
 * Configures WebViews for showing article content and adjusts their display with injected
 * JavaScript. Both initSettings variants apply the shared settings and then set a client; the
 * shared settings turn on JavaScript and register a WebviewImageInterface as "imagelistner". The
 * resetImage, resetLineHeight and addImageClickListner scripts act on the document that is already
 * loaded. The click script calls the interface registered in commonSettings.
 */
package com.cyvinix.jiandu.utils;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvinix.jiandu.lib.DefaultWebViewClient;
import com.cyvinix.jiandu.lib.WebviewImageInterface;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class WebViewUtils {

    /**
     * 初始化WebView
     * @param context
     * @param webView
     * @param progressBar
     */
    public static void initSettings(Context context, WebView webView, CircleProgressBar progressBar) {
        commonSettings(context, webView);
        webView.setWebViewClient(new DefaultWebViewClient(context, progressBar));
    }

    /**
     * 初始化WebView
     * @param context
     * @param webView
     * @param webViewClient
     */
    public static void initSettings(Context context, WebView webView, WebViewClient webViewClient) {
        commonSettings(context, webView);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * 公共设置
     * @param context
     * @param webView
     */
    private static void commonSettings(Context context, WebView webView) {
        // 背景色透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript must be enabled for the javascript: URLs that the other methods load and for
        // the image click bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        // 为图片添加点击事件
        webView.addJavascriptInterface(new WebviewImageInterface(context),
                "imagelistner");
    }

    public static void resetFontSize(Context context, WebView webView) {
        String contentHtmlFontSize = CacheUtils.getString(context, Constants.CONTENT_FONT_SIZE_KEY);
        // The cached index must be an integer string or parseInt throws. Values 0 to 4 follow
        // fontSizeArr from largest to smallest; for example, index 2 (正常) sets the zoom to 110%.
        // Any other number leaves the current zoom unchanged.
        switch (Integer.parseInt(contentHtmlFontSize)) {
            case 0:
                webView.getSettings().setTextZoom(150);
                break;
            case 1:
                webView.getSettings().setTextZoom(135);
                break;
            case 2:
                webView.getSettings().setTextZoom(110);
                break;
            case 3:
                webView.getSettings().setTextZoom(95);
                break;
            case 4:
                webView.getSettings().setTextZoom(75);
                break;
        }
    }

    /**
     * Caps every img at the page width by setting max-width to 100%, so large images shrink to
     * fit.
     */
    public static void resetImage(WebView webView) {
        // 处理图片大小
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%';   " + "}" + "})()");
    }

    /**
     * 调整内容行高
     */
    public static void resetLineHeight(WebView webView) {
        webView.loadUrl("javascript:(function(){"
                + "document.body.style.lineHeight = 1.8;" + "})()");
    }

    /**
     * 加载内容
     * @param webView
     * @param html
     */
    public static void load(WebView webView, String html) {
        // With a null base URL, relative paths in the html have no site to resolve against, so
        // images need absolute URLs.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * 加载Url
     * @param webView
     * @param url
     */
    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * 添加图片点击事件
     * @param webView
     */
    public static void addImageClickListner(WebView webView) {
        // Gives each img present at this moment an onclick that passes its src to openImage on the
        // object registered as imagelistner; images inserted later get no handler.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }
}
