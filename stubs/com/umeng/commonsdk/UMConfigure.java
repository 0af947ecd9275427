package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common SDK setup. The served com.umeng.umsdk:common holds version 51 class
 * files without stack map frames, which no JVM verifier loads, so it cannot run under
 * Robolectric. With no analytics server here, there is nothing to set up.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
