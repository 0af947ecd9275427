/*
 * Binds a list of WeichatBean items to ListView rows, each showing the title, account name, date
 * string and content picture. setList keeps the caller's list by reference, and getCount, getItem
 * and getView all read it, so caller changes show after notifyDataSetChanged. getView inflates a
 * row only when no recycled one is offered and caches its four child views in a ViewHolder stored
 * as the row's tag. Later calls rebind those cached views. Whether the picture loads depends on
 * the network type and a cached setting, checked again for every row.
 */
package com.cyvinix.jiandu.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.bean.WeichatBean;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.CommonUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.cyvinix.jiandu.utils.xUtilsImageUtils;

import java.util.List;

/**
 * Feeds weichat rows into a ListView: title, account name, friendly date and the article picture.
 * setList must be called before the adapter is attached.
 */
public class WeichatListViewAdapter extends BaseAdapter {

    /**
     * Stored as given, not copied, so the adapter and its owner share one list.
     */
    private List<WeichatBean> list;

    private LayoutInflater mInflater;
    private Context mContext;

    public WeichatListViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setList(List<WeichatBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row to reuse; otherwise the tag saves four
        // findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fragment_weichat_listview_item, null);
            viewHolder.title = convertView.findViewById(R.id.news_title);
            viewHolder.userName = convertView.findViewById(R.id.news_source);
            viewHolder.date = convertView.findViewById(R.id.news_pub_date);
            viewHolder.image = convertView.findViewById(R.id.news_image_one);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WeichatBean weichatBean = (WeichatBean) getItem(position);
        viewHolder.title.setText(weichatBean.getTitle());
        viewHolder.userName.setText(weichatBean.getUserName());
        viewHolder.date.setText(weichatBean.getDate());
        // As for news rows: no picture on mobile data unless MOBILE_NET_SHOW_IMAGE is on
        if (CommonUtils.getCurrentNetworkType(mContext) != ConnectivityManager.TYPE_MOBILE
                || CacheUtils.getBoolean(mContext, Constants.MOBILE_NET_SHOW_IMAGE_KEY)) {
            // Both branches set visibility because a recycled row keeps the last item's state;
            // without VISIBLE here, a row once hidden on mobile data would stay hidden after
            // switching to Wi-Fi.
            viewHolder.image.setVisibility(View.VISIBLE);
            xUtilsImageUtils.display(viewHolder.image, weichatBean.getContentImg());
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it lives as long as its row view.
     */
    private static class ViewHolder {
        TextView title;
        TextView userName;
        TextView date;
        ImageView image;
    }
}
