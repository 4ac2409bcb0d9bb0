/*
 * Builds a dialog menu anchored to the bottom of the screen from an optional title and message,
 * red destructive items, normal items and an optional cancel button. Rows go into one LinearLayout
 * in that order with a one-pixel divider between rows, and each tappable row dismisses the dialog
 * and then reports its position to the listener. Subclasses can drop the root padding through
 * isFullWidth, and a tag lets one listener tell several menus apart.
 */
package com.vallazo.common.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallazo.common.R;

/**
 * 底部弹出的选项菜单：标题、消息、红色选项、普通选项和取消按钮
 */
public class AlertView {

    /**
     * 样式：底部菜单
     */
    public enum Style {
        ActionSheet
    }

    /**
     * 取消按钮的序号
     */
    public static final int CANCELPOSITION = -1;

    protected final Context context;
    private final Dialog dialog;
    private final OnItemClickListener onItemClickListener;
    private Object tag;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;

        View root = LayoutInflater.from(context).inflate(R.layout.layout_alertview, null);
        // Called from the constructor, so an override runs before the subclass's own fields are
        // set and must not rely on them.
        if (isFullWidth()) {
            root.setPadding(0, 0, 0, 0);
        }
        LinearLayout content = root.findViewById(R.id.alertview_content);
        if (!TextUtils.isEmpty(title)) {
            // Title and message get no click listener and are disabled, so they never report a
            // position.
            addText(content, title, R.color.alertview_text_title, true).setEnabled(false);
        }
        if (!TextUtils.isEmpty(msg)) {
            addText(content, msg, R.color.alertview_text_title, false).setEnabled(false);
        }
        // Positions run on across both arrays: destructive {"Delete"} and others {"Share", "Copy"}
        // give 0, 1 and 2; a null array adds nothing.
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                addItem(content, item, R.color.alertview_text_destructive, position++);
            }
        }
        if (others != null) {
            for (String item : others) {
                addItem(content, item, R.color.alertview_text_normal, position++);
            }
        }
        TextView btnCancel = root.findViewById(R.id.alertview_btn_cancel);
        // With an empty or null cancel text the button is hidden, and the menu can then only be
        // closed by an outside touch or back, neither of which calls the listener.
        if (TextUtils.isEmpty(cancel)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem(CANCELPOSITION);
                }
            });
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the inflated layout visible, and
            // gravity plus full-width layout pin the menu to the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 菜单是否占满屏幕宽度（无左右留白）
     */
    protected boolean isFullWidth() {
        return false;
    }

    private TextView addText(LinearLayout content, String text, int colorRes, boolean bold) {
        // A divider goes before every row except the first in content, so dividers only sit
        // between rows.
        if (content.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundResource(R.color.alertview_divider);
            content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Inflated against content without attaching it, so the item layout keeps its layout
        // params; it is added after styling.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_alertview_button, content, false);
        tv.setText(text);
        tv.setTextColor(context.getResources().getColor(colorRes));
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        content.addView(tv);
        return tv;
    }

    private void addItem(LinearLayout content, String text, int colorRes, final int position) {
        addText(content, text, colorRes, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem(position);
            }
        });
    }

    private void onItem(int position) {
        // Dismissing first lets the listener show another dialog, or this one again.
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }

    public void show() {
        // The guards make repeated show and dismiss calls harmless.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
