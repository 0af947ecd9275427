/*
 * Shows the follow tab as a statically inflated layout, with no injected views or data loading.
 */
package com.cyvinix.jiandu.fragment;

import android.view.View;

import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.base.BaseFragment;

/**
 * 关注
 */
public class FollowFragment extends BaseFragment {
    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_follow, null);
    }
}
