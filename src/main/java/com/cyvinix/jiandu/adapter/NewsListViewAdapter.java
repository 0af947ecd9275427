/*
 * Fills a news list with rows in three layouts: text only, text with one image, and text with
 * three images. For each row, getItemViewType picks the layout from the current network type, a
 * cached show-images setting and how many image URLs the item has. getView then inflates or reuses
 * a row for that layout, keeps its child views in a matching holder stored as the row's tag, and
 * binds the item's title, source, date and images. The list is held as passed to setList, which
 * must run before the list view first calls getCount.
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
import com.cyvinix.jiandu.bean.NewsBean;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.CommonUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.cyvinix.jiandu.utils.xUtilsImageUtils;

import java.util.List;

public class NewsListViewAdapter extends BaseAdapter {

    /**
     * Type values must stay 0 to 2, because ListView expects types below getViewTypeCount and
     * HOLDERS is indexed by them.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private static final int TYPE3 = 2;
    /** The holder class of each type, by type. */
    private static final Class<?>[] HOLDERS = {ViewHolder1.class, ViewHolder2.class, ViewHolder3.class};

    /**
     * Stored as passed, with no copy; getCount and getItem throw if it is still null.
     */
    private List<NewsBean> list;

    private LayoutInflater mInflater;
    private Context mContext;

    public NewsListViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Only swaps the reference and does not tell the list view, so the caller decides when rows
     * are redrawn.
     */
    public void setList(List<NewsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Text only is the fallback, used when images are off or the item has none.
        int type = TYPE1;
        // Images are shown unless on mobile data with the MOBILE_NET_SHOW_IMAGE setting off
        if (CommonUtils.getCurrentNetworkType(mContext) != ConnectivityManager.TYPE_MOBILE
                || CacheUtils.getBoolean(mContext, Constants.MOBILE_NET_SHOW_IMAGE_KEY)) {
            NewsBean news = (NewsBean) getItem(position);
            // Worked example: 0 URLs gives TYPE1, 1 or 2 URLs give TYPE2 (only the first is
            // shown), and 3 or more give TYPE3 (the first three are shown).
            if (news.imageUrls.size() > 0) {
                if (news.imageUrls.size() > 0 && news.imageUrls.size() <= 2) {
                    type = TYPE2;
                } else {
                    type = TYPE3;
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE values and HOLDERS entries, or a type would fall outside
        // the range ListView recycles by.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets set; the other two stay null and are never
        // read, since both switches below branch on the same type.
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        // The type can change while rows are on screen, so a recycled convertView may have been
        // made for another type. Only a row whose holder matches the type is reused, which is what
        // makes the getTag casts below valid.
        int type = getItemViewType(position);
        if (convertView == null || convertView.getTag().getClass() != HOLDERS[type]) {
            // Each case inflates its layout and caches its child views in the tag, so a reused row
            // skips the findViewById lookups.
            switch (type) {
                case TYPE1:
                    viewHolder1 = new ViewHolder1();
                    convertView = mInflater.inflate(R.layout.fragment_news_listview_item_no_pic, null);
                    viewHolder1.title = convertView.findViewById(R.id.news_title);
                    viewHolder1.source = convertView.findViewById(R.id.news_source);
                    viewHolder1.pubDate = convertView.findViewById(R.id.news_pub_date);
                    convertView.setTag(viewHolder1);
                    break;
                case TYPE2:
                    viewHolder2 = new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.fragment_news_listview_item_one_pic, null);
                    viewHolder2.title = convertView.findViewById(R.id.news_title);
                    viewHolder2.source = convertView.findViewById(R.id.news_source);
                    viewHolder2.pubDate = convertView.findViewById(R.id.news_pub_date);
                    viewHolder2.imageOne = convertView.findViewById(R.id.news_image_one);
                    convertView.setTag(viewHolder2);
                    break;
                case TYPE3:
                    viewHolder3 = new ViewHolder3();
                    convertView = mInflater.inflate(R.layout.fragment_news_listview_item_three_pic, null);
                    viewHolder3.title = convertView.findViewById(R.id.news_title);
                    viewHolder3.source = convertView.findViewById(R.id.news_source);
                    viewHolder3.pubDate = convertView.findViewById(R.id.news_pub_date);
                    viewHolder3.imageOne = convertView.findViewById(R.id.news_image_one);
                    viewHolder3.imageTwo = convertView.findViewById(R.id.news_image_two);
                    viewHolder3.imageThree = convertView.findViewById(R.id.news_image_three);
                    convertView.setTag(viewHolder3);
                    break;
            }
        } else {
            // The type check above guarantees the tag is this type's holder, so these casts cannot
            // fail.
            switch (type) {
                case TYPE1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE3:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }

        // Binding runs for new and reused rows alike, so every field is set again and nothing from
        // a row's previous item is left showing.
        NewsBean newsBean = (NewsBean) getItem(position);
        switch (type) {
            case TYPE1:
                viewHolder1.title.setText(newsBean.title);
                viewHolder1.source.setText(newsBean.source);
                viewHolder1.pubDate.setText(newsBean.pubDate);
                break;
            case TYPE2:
                viewHolder2.title.setText(newsBean.title);
                viewHolder2.source.setText(newsBean.source);
                viewHolder2.pubDate.setText(newsBean.pubDate);
                // Rows of this type have one or two URLs, and only the first is shown.
                xUtilsImageUtils.display(viewHolder2.imageOne, newsBean.imageUrls.get(0));
                break;
            case TYPE3:
                viewHolder3.title.setText(newsBean.title);
                viewHolder3.source.setText(newsBean.source);
                viewHolder3.pubDate.setText(newsBean.pubDate);
                // This type is chosen only when there are at least three URLs, so indexes 0 to 2
                // exist; any further URLs are not shown.
                xUtilsImageUtils.display(viewHolder3.imageOne, newsBean.imageUrls.get(0));
                xUtilsImageUtils.display(viewHolder3.imageTwo, newsBean.imageUrls.get(1));
                xUtilsImageUtils.display(viewHolder3.imageThree, newsBean.imageUrls.get(2));
                break;
        }
        return convertView;
    }

    /**
     * Holder for text-only rows; its class is what getView compares against HOLDERS to decide
     * reuse.
     */
    private static class ViewHolder1 {
        TextView title;
        TextView source;
        TextView pubDate;
    }

    /**
     * Holder for one-image rows.
     */
    private static class ViewHolder2 {
        TextView title;
        TextView source;
        TextView pubDate;
        ImageView imageOne;
    }

    /**
     * Holder for three-image rows.
     */
    private static class ViewHolder3 {
        TextView title;
        TextView source;
        TextView pubDate;
        ImageView imageOne;
        ImageView imageTwo;
        ImageView imageThree;
    }
}
