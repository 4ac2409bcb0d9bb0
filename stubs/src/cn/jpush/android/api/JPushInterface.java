// Stand-in for JPush's cn.jpush.android.api.JPushInterface (Jiguang push). The push service can't
// be reached from this machine (the real SDK would call out to its servers), so the page-visit
// reports do nothing visible.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
