/*
 * Wraps one private SharedPreferences file, named by CACHE_KEY, for storing and reading string and
 * boolean values. Every method opens that same file, so a key written by one method is read by the
 * others.
 */
package com.cyvinix.jiandu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {
    private final static String CACHE_KEY = "jiandu_cache";

    /**
     * 利用SharedPreferences缓存,保存key-value
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(CACHE_KEY,
                Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the in-memory value is updated at once, so
        // getString sees it straight away.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 利用SharedPreferences缓存,查询value
     *
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CACHE_KEY,
                Context.MODE_PRIVATE);
        // An unset key yields "" rather than null.
        return sp.getString(key, "");
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences(CACHE_KEY,
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CACHE_KEY,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * Lets callers tell an unset key apart from one that holds the defaults "" or false, which the
     * getters also return for missing keys.
     */
    public static Boolean isExist(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CACHE_KEY,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }
}
