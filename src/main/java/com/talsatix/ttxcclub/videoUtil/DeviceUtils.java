/*
 * Reads the current display metrics to give the screen width in pixels and to turn dp into pixels.
 */
package com.talsatix.ttxcclub.videoUtil;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes for the video screens' thumbnails. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 28.
        return (int) (dip * density + 0.5f);
    }
}
