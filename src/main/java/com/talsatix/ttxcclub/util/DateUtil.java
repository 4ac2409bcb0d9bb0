package com.talsatix.ttxcclub.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text by pattern (SimpleDateFormat patterns such as "yyyy-MM-dd HH:mm").
 */
public final class DateUtil {
    private DateUtil() {
    }

    /** Milliseconds since the epoch as text. */
    public static String longToString(long time, String pattern) {
        return dateToString(new Date(time), pattern);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The date the text names, or null when the text does not match the pattern. */
    public static Date stringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
