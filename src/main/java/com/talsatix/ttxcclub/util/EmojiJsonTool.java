package com.talsatix.ttxcclub.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsatix.ttxcclub.model.Emoji;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the emoji panel's data, assets/emoji.json; its last entry is the panel's delete key. */
public class EmojiJsonTool {
    public static final String FILE = "emoji.json";

    /** A fresh list each call (the panels insert delete keys into it). */
    public static List<Emoji> parseEmojiData(Context context) {
        List<Emoji> list = new ArrayList<>();
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE), StandardCharsets.UTF_8)) {
            List<Emoji> read = new Gson().fromJson(reader, new TypeToken<List<Emoji>>() {}.getType());
            if (read != null) {
                list.addAll(read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        EmojiUtil.setEmojis(list);
        return list;
    }
}
