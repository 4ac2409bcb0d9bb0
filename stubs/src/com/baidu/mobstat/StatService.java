/*
 * Stand-in for Baidu Mobile Statistics (mobstat) StatService, the app's usage analytics: page
 * views and counted events would be sent to Baidu's service, which can't be had here. It keeps
 * nothing and shows nothing; the app works the same without it.
 */
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private StatService() {
    }

    /** A page (activity) came to the front. */
    public static void onResume(Context context) {
    }

    /** A page (activity) left the front. */
    public static void onPause(Context context) {
    }

    /** One event with its label, counted acc times. */
    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}
