package com.talsatix.ttxcclub.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.talsatix.ttxcclub.model.Emoji;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Finds the app's emoji (see EmojiJsonTool) in a text: shows them larger and counts them. */
public class EmojiUtil {
    private static final Set<String> codes = new HashSet<>();

    /** Keeps the emoji codes of the panel's data; its last entry is the delete key, not an emoji. */
    static synchronized void setEmojis(List<Emoji> emojis) {
        if (emojis.isEmpty() || !codes.isEmpty()) {
            return;
        }
        String deleteKey = emojis.get(emojis.size() - 1).getCode();
        for (Emoji emoji : emojis) {
            if (emoji.getCode() != null && !emoji.getCode().isEmpty()) {
                codes.add(emoji.getCode());
            }
        }
        codes.remove(deleteKey);
    }

    /** The text with each emoji drawn larger; null gives an empty text. */
    public static SpannableString getExpressionString(Context context, String str) {
        if (codes.isEmpty() && context != null) {
            EmojiJsonTool.parseEmojiData(context);
        }
        SpannableString spannable = new SpannableString(str == null ? "" : str);
        for (int i = 0; i < spannable.length(); i++) {
            if (isEmoji(spannable.charAt(i))) {
                spannable.setSpan(new RelativeSizeSpan(1.3f), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** How many of the app's emoji the text holds. */
    public static int emojiCount(String str) {
        int count = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                if (isEmoji(str.charAt(i))) {
                    count++;
                }
            }
        }
        return count;
    }

    private static synchronized boolean isEmoji(char c) {
        return codes.contains(String.valueOf(c));
    }
}
