/*
 * A vertical scroll view whose single child stacks a header frame above a content frame; inside
 * the header frame the zoom view lies under the header view. At the top of the scroll, a downward
 * drag is intercepted from the children and onTouchEvent grows the header frame by half the drag,
 * stretching the zoom view with it. Lifting or cancelling sets the frame back to wrap its content,
 * so the header snaps to its natural height.
 */
package com.vallazo.common.view.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 顶部可下拉放大的 ScrollView：头部区域由放大视图（底）和头部视图（上）叠成，
 * 下面是内容视图；在顶部继续下拉时头部区域变高、放大视图随之变大，松手还原。
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final FrameLayout mHeaderContainer;
    private final FrameLayout mContentContainer;
    private View mZoomView;
    private View mHeaderView;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mZooming;
    private int mHeaderHeight;
    /**
     * Extra height in pixels added to mHeaderHeight, the height the header had when the zoom
     * began; kept as a float so half-pixel steps add up.
     */
    private float mExtra;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        root.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mContentContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 头部视图，叠在放大视图上面
     */
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 放大视图（一般是背景图），填满头部区域
     */
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Index 0 puts the zoom view first in the frame, so it draws under the header view
        // whichever setter ran first.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 头部下面的内容视图
     */
    public void setScrollContentView(View contentView) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move of more than the touch slop from the down point, while at
                // the top, is taken from the children; taps and small moves still reach them.
                if (getScrollY() == 0 && ev.getY() - mDownY > mTouchSlop) {
                    // Resetting the last Y here makes the first zoom step count from the point of
                    // interception, not from the down point.
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Upward moves also take this path while zooming, so the header shrinks back
                // before the content itself scrolls.
                if (getScrollY() == 0 && (dy > 0 || mZooming)) {
                    if (!mZooming) {
                        mZooming = true;
                        // The header's current height is read once, at the start, as the base that
                        // mExtra is added to.
                        mHeaderHeight = mHeaderContainer.getHeight();
                        mExtra = 0;
                    }
                    // Half the finger movement: a 100 px downward drag adds 50 px; moving back up
                    // subtracts, and the clamp stops at the natural height.
                    mExtra = Math.max(0, mExtra + dy / 2);
                    setHeaderHeight(mHeaderHeight + (int) mExtra);
                    // At zero the zoom ends, and later moves at the top go to normal scrolling.
                    if (mExtra == 0) {
                        mZooming = false;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
                    // WRAP_CONTENT drops the fixed height, so the next layout measures the header
                    // at its natural size, with no animation.
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mHeaderContainer.setLayoutParams(lp);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }
}
