package com.vallazo.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** A text toast in the middle of the screen; a new one replaces the one still showing. */
public final class CenterToast {
    private static Toast toast;

    private CenterToast() {
    }

    public static void showTextToast(Context context, int resId) {
        showTextToast(context, context.getString(resId));
    }

    public static void showTextToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
