package com.talsatix.ttxcclub.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns emoji written as unicode escapes (a backslash, "u" and four hex digits) into the characters. */
public class EmojiUtils {
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String unicode2Emoji(String str) {
        if (str == null) {
            return "";
        }
        Matcher m = ESCAPE.matcher(str);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(out);
        return out.toString();
    }
}
