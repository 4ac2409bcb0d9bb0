package com.talsatix.ttxcclub.util;

import android.os.Environment;

import java.util.Locale;

/** Checks for the photo picker: is the storage there, is a file a picture. */
public class Utility {

    public static boolean isSDcardOK() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True for a jpg, jpeg or png file name. */
    public static boolean isImage(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
