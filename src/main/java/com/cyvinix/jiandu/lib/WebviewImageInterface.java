/*
 * Lets page JavaScript open a tapped image: openImage is callable from script because of
 * @JavascriptInterface, and it sends the image address to whatever app views that URI.
 */
package com.cyvinix.jiandu.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * 正文图片点击的JavaScript接口，注册名为"imagelistner"
 */
public class WebviewImageInterface {
    private Context context;

    public WebviewImageInterface(Context context) {
        this.context = context;
    }

    /**
     * 打开被点击的图片
     */
    @JavascriptInterface
    public void openImage(String src) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(src)));
    }
}
