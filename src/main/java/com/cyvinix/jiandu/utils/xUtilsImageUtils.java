/*
 * Hands an image URL to the xUtils image loader, which fetches it and sets it into the view.
 */
package com.cyvinix.jiandu.utils;

import android.widget.ImageView;

import org.xutils.x;

/**
 * Des:xUtils图片加载
 */
public class xUtilsImageUtils {

    /**
     * 显示url处的图片
     */
    public static void display(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }
}
