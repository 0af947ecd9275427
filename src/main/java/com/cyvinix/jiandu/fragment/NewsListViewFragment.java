/*
 * Shows one news channel as a list: the cached first-page JSON fills it at start, then page
 * requests to the news API refresh it or add to it. initView builds per-channel storage keys from
 * the channel that newInstance passes in. initData replays the cache, and loadData may start a
 * refresh. refreshData and loadMoreData both go through getData, whose callback hands the
 * formatted response to processData and then to setNextPage. Paging state lives in CacheUtils
 * under PAGE_KEY and ALL_PAGE_KEY, so a load-more depends on an earlier refresh having stored the
 * total page count and on setNextPage having stored the next page.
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
import com.cyvinix.jiandu.adapter.NewsListViewAdapter;
import com.cyvinix.jiandu.base.BaseFragment;
import com.cyvinix.jiandu.bean.NewsBean;
import com.cyvinix.jiandu.bean.NewsChannelBean;
import com.cyvinix.jiandu.bean.NewsPageBean;
import com.cyvinix.jiandu.listener.NewsFragmentSwipeRefreshListener;
import com.cyvinix.jiandu.listener.NewsListViewItemClickListener;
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

public class NewsListViewFragment extends BaseFragment {
    @ViewInject(R.id.swipeRefreshLayout)
    private SHSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.news_list_container)
    private ListView mNewsListView;
    @ViewInject(R.id.progressBar)
    private CircleProgressBar progressBar;
    @ViewInject(R.id.fabRefresh)
    private FloatingActionButton mFabRefresh;
    @ViewInject(R.id.emptyView)
    private View mEmptyView;


    private NewsListViewAdapter mNewsListViewAdapter;
    /**
     * Per-channel storage keys set in initView: CACHE_KEY holds the formatted first-page response,
     * PAGE_KEY the next page to request, ALL_PAGE_KEY the total page count from the last refresh,
     * and GROUP_LIST_KEY the map key of the shown list.
     */
    private String CACHE_KEY;
    private String PAGE_KEY;
    private String ALL_PAGE_KEY;
    private String GROUP_LIST_KEY;
    private NewsChannelBean mNewsChannel;
    /**
     * Only GROUP_LIST_KEY is used as a key here. Its list is handed to the adapter, and
     * processData clears it or extends it in place.
     */
    Map<String, List<NewsBean>> mNewsGroup;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_news_listview, null);
        x.view().inject(this, view);

        // getArguments returns null when no arguments were set, so the fragment has to be created
        // through newInstance.
        mNewsChannel = (NewsChannelBean) getArguments().getSerializable("NewsChannelBean");
        GROUP_LIST_KEY = "group-" + mNewsChannel.channelId;
        CACHE_KEY = "news-" + mNewsChannel.channelId;
        PAGE_KEY = "page-news-" + mNewsChannel.channelId;
        ALL_PAGE_KEY = "all-page-news-" + mNewsChannel.channelId;

        mNewsListViewAdapter = new NewsListViewAdapter(context);
        mNewsGroup = new HashMap<>();
        // Seeds an empty list so that processData can clear it and append to it without a null
        // check.
        if (mNewsGroup.get(GROUP_LIST_KEY) == null) {
            mNewsGroup.put(GROUP_LIST_KEY, new ArrayList<>());
        }
        mNewsListView.setEmptyView(mEmptyView);
        mNewsListView.setOnItemClickListener(new NewsListViewItemClickListener(context));
        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstItem, int visibleItemCount, int totalItemCount) {
                // The refresh button shows once the first visible row index passes 10, for example
                // at 11, and it hides again near the top of the list.
                if (firstItem > 10) {
                    mFabRefresh.setVisibility(View.VISIBLE);
                } else {
                    mFabRefresh.setVisibility(View.GONE);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new NewsFragmentSwipeRefreshListener(this, swipeRefreshLayout));
        // Load-more stays off until setNextPage has stored the page that loadMoreData asks for.
        swipeRefreshLayout.setLoadmoreEnable(false);
        // Tapping the empty view or the floating button starts a first-page refresh with the
        // centre progress bar, the same path as an auto refresh.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    public static NewsListViewFragment newInstance(NewsChannelBean newsChannelBean) {
        NewsListViewFragment fragment = new NewsListViewFragment();

        Bundle args = new Bundle();
        // initView reads the channel back under this same key.
        args.putSerializable("NewsChannelBean", newsChannelBean);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initData() {
        super.initData();

        String data = CacheUtils.getString(context, CACHE_KEY);
        if (!TextUtils.isEmpty(data)) {
            // Cached data is replayed as page 0 with type refresh, so it replaces the list and
            // sets the total page count but does not rewrite the cache. setNextPage(1) then turns
            // on load-more for page 2 when there are at least 2 pages.
            processData(0, data, "refresh");
            setNextPage(1);
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        // Auto refresh runs only when the user setting is on and a network is connected. Otherwise
        // the cached list stays on screen.
        if (CacheUtils.getBoolean(context, Constants.LIST_AUTO_REFRESH_KEY)
                && CommonUtils.isNetworkConnected(context)) {
            showAutoRefreshProgress(View.VISIBLE);
            refreshData();
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        getData(1, "refresh");
    }

    /**
     * 加载更多
     */
    public void loadMoreData() {
        // PAGE_KEY holds the next page to request. It is written by setNextPage.
        int page = Integer.parseInt(CacheUtils.getString(context, PAGE_KEY));
        getData(page, "load");
    }

    /*
 获取和刷新新闻
  */
    private void getData(int page, String type) {
        // Each request asks for up to 20 items from one page of this channel, without content or
        // HTML bodies, and stops trying to connect after 30 seconds.
        RequestParams params = new RequestParams(Constants.NEWS_API_URL);
        params.addQueryStringParameter("showapi_appid", Constants.SHOWAPI_APPID);
        params.addQueryStringParameter("showapi_sign", Constants.SHOWAPI_SIGN);
        params.addQueryStringParameter("channelId", mNewsChannel.channelId);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("needContent", "0");
        params.addQueryStringParameter("needHtml", "0");
        params.addQueryStringParameter("needAllList", "0");
        params.addQueryStringParameter("maxResult", "20");
        params.setConnectTimeout(30 * 1000);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                String cache = CacheUtils.getString(context, CACHE_KEY);
                // A response equal to the stored cache string only shows a toast, and the list and
                // page keys stay as they are.
                if (result.equals(cache)) {
                    CommonUtils.toast(context, Constants.NO_NEW_ITEMS, Toast.LENGTH_SHORT);
                } else {
                    if (type.equals("refresh")) {
                        // A refresh returns the list to its top before the new rows replace the
                        // old ones.
                        mNewsListView.smoothScrollToPosition(0);
                    }
                    // The formatted string, not the raw response, is what processData parses and
                    // may cache. An empty loaded page is not shown: processData keeps PAGE_KEY at it,
                    // so the next pull-up asks for it again.
                    if (processData(page, CommonUtils.formatString(result), type) || type.equals("refresh")) {
                        // For example, a refresh of page 1 with 5 total pages stores 2 in PAGE_KEY
                        // and turns on load-more.
                        setNextPage(page);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.toast(context, Constants.GET_NETWORK_DATA_ERROR, Toast.LENGTH_SHORT);
                showAutoRefreshProgress(View.GONE);
                LogUtil.e("新闻请求失败：" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // This runs after both success and error, so the indicators stop either way.
            @Override
            public void onFinished() {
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
     * After page was shown: load-more is on while a next page exists, and PAGE_KEY holds it. For
     * example, page 3 with 3 total pages gives 4 > 3, so load-more is switched off and PAGE_KEY is
     * not advanced.
     */
    private void setNextPage(int page) {
        int nextPage = page + 1;
        // processData writes ALL_PAGE_KEY only for a refresh, so a load relies on the count from
        // the last refresh or cache replay.
        int allPageInt = Integer.parseInt(CacheUtils.getString(context, ALL_PAGE_KEY));
        swipeRefreshLayout.setLoadmoreEnable(nextPage <= allPageInt);
        if (nextPage <= allPageInt) {
            CacheUtils.putString(context, PAGE_KEY, String.valueOf(nextPage));
        }
    }

    /**
     * page 0 means the data came from the cache, and page 1 means a fresh first page. Type
     * "refresh" replaces the list, while "load" appends to it. Returns whether the page had rows.
     */
    private boolean processData(int page, String result, String type) {
        //解析json数据

        NewsPageBean newsPageBean = parsedJson(result);
        // The rows come from showapi_res_body, then pagebean, then contentlist of the parsed
        // response.
        List<NewsPageBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean> contentList =
                newsPageBean.getShowapi_res_body().getPagebean().getContentlist();
        //获取总页数
        if (type.equals("refresh")) {
            // Only a refresh updates the total page count, and a load keeps the count from the
            // last refresh.
            CacheUtils.putString(context, ALL_PAGE_KEY,
                    String.valueOf(newsPageBean.getShowapi_res_body().getPagebean().getAllPages()));
        }

        //判断是否有数据
        if (contentList.size() > 0) {
            //设置缓存
            if (page == 1) {
                // Only a fetched first page with rows becomes the cache. Cache replays use page 0,
                // and later pages never overwrite it.
                CacheUtils.putString(context, CACHE_KEY, result);
            }
            List<NewsBean> newsBeanList = new ArrayList<>();
            for (int i = 0; i < contentList.size(); i++) {
                NewsBean bean = new NewsBean();
                // The shown date is made friendly, while the raw date is kept in originPubDate.
                bean.pubDate = DateUtils.getFriendlyDate(contentList.get(i).getPubDate());
                bean.originPubDate = contentList.get(i).getPubDate();
                bean.title = contentList.get(i).getTitle();
                bean.channelName = contentList.get(i).getChannelName();
                List<String> images = new ArrayList<>();
                // Only the URL of each image entry is copied, so a story without images gets an
                // empty list.
                for (int j = 0; j < contentList.get(i).getImageurls().size(); j++) {
                    images.add(contentList.get(i).getImageurls().get(j).getUrl());
                }
                bean.imageUrls = images;
                bean.Description = contentList.get(i).getDesc();
                bean.source = contentList.get(i).getSource();
                bean.channelId = contentList.get(i).getChannelId();
                bean.link = contentList.get(i).getLink();
                newsBeanList.add(bean);
            }

            if (newsBeanList.size() > 0) {
                if (type.equals("refresh")) {
                    // A refresh empties the shared list before adding rows, while a load appends
                    // after the existing rows.
                    mNewsGroup.get(GROUP_LIST_KEY).clear();
                }
                for (int i = 0; i < newsBeanList.size(); i++) {
                    mNewsGroup.get(GROUP_LIST_KEY).add(newsBeanList.get(i));
                }
            } else {
                if (type.equals("load")) {
                    int pageInt = Integer.parseInt(CacheUtils.getString(context, PAGE_KEY));
                    getData(pageInt, type);
                } else {
                    CommonUtils.toast(context, Constants.REFRESH_LIST_ERROR, Toast.LENGTH_SHORT);
                }
            }

            // A refresh attaches the adapter to the view again. A load only notifies the adapter,
            // so the rows already shown stay in place.
            mNewsListViewAdapter.setList(mNewsGroup.get(GROUP_LIST_KEY));
            if (type.equals("refresh")) {
                mNewsListView.setAdapter(mNewsListViewAdapter);
            } else {
                mNewsListViewAdapter.notifyDataSetChanged();
            }
        } else {
            CommonUtils.toast(context, Constants.GET_NETWORK_DATA_ERROR, Toast.LENGTH_SHORT);
            CacheUtils.putString(context, PAGE_KEY, String.valueOf(page));
        }
        // The result tells the getData callback whether to advance paging through setNextPage.
        return contentList.size() > 0;
    }

    /*
    解析json数据
     */
    private NewsPageBean parsedJson(String result) {
        // Gson maps the response text onto NewsPageBean, and processData then walks the nested
        // body from it.
        Gson gson = new Gson();
        return gson.fromJson(result, NewsPageBean.class);
    }

    /**
     * 自动刷新时下拉框显示
     */
    private void showAutoRefreshProgress(int visibility) {
        // Pull-to-refresh is off while the bar is visible and on again when it is gone. Any other
        // value only changes the bar's visibility.
        switch (visibility) {
            case View.VISIBLE:
                swipeRefreshLayout.setRefreshEnable(false);
                break;
            case View.GONE:
                swipeRefreshLayout.setRefreshEnable(true);
                break;
        }
        progressBar.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts an analytics page named after the channel. onPause ends the same name, so each
        // visible period is counted per channel.
        MobclickAgent.onPageStart("NewsListViewFragment-" + mNewsChannel.name);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("NewsListViewFragment-" + mNewsChannel.name);
    }
}
