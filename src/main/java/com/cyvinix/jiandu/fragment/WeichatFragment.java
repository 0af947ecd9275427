/*
 * Hosts tabbed pages: a ViewPager filled by WeichatTabPagerAdapter, with a TabLayout that builds
 * one tab for each page.
 */
package com.cyvinix.jiandu.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.adapter.WeichatTabPagerAdapter;
import com.cyvinix.jiandu.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WeichatFragment extends BaseFragment{
    @ViewInject(R.id.tabs)
    private TabLayout tabLayout;
    @ViewInject(R.id.container)
    private ViewPager mViewPager;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_weichat, null);
        x.view().inject(this, view);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one, and setupWithViewPager takes the tab titles from the adapter.
        mViewPager.setAdapter(new WeichatTabPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(mViewPager);

        return view;
    }
}
