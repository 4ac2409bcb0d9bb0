package com.talsatix.ttxcclub.util;

import android.content.Context;

/** Converts between dp and pixels for the device's screen density. */
public class DensityUtil {

    /** dp to px, rounded: 200 dp on a density-2 screen gives 400. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
