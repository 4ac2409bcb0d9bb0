package com.vallazo.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** State of the app's process. */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /** True when the app of the package runs but is not in the foreground. */
    public static boolean isBackgroundRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(packageName)) {
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
