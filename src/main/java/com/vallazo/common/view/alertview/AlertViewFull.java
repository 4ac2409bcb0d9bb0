/*
 * The same bottom menu as AlertView, with the root padding removed so rows reach the screen edges;
 * all arguments pass unchanged to AlertView.
 */
package com.vallazo.common.view.alertview;

import android.content.Context;

/**
 * 占满屏幕宽度的底部选项菜单，用法同 {@link AlertView}
 */
public class AlertViewFull extends AlertView {

    public AlertViewFull(String title, String msg, String cancel, String[] destructive, String[] others,
                         Context context, Style style, OnItemClickListener onItemClickListener) {
        super(title, msg, cancel, destructive, others, context, style, onItemClickListener);
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }
}
