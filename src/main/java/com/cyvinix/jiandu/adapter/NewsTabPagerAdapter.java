/*
 * Supplies the pages of a tabbed news pager. A fixed list of channels is built once in the
 * constructor, and each page is a NewsListViewFragment made from the channel at that position.
 * getCount, getItem and getPageTitle all read the same list, so page count, fragments and tab
 * titles stay in step. Nothing changes the list after construction.
 */
package com.cyvinix.jiandu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvinix.jiandu.bean.NewsChannelBean;
import com.cyvinix.jiandu.fragment.NewsListViewFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * List order is tab order, since every position indexes straight into it.
     */
    private List<NewsChannelBean> mNewsChannelList = new ArrayList<>();

    public NewsTabPagerAdapter(FragmentManager fm) {
        super(fm);
        // Must run before the pager queries the adapter, because getCount and getItem read the
        // list.
        initNewsChannel();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so a
        // fragment is made once per page rather than on every swipe.
        return NewsListViewFragment.newInstance(mNewsChannelList.get(position));
    }

    @Override
    public int getCount() {
        return mNewsChannelList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab label comes from the channel's name field.
        return mNewsChannelList.get(position).name;
    }

    /**
     * Adds the channels in tab order, and each bean goes whole to its page's fragment. Adding,
     * removing or reordering a tab only means editing this list, since count, pages and titles all
     * derive from it.
     */
    private void initNewsChannel() {
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001cd", "国内"));
        mNewsChannelList.add(new NewsChannelBean("5572a109b3cdc86cf39001da", "社会"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001ce", "国际"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d0", "财经"));
        mNewsChannelList.add(new NewsChannelBean("5572a109b3cdc86cf39001e1", "理财"));
        mNewsChannelList.add(new NewsChannelBean("5572a109b3cdc86cf39001e2", "宏观经济"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d2", "房产"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d7", "教育"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d9", "科技"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d1", "互联网"));
        mNewsChannelList.add(new NewsChannelBean("5572a10bb3cdc86cf39001f5", "数码"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d3", "汽车"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001cf", "军事"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d4", "体育"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d5", "娱乐"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d8", "女人"));
        mNewsChannelList.add(new NewsChannelBean("5572a10ab3cdc86cf39001f1", "美容护肤"));
        mNewsChannelList.add(new NewsChannelBean("5572a10ab3cdc86cf39001f2", "情感两性"));
        mNewsChannelList.add(new NewsChannelBean("5572a10ab3cdc86cf39001f3", "健康养生"));
        mNewsChannelList.add(new NewsChannelBean("5572a10bb3cdc86cf39001f7", "科普"));
        mNewsChannelList.add(new NewsChannelBean("5572a10ab3cdc86cf39001ec", "电影"));
        mNewsChannelList.add(new NewsChannelBean("5572a10ab3cdc86cf39001ed", "电视"));
        mNewsChannelList.add(new NewsChannelBean("5572a108b3cdc86cf39001d6", "游戏"));
    }
}
