package com.galdavo.smallvideorecord2;

/** The recorder module's log: android.util.Log, with the module's lines switchable as a whole. */
public class Log {
    /** Whether the module writes its log lines. */
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) {
            android.util.Log.e(tag, msg);
        }
    }
}
