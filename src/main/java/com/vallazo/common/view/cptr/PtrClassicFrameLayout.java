/*
 * Gives the pull-to-refresh container a centred text header at least 60 dp tall, and changes its
 * text as the container reports pull, refresh start and refresh end.
 */
package com.vallazo.common.view.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.vallazo.common.R;

/**
 * 带文字刷新头（下拉刷新 / 释放立即刷新 / 正在刷新）的下拉刷新容器
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        mHeaderText = new TextView(getContext());
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
        mHeaderText.setText(R.string.ptr_pull_down);
        // Added after the base constructor has added the footer; children from XML arrive later,
        // and the first of them becomes the content.
        setHeaderView(mHeaderText);
    }

    @Override
    protected void onUIPull(boolean overRefreshLine) {
        // The line is the header height: a 120 px header needs a 216 px finger drag, since the
        // pull is divided by 1.8.
        mHeaderText.setText(overRefreshLine ? R.string.ptr_release_to_refresh : R.string.ptr_pull_down);
    }

    @Override
    protected void onUIRefreshBegin() {
        mHeaderText.setText(R.string.ptr_refreshing);
    }

    @Override
    protected void onUIRefreshComplete() {
        mHeaderText.setText(R.string.ptr_pull_down);
    }
}
