/*
 * Shows short toasts, either an inflated image-and-text view centred on screen or plain text at
 * the system's default position. Both kinds share one static Toast, so each call cancels the toast
 * still showing before making its own.
 */
package com.vallazo.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallazo.common.R;

/** Toasts with an image above the text, or text only; a new one replaces the one still showing. */
public final class MyToast {
    private static Toast toast;

    private MyToast() {
    }

    public static void showImgAndTextToast(Context context, int imgResId, int textResId) {
        showImgAndTextToast(context, imgResId, context.getString(textResId));
    }

    public static void showImgAndTextToast(Context context, int imgResId, String text) {
        cancel();
        // Inflated without a parent because the view becomes the toast's whole content.
        View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
        ((ImageView) view.findViewById(R.id.my_toast_img)).setImageResource(imgResId);
        ((TextView) view.findViewById(R.id.my_toast_text)).setText(text);
        // The application context keeps the static field from holding the caller's context.
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showTextToast(Context context, String text) {
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    private static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
