/*
 * Static helpers used across the app for version lookup, connectivity checks, toasts, BOM
 * stripping, runtime permissions and a fixed region list. The font-size picker here and
 * WebViewUtils.resetFontSize share one cached index under Constants.CONTENT_FONT_SIZE_KEY: the
 * picker shows it as the checked entry of fontSizeArr, and resetFontSize turns the same index into
 * a text zoom.
 */
package com.cyvinix.jiandu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.cyvinix.jiandu.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:公共方法类
 */

public class CommonUtils {

    /**
     * Ordered from largest to smallest. A label's position is the index stored in the cache and
     * mapped to a zoom by WebViewUtils.resetFontSize, so reordering this array changes which zoom
     * each label gives.
     */
    public static String[] fontSizeArr = {"极大", "大", "正常", "小", "极小"};

    /**
     * 返回当前程序版本信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Stays null if the lookup throws, so callers must handle a null result.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 字体大小选择器
     *
     * @param context
     */
    public static void showFontSizeSelector(Context context, DialogInterface.OnClickListener listener) {
        // The checked item comes from parsing the cached font-size string, so the key must already
        // hold an integer string; the default "" would make parseInt throw. The listener receives
        // the chosen position, 0 to 4, which matches the fontSizeArr index.
        new AlertDialog.Builder(context).setTitle("请选择字体大小")
                .setSingleChoiceItems(fontSizeArr, Integer.parseInt(CacheUtils.getString(context, Constants.CONTENT_FONT_SIZE_KEY)), listener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * 返回当前网络类型
     *
     * @param context
     * @return
     */
    public static int getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo() returns null and getType() throws. The
        // exception is swallowed, so -1 comes back; otherwise the result is a
        // ConnectivityManager.TYPE_* constant.
        int netType = -1;
        try {
            netType = manager.getActiveNetworkInfo().getType();
        } catch (Exception e) {
        }
        return netType;
    }

    /**
     * 提示
     *
     * @param context  上下文
     * @param hintText 提示语
     */
    public static void toast(Context context, String hintText, int show_length) {
        // show_length is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, hintText, show_length).show();
    }

    /**
     * 过滤字符串中的BOM字符
     *
     * @param content
     * @return
     */
    public static String formatString(String content) {
        // Removes every U+FEFF byte order mark, not just a leading one; null is passed through
        // unchanged.
        return content != null ? content.replaceAll("\uFEFF", "") : content;
    }

    /**
     * 检测网络连接状态
     *
     * @param ctx
     * @return
     */
    public static Boolean isNetworkConnected(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null result means there is no active network, which counts as not connected.
        if (null != network) {

            return manager.getActiveNetworkInfo().isConnected();
        }
        return false;
    }

    public static void getPermissions(Context ctx) {
        // Runtime permission requests only apply from Android 6.0 (API 23) on; earlier versions
        // grant permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] mPermissionList = new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.SYSTEM_ALERT_WINDOW
            };

            // ctx must be an Activity or this cast throws ClassCastException; the result is
            // delivered to that Activity's permission callback.
            ActivityCompat.requestPermissions((Activity) ctx, mPermissionList, 123);
        }
    }

    /**
     * Builds a new list on each call, so callers may change it freely. It holds 34 entries in a
     * fixed order, each pairing an id string with a region name.
     */
    public static List<CityBean> getCityList() {
        List<CityBean> cityBeanList = new ArrayList<>();
        cityBeanList.add(new CityBean("55818af5085b7bc0c73836b4", "北京"));
        cityBeanList.add(new CityBean("55818af5085b7bc0c73836b5", "上海"));
        cityBeanList.add(new CityBean("55818af5085b7bc0c73836b6", "天津"));
        cityBeanList.add(new CityBean("55818af5085b7bc0c73836b7", "重庆"));
        cityBeanList.add(new CityBean("55818af5085b7bc0c73836b8", "广东"));
        cityBeanList.add(new CityBean("55818af5085b7bc0c73836b9", "河北"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836ba", "辽宁"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836bb", "吉林"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836bc", "甘肃"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836bd", "山西"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836be", "四川"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836bf", "陕西"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836c0", "河南"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836c1", "山东"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836c2", "湖南"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836c3", "湖北"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836c4", "江西"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836c5", "江苏"));
        cityBeanList.add(new CityBean("55818af6085b7bc0c73836c6", "浙江"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836c7", "安徽"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836c8", "福建"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836c9", "广西"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836ca", "贵州"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836cb", "香港"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836cc", "澳门"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836cd", "海南"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836ce", "台湾"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836cf", "云南"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836d0", "内蒙古"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836d1", "青海"));
        cityBeanList.add(new CityBean("55818af7085b7bc0c73836d2", "宁夏"));
        cityBeanList.add(new CityBean("55818af8085b7bc0c73836d3", "新疆"));
        cityBeanList.add(new CityBean("55818af8085b7bc0c73836d4", "西藏"));
        cityBeanList.add(new CityBean("55818af8085b7bc0c73836d5", "黑龙江"));

        return cityBeanList;
    }
}
