/*
 * Builds the news screen as tabs over a ViewPager. After the views are injected, the pager gets a
 * tab adapter, and the TabLayout is linked to it so that selecting a tab and swiping pages stay in
 * step.
 */
package com.cyvinix.jiandu.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.adapter.NewsTabPagerAdapter;
import com.cyvinix.jiandu.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻
 */
public class NewsFragment extends BaseFragment {
    @ViewInject(R.id.tabs)
    private TabLayout tabLayout;
    @ViewInject(R.id.container)
    private ViewPager mViewPager;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_news, null);
        x.view().inject(this,view);
        // Pages nested inside this fragment need the child fragment manager rather than the
        // activity's.
        mViewPager.setAdapter(new NewsTabPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(mViewPager);
        return view;
    }
}
