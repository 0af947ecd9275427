package com.cyvinix.jiandu.base;

import android.os.Bundle;

import com.r0adkll.slidr.Slidr;

/**
 * 可从左边缘滑动关闭的Activity
 */
public class BaseSwipeBackActivity extends BaseActivity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After onCreate, so the content view that the subclass injected is already in place.
        Slidr.attach(this);
    }
}
