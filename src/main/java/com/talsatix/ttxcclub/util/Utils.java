package com.talsatix.ttxcclub.util;

import android.view.View;

/** Showing and hiding views only when their state changes. */
public class Utils {

    public static boolean isViewShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** True when the view is not shown (gone or invisible). */
    public static boolean isViewHide(View view) {
        return view.getVisibility() != View.VISIBLE;
    }

    public static void showViewIfNeed(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViewIfNeed(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /** A duration in seconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }
}
