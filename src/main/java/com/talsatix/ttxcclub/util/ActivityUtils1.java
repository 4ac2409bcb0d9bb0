package com.talsatix.ttxcclub.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the app's main activities, so they can be found and finished together. */
public class ActivityUtils1 {
    private static final ActivityUtils1 INSTANCE = new ActivityUtils1();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtils1() {
    }

    public static ActivityUtils1 getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.removeIf(Activity::isFinishing);
        activities.add(activity);
    }
}
