package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics. The served com.umeng.umsdk:analytics 8.0.0 needs
 * com.umeng.umsdk:common, whose classes are version 51 class files without stack map frames: no
 * JVM verifier loads them, so they cannot run under Robolectric. With no analytics server here,
 * page and session events are taken and dropped.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
