/*
 * Shows a paged list of local news for the city whose area id is cached in preferences, fetched
 * with xUtils HTTP and parsed with Gson. initData shows the cached first page at startup, and
 * loadData, the empty view, the fab and a returned city choice start a page-1 refresh. getData
 * requests one page and passes the response to processData, which fills the shared mNewsList and
 * the adapter and reports whether the page had items. setNextPage then stores the next page and
 * switches load-more on or off. CACHE_KEY, PAGE_KEY and ALL_PAGE_KEY are preference keys, and the
 * stored values behind them carry the paging state between these steps.
 */
package com.cyvinix.jiandu.fragment;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.activity.CityActivity;
import com.cyvinix.jiandu.activity.MainActivity;
import com.cyvinix.jiandu.adapter.NewsListViewAdapter;
import com.cyvinix.jiandu.base.BaseFragment;
import com.cyvinix.jiandu.bean.NewsBean;
import com.cyvinix.jiandu.bean.NewsPageBean;
import com.cyvinix.jiandu.listener.LocalNewsFragmentSwipeRefreshListener;
import com.cyvinix.jiandu.listener.NewsListViewItemClickListener;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.CommonUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.cyvinix.jiandu.utils.DateUtils;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 本地新闻列表
 */
public class LocalNewsFragment extends BaseFragment {
    /**
     * Preference key for the JSON of the last non-empty first page; onSuccess compares new
     * responses against it to detect an unchanged list.
     */
    private String CACHE_KEY;
    /**
     * Preference key for the page number that loadMoreData requests next, written by setNextPage
     * and by processData's empty-page branch.
     */
    private String PAGE_KEY;
    /**
     * Preference key for the total page count from the latest refresh response, which setNextPage
     * compares against.
     */
    private String ALL_PAGE_KEY;
    @ViewInject(R.id.swipeRefreshLayout)
    private SHSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.news_list_container)
    private ListView mNewsListView;
    @ViewInject(R.id.progressBar)
    private CircleProgressBar progressBar;
    @ViewInject(R.id.emptyView)
    private View mEmptyView;
    private NewsListViewAdapter mNewsListViewAdapter;
    /**
     * Shared by every load: a refresh clears and refills it, a load appends to it, and the adapter
     * is always handed this same list.
     */
    List<NewsBean> mNewsList;
    @ViewInject(R.id.fabRefresh)
    private FloatingActionButton mFabRefresh;

    @Override
    public View initView() {
        View view = View.inflate(context,R.layout.fragment_local_news,null);
        // Must run before any @ViewInject field below is touched, since those fields stay null
        // until injection.
        x.view().inject(this,view);
        // The data methods read these keys, so they are assigned here while the view is built.
        CACHE_KEY="local-news";
        PAGE_KEY="page-local-news";
        ALL_PAGE_KEY="all-page-local-news";
        // 实例化适配器
        mNewsListViewAdapter=new NewsListViewAdapter(context);
        // 实例化新闻实体列表
        mNewsList = new ArrayList<>();
        // The ListView shows mEmptyView while it has no adapter or an empty one, so the
        // choose-city prompt shows until a refresh sets the adapter.
        mNewsListView.setEmptyView(mEmptyView);
        mEmptyView.findViewById(R.id.btnChooseCity).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseCity();
                    }
                });
        // 新闻列表项点击事件监听
        mNewsListView.setOnItemClickListener(new NewsListViewItemClickListener(context));
        // 设置滚动监听
        listAutoScroll();
        // 下拉、上拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new LocalNewsFragmentSwipeRefreshListener(this,swipeRefreshLayout));
        // Load-more stays off until setNextPage has stored the page that loadMoreData asks for.
        swipeRefreshLayout.setLoadmoreEnable(false);
        // 空态界面点击刷新
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the progress bar disables pull-to-refresh, so a second pull cannot start
                // while this request runs; onFinished or onError turns it back on.
                showAutoRefreshProgress(View.VISIBLE);
                refreshData();
            }
        });
        // fab点击刷新
        mFabRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoRefreshProgress(View.VISIBLE);
                refreshData();
            }
        });
        return view;
    }

    /**
     * 初始化数据，如果有缓存则加载缓存数据
     */
    @Override
    public void initData() {
        super.initData();
        // Without a chosen city nothing is restored, and the empty view stays visible.
        if (!TextUtils.isEmpty(CacheUtils.getString(context, Constants.CITY_AREA_ID_CACHE_KEY))){
            // 说明有城市id
            String cacheData=CacheUtils.getString(context,CACHE_KEY);
            if (!TextUtils.isEmpty(cacheData)){
                // 说明有缓存数据，解析
                processData(0,cacheData,"refresh");
                setNextPage(1);
            }
        }
    }

    /**
     * 启动时主动下拉刷新
     */
    @Override
    public void loadData() {
        super.loadData();
        // Auto refresh needs the setting on, a network connection and a chosen city; otherwise the
        // cached list from initData stays as it is.
        if (CacheUtils.getBoolean(context,Constants.LIST_AUTO_REFRESH_KEY)){
            if (CommonUtils.isNetworkConnected(context)
                    && !TextUtils.isEmpty(CacheUtils.getString(context, Constants.CITY_AREA_ID_CACHE_KEY))){
                // 网络可用，主动刷新
                showAutoRefreshProgress(View.VISIBLE);
                refreshData();
            }
        }
    }

    /**
     * 下拉刷新数据
     */
    public void refreshData(){
        // A refresh always starts again from page 1, whatever PAGE_KEY currently holds.
        getData(1, "refresh");
    }

    /**
     * 上拉加载更多
     */
    public void loadMoreData(){
        // PAGE_KEY is parsed as an int, so it must already hold a number.
        int page = Integer.parseInt(CacheUtils.getString(context, PAGE_KEY));
        getData(page, "load");
    }

    /**
     * 获取新闻列表数据
     * @param page
     * @param type
     */
    private void getData(final int page, final String type) {
        // 封装请求参数
        RequestParams params = new RequestParams(Constants.LOCAL_NEWS_API_URL);
        // The API app id and signature go on every request, together with the cached area id and
        // the page number.
        params.addQueryStringParameter("showapi_appid", Constants.SHOWAPI_APPID);
        params.addQueryStringParameter("showapi_sign", Constants.SHOWAPI_SIGN);
        params.addQueryStringParameter("areaId", CacheUtils.getString(context,Constants.CITY_AREA_ID_CACHE_KEY));
        params.addQueryStringParameter("page", String.valueOf(page));
        // 设置连接超时时间为30s
        params.setConnectTimeout(30 * 1000);
        // 发送get请求
        x.http().get(params, new Callback.CommonCallback<String>() {
            /**
             * 取得数据
             * @param result
             */
            @Override
            public void onSuccess(String result) {
                // A response equal to the cached first page counts as nothing new; processData and
                // setNextPage are skipped, but onFinished still runs.
                if (result.equals(CacheUtils.getString(context,CACHE_KEY))){
                    CommonUtils.toast(context,Constants.NO_NEW_ITEMS,Toast.LENGTH_SHORT);
                    return;
                }
                // Only a refresh scrolls back to the top; loaded pages are appended below the
                // current position.
                if (type.equals("refresh")){
                    // 使listView滚到第一页
                    mNewsListView.smoothScrollToPosition(0);
                }
                // 对取得的数据进行处理
                // An empty loaded page is not shown: processData keeps PAGE_KEY at it, so the next
                // pull-up asks for it again.
                if (processData(page, CommonUtils.formatString(result),type) || type.equals("refresh")) {
                    // Example: a refresh with allPages 5 calls setNextPage(1), which stores 2 and
                    // enables load-more; loading page 2 with items then stores 3. A refresh
                    // advances even when its page came back empty.
                    setNextPage(page);
                }
            }

            /**
             * 取得数据失败时
             * @param ex
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load gets this toast too, but only a refresh has a progress bar to
                // hide; onFinished still closes the swipe indicator afterwards.
                CommonUtils.toast(context,Constants.GET_NETWORK_DATA_ERROR,Toast.LENGTH_SHORT);
                // 取消进度条的显示
                showAutoRefreshProgress(View.GONE);
                LogUtil.e("新闻请求失败：" + ex.getMessage());
            }

            /**
             * 请求被取消时调用
             * @param cex
             */
            @Override
            public void onCancelled(CancelledException cex) {}

            /**
             * 无论成功还是失败都会被调用
             */
            @Override
            public void onFinished() {
                // Runs after success, the early no-change return and errors alike, and closes
                // whichever indicator, refresh or load-more, this request opened.
                if (type.equals("refresh")){
                    swipeRefreshLayout.finishRefresh();
                    // 除去进度条的显示
                    showAutoRefreshProgress(View.GONE);
                } else {
                    swipeRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * 显示了page之后：有下一页时才可加载更多，并存储下一页
     */
    private void setNextPage(int page) {
        // 判断是否已经是最后一页
        int nextPage = page + 1;
        // Example: after page 3 with allPages 3, nextPage is 4, which is above 3, so load-more is
        // disabled and PAGE_KEY keeps its old value. ALL_PAGE_KEY must already hold a number from
        // an earlier refresh.
        boolean hasNextPage = nextPage <= Integer.parseInt(CacheUtils.getString(context, ALL_PAGE_KEY));
        // 已经是最后一页时，禁止加载更多
        swipeRefreshLayout.setLoadmoreEnable(hasNextPage);
        if (hasNextPage) {
            // 存储的应该是下一页
            CacheUtils.putString(context, PAGE_KEY, String.valueOf(nextPage));
        }
    }

    /**
     * 解析json，填入bean，放入adapter；返回此页是否有内容
     */
    private boolean processData(int page, String json, String type) {
        // The chain below expects the body, the pagebean and the content list all to be present in
        // the parsed JSON.
        NewsPageBean newsPageBean = parsedJson(json);
        List<NewsPageBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean> contentList
                = newsPageBean.getShowapi_res_body().getPagebean().getContentlist();
        // Only refreshes update the page count; loads go on using the count from the last refresh.
        if (type.equals("refresh")) {
            //保存最大页数
            CacheUtils.putString(context, ALL_PAGE_KEY, String.valueOf(newsPageBean.getShowapi_res_body().getPagebean().getAllPages()));
        }
        if (contentList.size() > 0) {
            // Only page 1 is cached, so initData can restore just the first page. The cached copy
            // replayed by initData arrives as page 0 and is not written again.
            if (page == 1) {
                // 是第一页的内容
                // 缓存此段json
                CacheUtils.putString(context, CACHE_KEY, json);
            }
            List<NewsBean> newsBeanList = new ArrayList<>();
            for (int i = 0; i < contentList.size(); i++) {
                NewsBean newsBean = new NewsBean();
                // The display date is made human-friendly, and the raw API date is kept beside it
                // in originPubDate.
                newsBean.pubDate = DateUtils.getFriendlyDate(contentList.get(i).getPubDate());
                newsBean.originPubDate = contentList.get(i).getPubDate();
                newsBean.title = contentList.get(i).getTitle();
                // 取得图片url数组
                List<String> images = new ArrayList<>();
                // Each image entry is reduced to its URL string.
                for (int j = 0; j < contentList.get(i).getImageurls().size(); j++) {
                    images.add(contentList.get(i).getImageurls().get(j).getUrl());
                }
                newsBean.imageUrls = images;
                newsBean.Description = contentList.get(i).getDesc();
                newsBean.source = contentList.get(i).getSource();
                newsBean.link = contentList.get(i).getLink();
                newsBeanList.add(newsBean);
            }
            if (newsBeanList.size() > 0) {
                // A refresh replaces the list contents; a load appends to them.
                if (type.equals("refresh")) {
                    mNewsList.clear();
                }
                for (int i = 0; i < newsBeanList.size(); i++) {
                    mNewsList.add(newsBeanList.get(i));
                }
            } else {
                if (type.equals("load")) {
                    // 如果是加载更多而且没有新内容，则重新请求
                    getData(Integer.parseInt(CacheUtils.getString(context, PAGE_KEY)), type);
                } else {
                    CommonUtils.toast(context, Constants.REFRESH_LIST_ERROR, Toast.LENGTH_SHORT);
                }
            }
            // 给适配器设置内容
            mNewsListViewAdapter.setList(mNewsList);
            if (type.equals("refresh")) {
                // A refresh sets the adapter again, which also takes the list out of its
                // empty-view state on the first load; a load only notifies the adapter of the
                // appended rows.
                mNewsListView.setAdapter(mNewsListViewAdapter);
            } else {
                mNewsListViewAdapter.notifyDataSetChanged();
            }
        } else {
            // 说明刷新失败
            CommonUtils.toast(context, Constants.GET_NETWORK_DATA_ERROR, Toast.LENGTH_SHORT);
            // 保持页码不变
            CacheUtils.putString(context, PAGE_KEY, String.valueOf(page));
        }
        // True only if the page had items; getData uses this to decide whether a loaded page
        // advances PAGE_KEY.
        return contentList.size() > 0;
    }

    /**
     * 使用gson解析json
     * @param json
     * @return
     */
    private NewsPageBean parsedJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, NewsPageBean.class);
    }

    /**
     * 是否显示进度条
     * @param visible
     */
    private void showAutoRefreshProgress(int visible) {
        // VISIBLE locks pull-to-refresh and GONE unlocks it; any other value, such as INVISIBLE,
        // changes only the progress bar's visibility.
        switch (visible){
            case View.VISIBLE:
                swipeRefreshLayout.setRefreshEnable(false);
                break;
            case View.GONE:
                swipeRefreshLayout.setRefreshEnable(true);
                break;
        }
        progressBar.setVisibility(visible);
    }

    /**
     * 滚动时显示与消失fab
     */
    private void listAutoScroll() {
        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The fab appears once the first visible row index passes 8, that is from the
                // tenth row at the top, and hides again near the top.
                if (firstVisibleItem > 8){
                    mFabRefresh.setVisibility(View.VISIBLE);
                } else {
                    mFabRefresh.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 添加城市
     * @param view
     */
    @Event(R.id.btnChooseCity)
    private void onBtnChooseCityClick(View view) {
        chooseCity();
    }

    /**
     * 打开城市选择页
     */
    private void chooseCity() {
        Intent intent=new Intent(context, CityActivity.class);
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent,1000);
    }

    /**
     * 选择城市时返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 1001 means a city was chosen. The host is cast to MainActivity so
        // that nav title 1 shows the area name, and the page-1 refresh that follows reads the area
        // id from the cache.
        if (requestCode==1000&&resultCode==1001){
            // 说明已经选择好城市了
            ((MainActivity)context).setNavigationTitle(1,data.getStringExtra("area_name"));
            showAutoRefreshProgress(View.VISIBLE);
            refreshData();
        }
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart and onPageEnd must be the same, here the class name,
        // so Umeng can time this screen.
        MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * 友盟统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
