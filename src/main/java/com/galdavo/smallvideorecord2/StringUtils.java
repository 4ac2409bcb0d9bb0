package com.galdavo.smallvideorecord2;

/** Text helpers of the small-video recorder module. */
public class StringUtils {
    /** Whether the text is null, empty or only white space. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
