/*
 * Hosts the four main tabs as fragments in one container and switches between them by showing one
 * and hiding the rest. onCreate injects views, builds or recovers the fragments, wires the bottom
 * navigation, warns when offline, renames the local tab after the cached city, shows an in-app
 * card message and requests permissions. Analytics sessions follow onResume and onPause. Back must
 * be pressed twice within two seconds to leave.
 */
package com.cyvinix.jiandu.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.base.BaseActivity;
import com.cyvinix.jiandu.fragment.LocalNewsFragment;
import com.cyvinix.jiandu.fragment.NewsFragment;
import com.cyvinix.jiandu.fragment.UserFragment;
import com.cyvinix.jiandu.fragment.WeichatFragment;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.CommonUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity{

    @org.xutils.view.annotation.ViewInject(R.id.navigation)
    private BottomNavigationView navigation;

    private NewsFragment mNewsFragment;
    private LocalNewsFragment mLocalNewsFragment;
    private WeichatFragment mWeichatFragment;
    private UserFragment mUserFragment;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initFragment and the listener setup, because both use injected
        // views.
        x.view().inject(this);

        initFragment();

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.toast(this, "当前无网络", Toast.LENGTH_LONG);
        }

        // 本地新闻标签显示已选城市名
        String city = CacheUtils.getString(this, Constants.CITY_AREA_NAME_CACHE_KEY);
        // With no cached city, the local tab keeps the title from the menu resource.
        if (!TextUtils.isEmpty(city))
            setNavigationTitle(1, city);

        InAppMessageManager.getInstance(this).showCardMessage(this, getClass().getName(),
                new IUmengInAppMsgCloseCallback() {
                    @Override
                    public void onColse() {
                    }
                });

        CommonUtils.getPermissions(this);
    }

    /**
     * position is the zero-based index of the item in the bottom navigation menu.
     */
    public void setNavigationTitle(int position, String title) {
        navigation.getMenu().getItem(position).setTitle(title);
    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning false for an unmatched id tells BottomNavigationView not to mark that item
            // as selected.
            boolean flag = false;
            FragmentTransaction localTransaction = getSupportFragmentManager().beginTransaction();
            switch (item.getItemId()) {
                case R.id.navigation_news:
                    // Each branch hides all four fragments and shows one in the same transaction,
                    // so one tab is visible after the commit.
                    hideFragment(localTransaction);
                    localTransaction.show(mNewsFragment).commit();
                    flag = true;
                    break;
                case R.id.navigation_local_news:
                    hideFragment(localTransaction);
                    localTransaction.show(mLocalNewsFragment).commit();
                    flag = true;
                    break;
                case R.id.navigation_weichat:
                    hideFragment(localTransaction);
                    localTransaction.show(mWeichatFragment).commit();
                    flag = true;
                    break;
                case R.id.navigation_user:
                    hideFragment(localTransaction);
                    localTransaction.show(mUserFragment).commit();
                    flag = true;
                    break;
            }
            return flag;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a rotation or a process restore the fragment manager has brought the fragments
        // back, each shown or hidden as the restored tab bar. They are found by tag, and the null
        // checks make sure each fragment is added to the container only once.
        mNewsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
        mLocalNewsFragment = (LocalNewsFragment) fragmentManager.findFragmentByTag("local");
        mWeichatFragment = (WeichatFragment) fragmentManager.findFragmentByTag("weichat");
        mUserFragment = (UserFragment) fragmentManager.findFragmentByTag("user");
        // Only the news fragment is checked; if it was found, this counts as a restore, and the
        // saved show or hide state is kept.
        boolean restored = mNewsFragment != null;
        FragmentTransaction localTransaction = fragmentManager.beginTransaction();
        if (mNewsFragment == null) {
            mNewsFragment = new NewsFragment();
            localTransaction.add(R.id.content, mNewsFragment, "news");
        }
        if (mLocalNewsFragment == null) {
            mLocalNewsFragment = new LocalNewsFragment();
            localTransaction.add(R.id.content, mLocalNewsFragment, "local");
        }
        if (mWeichatFragment == null) {
            mWeichatFragment = new WeichatFragment();
            localTransaction.add(R.id.content, mWeichatFragment, "weichat");
        }
        if (mUserFragment == null) {
            mUserFragment = new UserFragment();
            localTransaction.add(R.id.content, mUserFragment, "user");
        }
        // On a fresh start all four fragments are added visible, so they are all hidden and news
        // is shown. On a restore this step is skipped so the previously selected tab stays on
        // screen.
        if (!restored) {
            hideFragment(localTransaction);
            localTransaction.show(mNewsFragment);
        }
        localTransaction.commit();
    }

    /**
     * The null checks let this run safely even when a fragment field has not been set.
     */
    private void hideFragment(FragmentTransaction localTransaction) {
        if (mNewsFragment != null) {
            localTransaction.hide(mNewsFragment);
        }
        if (mLocalNewsFragment != null) {
            localTransaction.hide(mLocalNewsFragment);
        }
        if (mWeichatFragment != null) {
            localTransaction.hide(mWeichatFragment);
        }
        if (mUserFragment != null) {
            localTransaction.hide(mUserFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t sets mExitTime to t. A second press at t+1500 gives
        // 1500, which is not over 2000, so the activity finishes. A press at t+2500 shows the hint
        // again and resets the timer.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
