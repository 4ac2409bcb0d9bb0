package com.talsatix.ttxcclub.util;

import android.view.View;

/** Looks up a view by id inside another. */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
