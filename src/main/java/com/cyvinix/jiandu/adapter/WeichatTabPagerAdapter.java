/*
 * Supplies the pages of a tabbed pager of channels. The constructor builds a fixed list of channel
 * beans once. Each page is a WeichatListViewFragment made from the bean at that position, and the
 * tab title comes from the same bean, so count, pages and titles match.
 */
package com.cyvinix.jiandu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvinix.jiandu.bean.WeichatChannelBean;
import com.cyvinix.jiandu.fragment.WeichatListViewFragment;

import java.util.ArrayList;
import java.util.List;

public class WeichatTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Position indexes straight into this list, so its order is the tab order.
     */
    private List<WeichatChannelBean> mWeichatChannelList = new ArrayList<>();

    public WeichatTabPagerAdapter(FragmentManager fm) {
        super(fm);
        // Runs before any pager call, since getCount reads the list.
        initWeichatChannel();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the pager has no fragment yet for the position, so each page's fragment
        // is made once.
        return WeichatListViewFragment.newInstance(mWeichatChannelList.get(position));
    }

    @Override
    public int getCount() {
        return mWeichatChannelList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mWeichatChannelList.get(position).getName();
    }

    /**
     * The first argument is not in numeric order ("1" is added before "0"), and the place in this
     * list, not that value, decides where each tab appears.
     */
    private void initWeichatChannel() {
        mWeichatChannelList.add(new WeichatChannelBean("1", "推荐"));
        mWeichatChannelList.add(new WeichatChannelBean("0", "热点"));
        mWeichatChannelList.add(new WeichatChannelBean("2", "段子手"));
        mWeichatChannelList.add(new WeichatChannelBean("3", "养生堂"));
        mWeichatChannelList.add(new WeichatChannelBean("4", "私房话"));
        mWeichatChannelList.add(new WeichatChannelBean("5", "八卦精"));
        mWeichatChannelList.add(new WeichatChannelBean("6", "爱生活"));
        mWeichatChannelList.add(new WeichatChannelBean("7", "财经迷"));
        mWeichatChannelList.add(new WeichatChannelBean("8", "汽车迷"));
        mWeichatChannelList.add(new WeichatChannelBean("9", "科技咖"));
        mWeichatChannelList.add(new WeichatChannelBean("10", "潮人帮"));
        mWeichatChannelList.add(new WeichatChannelBean("11", "辣妈帮"));
        mWeichatChannelList.add(new WeichatChannelBean("12", "点赞党"));
        mWeichatChannelList.add(new WeichatChannelBean("13", "旅行家"));
        mWeichatChannelList.add(new WeichatChannelBean("14", "职场人"));
        mWeichatChannelList.add(new WeichatChannelBean("15", "美食家"));
        mWeichatChannelList.add(new WeichatChannelBean("16", "古今通"));
        mWeichatChannelList.add(new WeichatChannelBean("17", "学霸族"));
        mWeichatChannelList.add(new WeichatChannelBean("18", "星座控"));
        mWeichatChannelList.add(new WeichatChannelBean("19", "体育迷"));
    }
}
