/*
 * Lets the user pick a city from a scrolling list and returns the choice to the caller. initData
 * fills the picker with area names and preselects the cached position. Submit caches the position,
 * area id and name, then returns id and name with result code 1001.
 */
package com.cyvinix.jiandu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.base.BaseSwipeBackActivity;
import com.cyvinix.jiandu.bean.CityBean;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.CommonUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.webianks.library.scroll_choice.ScrollChoice;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_city)
public class CityActivity extends BaseSwipeBackActivity {

    @org.xutils.view.annotation.ViewInject(R.id.scrollChoiceCity)
    private ScrollChoice mScrollChoiceCity;

    /**
     * Picker item i is element i of this list, so a picker position indexes straight into it on
     * submit.
     */
    private List<CityBean> mCityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which fills the picker field.
        x.view().inject(this);
        mCityList = CommonUtils.getCityList();
        initData();
    }

    private void initData() {
        List<String> data = new ArrayList<>();
        for(int i = 0; i < mCityList.size(); i++) {
            data.add(mCityList.get(i).getAreaName());
        }
        // The position is cached by the submit handler; if none is cached yet, item 0 is
        // preselected.
        String position = CacheUtils.getString(this, Constants.CITY_POSITION_CACHE_KEY);
        mScrollChoiceCity.addItems(data,
                TextUtils.isEmpty(position)?0:Integer.parseInt(position));
    }

    @Event(R.id.btnSubmit)
    private void onBtnSubmitClick(View view) {
        int position = mScrollChoiceCity.getCurrentItemPosition();
        // The position is stored as text, so 3 becomes "3", which initData parses back on the next
        // visit.
        CacheUtils.putString(this, Constants.CITY_POSITION_CACHE_KEY, ""+position);
        CacheUtils.putString(this, Constants.CITY_AREA_ID_CACHE_KEY, mCityList.get(position).getAreaId());
        CacheUtils.putString(this, Constants.CITY_AREA_NAME_CACHE_KEY, mCityList.get(position).getAreaName());
        Intent intent = new Intent();
        intent.putExtra("area_id", mCityList.get(position).getAreaId());
        intent.putExtra("area_name", mCityList.get(position).getAreaName());
        setResult(1001, intent);
        finish();
    }

    @Event(R.id.btnBack)
    private void onBtnBackClick(View view) {
        finish();
    }
}
