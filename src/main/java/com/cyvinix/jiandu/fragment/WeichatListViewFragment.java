/*
 * Lists the articles of one channel, fetched page by page with an xUtils HTTP GET, parsed by Gson
 * and shown through WeichatListViewAdapter in a ListView with pull-to-refresh and pull-up loading.
 * Every request goes through getData, whose success callback hands the response to processData to
 * fill the shared row list and to setNextPage to decide whether load-more stays on. Paging state
 * lives in CacheUtils strings under per-channel keys: the total page count written on each
 * refresh, and the next page to load. A refresh or the cache replay in initData must therefore
 * come before any load-more. The raw first page is also cached and replayed on start.
 */
package com.cyvinix.jiandu.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.adapter.WeichatListViewAdapter;
import com.cyvinix.jiandu.base.BaseFragment;
import com.cyvinix.jiandu.bean.WeichatBean;
import com.cyvinix.jiandu.bean.WeichatChannelBean;
import com.cyvinix.jiandu.bean.WeichatPageBean;
import com.cyvinix.jiandu.listener.WeichatFragmentSwipeRefreshListener;
import com.cyvinix.jiandu.listener.WeichatListViewItemClickListener;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.CommonUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.cyvinix.jiandu.utils.DateUtils;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * listview风格的内容界面
 */
public class WeichatListViewFragment extends BaseFragment {

    private WeichatChannelBean mWeichatChannel;
    /**
     * Each key appends the channel id to a fixed prefix, so channels never share cache entries;
     * for an id of 19, CACHE_KEY is weichat-19 and PAGE_KEY is page-weichat-19.
     */
    private String CACHE_KEY, PAGE_KEY, ALL_PAGE_KEY, GROUP_LIST_KEY; //标识每条新闻类目页面
    /**
     * Holds one entry, under GROUP_LIST_KEY; that list is the one handed to the adapter, so
     * clearing or adding to it changes what the list shows after the next setAdapter or notify.
     */
    Map<String, List<WeichatBean>> mWeichatGroup; //内容列表缓存
    private WeichatListViewAdapter mWeichatListViewAdapter;

    @ViewInject(R.id.news_list_container)
    private ListView mNewsListView;
    @ViewInject(R.id.emptyView)
    private View mEmptyView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SHSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.progressBar)
    private CircleProgressBar progressBar;
    @ViewInject(R.id.fabRefresh)
    private FloatingActionButton mFabRefresh;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_weichat_listview, null);
        x.view().inject(this, view);
        // The fragment must be created through newInstance, which puts the channel in the
        // arguments under this same key.
        mWeichatChannel = (WeichatChannelBean) getArguments().getSerializable("WeichatChannelBean");

        //标识每条Fragment的数据
        GROUP_LIST_KEY = "group-" + mWeichatChannel.getId();
        CACHE_KEY = "weichat-" + mWeichatChannel.getId();
        PAGE_KEY = "page-weichat-" + mWeichatChannel.getId();
        ALL_PAGE_KEY = "all-page-wenchat-" + mWeichatChannel.getId();

        //初始化adapter
        mWeichatListViewAdapter = new WeichatListViewAdapter(context);

        //确保不为null
        mWeichatGroup = new HashMap<>();
        // The map was created on the line above, so this always adds the empty list that
        // processData later reads with get.
        if (mWeichatGroup.get(GROUP_LIST_KEY) == null) {
            mWeichatGroup.put(GROUP_LIST_KEY, new ArrayList<WeichatBean>());
        }

        mNewsListView.setEmptyView(mEmptyView);
        mNewsListView.setOnItemClickListener(new WeichatListViewItemClickListener(context));
        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The refresh button shows once the first visible row index passes 5, that is from
                // the seventh row on, and hides again near the top.
                if (firstVisibleItem > 5) {
                    mFabRefresh.setVisibility(View.VISIBLE);
                } else {
                    mFabRefresh.setVisibility(View.GONE);
                }
            }
        });
        // The listener turns a pull-down into refreshData and a pull-up into loadMoreData.
        swipeRefreshLayout.setOnRefreshListener(new WeichatFragmentSwipeRefreshListener(this, swipeRefreshLayout));
        // Load-more stays off until setNextPage has stored the page that loadMoreData asks for.
        swipeRefreshLayout.setLoadmoreEnable(false);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the progress bar also turns pull-to-refresh off until onFinished hides
                // the bar again; the button below does the same.
                showAutoRefreshProgress(View.VISIBLE);
                refreshData();
            }
        });
        mFabRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAutoRefreshProgress(View.VISIBLE);
                refreshData();
            }
        });
        return view;
    }

    /**
     * Stores the channel as a serializable argument for initView to read back under the same key.
     */
    public static WeichatListViewFragment newInstance(WeichatChannelBean weichatChannelBean) {
        WeichatListViewFragment weichatListViewFragment = new WeichatListViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WeichatChannelBean", weichatChannelBean);
        weichatListViewFragment.setArguments(bundle);
        return weichatListViewFragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Replays the cached first page, if any, with page 0 so processData does not write the
        // cache again, then sets up load-more as if page 1 had been shown.
        String cache = CacheUtils.getString(context, CACHE_KEY);
        if (!TextUtils.isEmpty(cache)) {
            processData(0, cache, "refresh");
            setNextPage(1);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Refreshes on its own only when the stored auto-refresh setting is on and a network is
        // connected; otherwise the cached rows stay until the user asks.
        if (CacheUtils.getBoolean(context, Constants.LIST_AUTO_REFRESH_KEY)
                && CommonUtils.isNetworkConnected(context)) {
            showAutoRefreshProgress(View.VISIBLE);
            refreshData();
        }
    }

    /**
     * 点击，刷新
     */
    public void refreshData() {
        // A refresh always asks for page 1.
        getData(1, "refresh");
    }

    /**
     * 上拉加载更多
     */
    public void loadMoreData() {
        // The next page number is written by setNextPage, and by processData when a
        // page comes back empty.
        int page = Integer.parseInt(CacheUtils.getString(context, PAGE_KEY));
        getData(page, "load");
    }

    private void getData(final int page, final String type) {
        // The request carries the app id, the sign, the channel id as typeId and the page number
        // as query parameters.
        RequestParams params = new RequestParams(Constants.WEICHAT_API_URL);
        params.addQueryStringParameter("showapi_appid", Constants.SHOWAPI_APPID);
        params.addQueryStringParameter("showapi_sign", Constants.SHOWAPI_SIGN);
        params.addQueryStringParameter("typeId", mWeichatChannel.getId());
        params.addQueryStringParameter("page", String.valueOf(page));
        //设置超时时间
        params.setConnectTimeout(30 * 1000);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A response equal to the cached first page only shows a toast: rows, page keys
                // and load-more stay as they were, while onFinished still closes the refresh or
                // loader.
                if (s.equals(CacheUtils.getString(context, CACHE_KEY))) {
                    CommonUtils.toast(context, Constants.NO_NEW_ITEMS, Toast.LENGTH_SHORT);
                } else {
                    if (type.equals("refresh")) {
                        // Scrolls to the top before the rows are replaced.
                        mNewsListView.smoothScrollToPosition(0);
                    }
                    // An empty loaded page is not shown: processData keeps PAGE_KEY at it, so the next
                    // pull-up asks for it again.
                    if (processData(page, CommonUtils.formatString(s), type) || type.equals("refresh")) {
                        // A refresh moves paging on even when empty: processData has stored 1, and
                        // setNextPage(1) then stores 2 if there are at least two pages.
                        setNextPage(page);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors leave rows and paging untouched; the progress bar is hidden here and, for
                // a refresh, again in onFinished.
                CommonUtils.toast(context, Constants.GET_NETWORK_DATA_ERROR, Toast.LENGTH_SHORT);
                showAutoRefreshProgress(View.GONE);
                LogUtil.e("微信请求失败：" + throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // This runs after both success and error. A refresh hides the progress bar, which
                // turns pull-to-refresh back on. A load only closes the loader.
                if (type.equals("refresh")) {
                    swipeRefreshLayout.finishRefresh();
                    showAutoRefreshProgress(View.GONE);
                } else {
                    swipeRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * After page was shown. Example: page 3 of 5 stores 4 as the next page and keeps load-more
     * on. Page 5 of 5 gives 6 > 5, so load-more is turned off and the stored page is kept.
     */
    private void setNextPage(int page) {
        int nextPage = page + 1;
        // Reads the total written by the last refresh or cache replay in processData.
        int allPageInt = Integer.parseInt(CacheUtils.getString(context, ALL_PAGE_KEY));
        //最后一页时禁止上拉加载
        swipeRefreshLayout.setLoadmoreEnable(nextPage <= allPageInt);
        // On the last page PAGE_KEY keeps its earlier value instead of moving past the total.
        if (nextPage <= allPageInt) {
            CacheUtils.putString(context, PAGE_KEY, String.valueOf(nextPage));
        }
    }

    /**
     * page 0 marks a replay of the cache. type "refresh" replaces the shown rows and "load"
     * appends to them. Returns whether the page had rows.
     */
    private boolean processData(int page, String result, String type) {
        WeichatPageBean weichatPageBean = parsedJson(result);
        List<WeichatPageBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean> contentlist = weichatPageBean.
                getShowapi_res_body().getPagebean().getContentlist();
        // The total page count is stored only on refresh, so loads page against the total seen at
        // the last refresh.
        if (type.equals("refresh")) {
            //总页数
            CacheUtils.putString(context, ALL_PAGE_KEY, String.valueOf(weichatPageBean.getShowapi_res_body().
                    getPagebean().getAllPages()));
        }
        if (contentlist.size() > 0) {
            if (type.equals("refresh")) {
                // Old rows are cleared only once new rows have arrived, so an empty refresh keeps
                // the list as it was.
                mWeichatGroup.get(GROUP_LIST_KEY).clear();
            }
            // Only a network page 1 is cached; the replay passes 0 and loads pass 2 and up, so
            // they never overwrite it.
            if (page == 1) {
                //第一页的缓存
                CacheUtils.putString(context, CACHE_KEY, result);
            }
            for (int i = 0; i < contentlist.size(); i++) {
                WeichatBean weichatBean = new WeichatBean();
                // Keeps both the friendly date for display and the original date string.
                weichatBean.setDate(DateUtils.getFriendlyDate(contentlist.get(i).getDate()));
                weichatBean.setOriginDate(contentlist.get(i).getDate());
                weichatBean.setWeixinNum(contentlist.get(i).getWeixinNum());
                weichatBean.setUrl(contentlist.get(i).getUrl());
                weichatBean.setCt(contentlist.get(i).getCt());
                weichatBean.setId(contentlist.get(i).getId());
                weichatBean.setTypeName(contentlist.get(i).getTypeName());
                weichatBean.setTitle(contentlist.get(i).getTitle());
                weichatBean.setContentImg(contentlist.get(i).getContentImg());
                weichatBean.setUserLogo(contentlist.get(i).getUserLogo());
                weichatBean.setUserName(contentlist.get(i).getUserName());
                weichatBean.setRead_num(contentlist.get(i).getRead_num());
                weichatBean.setLike_num(contentlist.get(i).getLike_num());
                weichatBean.setTypeId(contentlist.get(i).getTypeId());
                weichatBean.setUserLogo_code(contentlist.get(i).getUserLogo_code());
                mWeichatGroup.get(GROUP_LIST_KEY).add(weichatBean);
            }
            mWeichatListViewAdapter.setList(mWeichatGroup.get(GROUP_LIST_KEY));
            if (type.equals("refresh")) {
                // A refresh sets the adapter again, so the list is rebuilt from the top; a load
                // only notifies, so the scroll position stays.
                mNewsListView.setAdapter(mWeichatListViewAdapter);
            } else {
                mWeichatListViewAdapter.notifyDataSetChanged();
            }
        } else {
            CommonUtils.toast(context, Constants.GET_NETWORK_DATA_ERROR, Toast.LENGTH_SHORT);
            // Stores the empty page as the next one to ask for; page 4 coming back empty leaves
            // PAGE_KEY at 4.
            CacheUtils.putString(context, PAGE_KEY, String.valueOf(page));
        }
        return contentlist.size() > 0;
    }

    /**
     * json -> class
     */
    private WeichatPageBean parsedJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, WeichatPageBean.class);
    }

    private void showAutoRefreshProgress(int visible) {
        // While the progress bar is visible pull-to-refresh is off; values other than GONE and
        // VISIBLE change only the bar.
        switch (visible) {
            case View.GONE:
                swipeRefreshLayout.setRefreshEnable(true);
                break;
            case View.VISIBLE:
                swipeRefreshLayout.setRefreshEnable(false);
                break;
        }
        progressBar.setVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class name, a dash and the channel name; onPause ends the same
        // name, so each start pairs with an end.
        MobclickAgent.onPageStart(this.getClass().getName() + "-" + mWeichatChannel.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName() + "-" + mWeichatChannel.getName());
    }
}
