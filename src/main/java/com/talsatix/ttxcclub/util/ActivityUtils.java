package com.talsatix.ttxcclub.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps the screens of a multi-step flow (sign-up, payment) as they open. */
public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    /** Adds a screen; screens already finished are dropped on the way. */
    public synchronized void pushActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing() || a == activity) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
