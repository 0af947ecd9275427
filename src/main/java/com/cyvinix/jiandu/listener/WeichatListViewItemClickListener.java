/*
 * Turns a weichat row tap into a WeichatDetailActivity launch.
 */
package com.cyvinix.jiandu.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvinix.jiandu.activity.WeichatDetailActivity;
import com.cyvinix.jiandu.bean.WeichatBean;

/**
 * 微信列表项点击：打开微信文章详情，文章项放在"news"中
 */
public class WeichatListViewItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public WeichatListViewItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, WeichatDetailActivity.class);
        // With WeichatListViewAdapter behind the list, this is the WeichatBean at that position;
        // being Serializable, the whole object goes into the extra under the same "news" key that
        // the news listener uses.
        intent.putExtra("news", (WeichatBean) parent.getItemAtPosition(position));
        context.startActivity(intent);
    }
}
