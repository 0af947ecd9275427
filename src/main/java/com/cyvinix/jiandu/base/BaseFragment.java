/*
 * Keeps the host activity as context from onCreate onward, so it is already set when initView,
 * initData and loadData run. The inflater and container given to onCreateView go unused, so
 * initView builds its view by itself. Because onActivityCreated comes after onCreateView, both
 * data hooks can use views made in initView.
 */
package com.cyvinix.jiandu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：initView建立视图，视图建好后依次调用initData和loadData
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        loadData();
    }

    public abstract View initView();

    /**
     * 初始化数据，如显示缓存
     */
    public void initData() {
    }

    /**
     * 加载网络数据
     */
    public void loadData() {
    }
}
