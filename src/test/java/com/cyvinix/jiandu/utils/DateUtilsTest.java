/*
 * Checks DateUtils.getFriendlyDate, which turns a yyyy-MM-dd HH:mm:ss time into relative Chinese
 * text. Recent times become minutes, hours or days ago, and older ones a plain date. Text that
 * cannot be read, or null, is returned as it came.
 */
package com.cyvinix.jiandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtilsTest {
    private static final long MINUTE = 60 * 1000;

    /**
     * Formats now minus millis in the pattern that getFriendlyDate parses; a negative millis gives
     * a future time.
     */
    private static String ago(long millis) {
        return DateUtils.getFriendlyDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - millis)));
    }

    @Test
    public void recentTimesAreRelativeAndOlderOnesADate() {
        assertEquals("刚刚", ago(10 * 1000));
        // A time 5 minutes ahead still counts as just now.
        assertEquals("刚刚", ago(-5 * MINUTE));
        // The format drops milliseconds, which can shrink the gap by up to 999 ms; the extra
        // second keeps it at 5 minutes or more.
        assertEquals("5分钟前", ago(5 * MINUTE + 1000));
        assertEquals("3小时前", ago(3 * 60 * MINUTE + 1000));
        assertEquals("2天前", ago(2 * 24 * 60 * MINUTE + 1000));
        assertEquals("2020-01-02", DateUtils.getFriendlyDate("2020-01-02 03:04:05"));
    }

    @Test
    public void unreadableDatesStayAsGiven() {
        assertEquals("昨天", DateUtils.getFriendlyDate("昨天"));
        // Null comes back as null instead of throwing.
        assertNull(DateUtils.getFriendlyDate(null));
    }
}
