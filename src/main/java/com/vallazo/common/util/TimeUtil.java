/*
 * Formats dates and millisecond times with the pattern constants, and re-formats date text from
 * one pattern to another, using the default locale.
 */
package com.vallazo.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeUtil {

    /** 2016-01-31 */
    public static final String DATE_FORMAT_YMD_ = "yyyy-MM-dd";
    /** 2016年01月31日 */
    public static final String DATE_FORMAT_YMD = "yyyy年MM月dd日";
    /** 2016-01-31 08:30 */
    public static final String DATE_FORMAT_YMD_HM = "yyyy-MM-dd HH:mm";
    /** 2016-01-31 08:30:00 */
    public static final String DATE_FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    /** 01-31 */
    public static final String DATE_FORMAT_MD = "MM-dd";
    /** 01-31 08:30 */
    public static final String DATE_FORMAT_MD_HM = "MM-dd HH:mm";

    /**
     * 按格式输出时间
     *
     * @param date   时间
     * @param format 格式，如 {@link #DATE_FORMAT_YMD_}
     */
    public static String getTimeByFormat(Date date, String format) {
        if (date == null) {
            // A null date gives an empty string rather than an exception.
            return "";
        }
        // A new formatter per call, as SimpleDateFormat is not safe to share between threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 按格式输出时间
     *
     * @param millis 毫秒时间戳
     * @param format 格式
     */
    public static String getTimeByFormat(long millis, String format) {
        return getTimeByFormat(new Date(millis), format);
    }

    /**
     * 把一种格式的时间文字转成另一种格式，无法解析时原样返回
     *
     * @param time      时间文字
     * @param oldFormat 原格式，如 "yyyy-MM-dd"
     * @param newFormat 新格式，如 "MM-dd"
     */
    public static String StringToDate(String time, String oldFormat, String newFormat) {
        if (time == null) {
            return "";
        }
        try {
            // parse reads from the start and may stop early: "2016-01-31 08:30" with old
            // "yyyy-MM-dd" and new "MM-dd" gives "01-31".
            Date date = new SimpleDateFormat(oldFormat, Locale.getDefault()).parse(time);
            return getTimeByFormat(date, newFormat);
        } catch (ParseException e) {
            // Text that does not match the old pattern comes back unchanged.
            return time;
        }
    }
}
