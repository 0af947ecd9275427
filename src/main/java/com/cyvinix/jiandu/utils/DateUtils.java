/*
 * Turns a timestamp string into a relative Chinese label by comparing it with the current clock.
 */
package com.cyvinix.jiandu.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Des:日期工具类
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 把接口返回的“yyyy-MM-dd HH:mm:ss”日期转为友好的显示文本：一分钟内为“刚刚”，一小时内为“N分钟前”，
     * 一天内为“N小时前”，一周内为“N天前”，更早的为“yyyy-MM-dd”。无法解析的原样返回。
     */
    public static String getFriendlyDate(String date) {
        // A ParsePosition parse yields null instead of throwing on bad input; the time is read in
        // the device's default time zone, and a new format per call means no instance is shared
        // across threads.
        Date time = date == null ? null
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date, new ParsePosition(0));
        if (time == null) {
            return date;
        }
        // Integer division truncates: 90 minutes is 5,400,000 / 3,600,000 = 1, giving "1小时前"; a
        // future time makes diff negative, so it falls into the first branch as "刚刚".
        long diff = System.currentTimeMillis() - time.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }
}
