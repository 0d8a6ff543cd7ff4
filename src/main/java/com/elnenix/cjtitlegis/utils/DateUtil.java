/*
 * Formats millisecond timestamps with fixed patterns in the device's default time zone.
 */
package com.elnenix.cjtitlegis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式工具，时间参数均为毫秒
 */
public class DateUtil {

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 当前系统时间
     */
    public static String getSystemData() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    public static String getData(long time) {
        // Example: 0 in a UTC+8 zone gives "1970-01-01 08:00".
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getData1(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getShipData(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * 水位时间的时刻部分
     */
    public static String getSWData(long time) {
        return format("HH:mm", time);
    }

    /**
     * 毫秒字符串转成日期
     */
    public static String parseDate(String time) {
        try {
            return format("yyyy-MM-dd", Long.parseLong(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
