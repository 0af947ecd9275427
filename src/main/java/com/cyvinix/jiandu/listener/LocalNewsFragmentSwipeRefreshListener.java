/*
 * Forwards the pull gestures of an SHSwipeRefreshLayout to a LocalNewsFragment: a pull-down calls
 * its refreshData and a pull-up calls its loadMoreData. The layout it is given is used only to
 * change the header and footer texts as the pull state moves.
 */
package com.cyvinix.jiandu.listener;

import com.cyvinix.jiandu.fragment.LocalNewsFragment;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

public class LocalNewsFragmentSwipeRefreshListener implements SHSwipeRefreshLayout.SHSOnRefreshListener {
    private LocalNewsFragment localNewsFragment;
    private SHSwipeRefreshLayout swipeRefreshLayout;

    public LocalNewsFragmentSwipeRefreshListener(LocalNewsFragment localNewsFragment, SHSwipeRefreshLayout swipeRefreshLayout) {
        this.localNewsFragment = localNewsFragment;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        localNewsFragment.refreshData();
    }

    @Override
    public void onLoading() {
        localNewsFragment.loadMoreData();
    }

    @Override
    public void onRefreshPulStateChange(float v, int pullState) {
        // States 1, 2 and 3 set the header text to pull to refresh, release to refresh and
        // refreshing; any other state leaves the text as it was.
        switch (pullState) {
            case 1:
                swipeRefreshLayout.setRefreshViewText("下拉刷新");
                break;
            case 2:
                swipeRefreshLayout.setRefreshViewText("松开刷新");
                break;
            case 3:
                swipeRefreshLayout.setRefreshViewText("正在刷新");
                break;
        }
    }

    @Override
    public void onLoadmorePullStateChange(float v, int pullState) {
        // The same three states set the footer text to pull up to load, release to load and
        // loading; other states change nothing.
        switch (pullState) {
            case 1:
                swipeRefreshLayout.setLoaderViewText("上拉加载");
                break;
            case 2:
                swipeRefreshLayout.setLoaderViewText("松开加载");
                break;
            case 3:
                swipeRefreshLayout.setLoaderViewText("正在加载...");
                break;
        }
    }
}
