package com.cyvinix.jiandu.base;

import android.os.Bundle;

import com.r0adkll.slidr.Slidr;

/**
 * 向右滑动即关闭的Activity（从屏幕任意处起滑，不限左边缘）
 */
public class BaseSwipeBackActivity extends BaseActivity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After onCreate, so the content view that the subclass injected is already in place.
        Slidr.attach(this);
    }
}
