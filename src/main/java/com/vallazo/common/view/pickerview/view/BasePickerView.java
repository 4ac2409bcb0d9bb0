/*
 * Shows a full-width dialog pinned to the bottom of the screen, whose only content is a frame that
 * subclasses fill with their own views. The constructor sets up the dialog window once. show and
 * dismiss check the showing state first, so repeated calls do nothing, and findViewById searches
 * only the views inside that frame.
 */
package com.vallazo.common.view.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 从底部弹出的选择器基类：子类把自己的布局加到 contentContainer 中
 */
public class BasePickerView {

    protected final Context context;
    protected ViewGroup contentContainer;
    private final Dialog dialog;

    public BasePickerView(Context context) {
        this.context = context;
        contentContainer = new FrameLayout(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background lets the subclass layout's own background show instead of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Pickers start non-cancelable, so only dismiss closes them until a caller passes true.
        setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 点选择器以外的地方或返回键是否关闭
     */
    public BasePickerView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }
}
