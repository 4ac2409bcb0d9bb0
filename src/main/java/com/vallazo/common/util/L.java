/*
 * Thin wrappers over Log; String.valueOf turns a null message into the text null before logging.
 */
package com.vallazo.common.util;

import android.util.Log;

/** Log output of the app. */
public final class L {
    private L() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
