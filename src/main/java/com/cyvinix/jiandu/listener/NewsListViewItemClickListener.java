/*
 * Turns a news row tap into a NewsDetailActivity launch that carries that row's object.
 */
package com.cyvinix.jiandu.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvinix.jiandu.activity.NewsDetailActivity;
import com.cyvinix.jiandu.bean.NewsBean;

/**
 * 新闻列表项点击：打开新闻详情，新闻项放在"news"中
 */
public class NewsListViewItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public NewsListViewItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // getItemAtPosition asks the list's adapter, so that adapter must hold NewsBean items or
        // this cast throws ClassCastException.
        intent.putExtra("news", (NewsBean) parent.getItemAtPosition(position));
        context.startActivity(intent);
    }
}
