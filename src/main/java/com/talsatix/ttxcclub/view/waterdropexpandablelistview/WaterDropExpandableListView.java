/*
 * Adds a pull-to-refresh header and a load-more footer to an ExpandableListView. onTouchEvent
 * grows the header's height while the list is dragged down at its top. On release it either starts
 * a refresh, holding the header at its ready height and calling onRefresh, or folds the header
 * away; stopRefresh ends a refresh. Load-more starts through startLoadMore, from a footer tap or
 * from scrolling to the end after an upward drag, and stopLoadMore ends it. mRefreshing and
 * mLoading keep each callback from firing again while its work runs, and a refresh also blocks
 * load-more.
 */
package com.talsatix.ttxcclub.view.waterdropexpandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

/**
 * An ExpandableListView with pull-down refresh and load-more, like WaterDropListView: a refresh
 * header grows while the list is pulled down at its top and calls onRefresh when released past
 * its height; reaching the bottom (or tapping the footer) calls onLoadMore while loading more is
 * enabled.
 */
public class WaterDropExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /** Refresh and load-more callbacks. */
    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The drag distance is divided by this before growing the header, so a 90px finger move adds
     * 50px of header.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IWaterDropListViewListener mListener;
    private final TextView mHeaderHint;
    private final int mHeaderReadyHeight;
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mRefreshing;
    private final TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mLoading;
    /**
     * -1 marks that no drag is in progress; onTouchEvent sets it back on up or cancel.
     */
    private float mLastY = -1;
    /**
     * This is set once the finger moves up during a gesture, so reaching the end without any
     * upward drag does not start a load-more from scrolling.
     */
    private boolean mMovedUp;
    private int mScrollState = SCROLL_STATE_IDLE;

    public WaterDropExpandableListView(Context context) {
        this(context, null);
    }

    public WaterDropExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public WaterDropExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // A header taller than 60dp means that a release will refresh.
        mHeaderReadyHeight = (int) (60 * density);

        LinearLayout header = new LinearLayout(context);
        mHeaderHint = new TextView(context);
        mHeaderHint.setGravity(Gravity.CENTER);
        mHeaderHint.setText(R.string.waterdrop_header_pull);
        header.addView(mHeaderHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header is added as a non-selectable header view, so it sits at position 0, and
        // getFirstVisiblePosition() == 0 means the top is showing.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setMinHeight((int) (48 * density));
        mFooterHint.setText(R.string.waterdrop_footer_more);
        mFooterHint.setVisibility(GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        super.setOnScrollListener(this);
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        mListener = listener;
    }

    /** Whether pulling down refreshes. */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A running refresh keeps its header until stopRefresh.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    /** Whether more can be loaded; the "load more" footer shows while it can. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Changing the setting also clears a pending load and resets the footer text.
        mLoading = false;
        mFooterHint.setText(R.string.waterdrop_footer_more);
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Ends a refresh: the header folds away. */
    public void stopRefresh() {
        mRefreshing = false;
        mHeaderHint.setText(R.string.waterdrop_header_pull);
        setHeaderHeight(0);
    }

    /** Ends a load-more. */
    public void stopLoadMore() {
        mLoading = false;
        mFooterHint.setText(R.string.waterdrop_footer_more);
    }

    private void startLoadMore() {
        // These guards stop onLoadMore from being called when load-more is disabled, while a load
        // is already running, or during a refresh.
        if (!mEnablePullLoad || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterHint.setText(R.string.waterdrop_footer_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag are clamped to 0.
        mHeaderHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = mHeaderHint.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderHint.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mMovedUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (deltaY < 0) {
                    mMovedUp = true;
                }
                // The header follows the finger only at the top of the list. Once it is open, it
                // also shrinks on upward moves.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    // For example, with the header at 40px and the finger moving down 36px, the
                    // height becomes 40 + 20 = 60px.
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderHeight > mHeaderReadyHeight
                            ? R.string.waterdrop_header_ready : R.string.waterdrop_header_pull);
                    // This keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mHeaderHeight > 0 && !mRefreshing) {
                    // A release past the ready height starts a refresh; anything less folds the
                    // header away.
                    if (mEnablePullRefresh && mHeaderHeight > mHeaderReadyHeight) {
                        mRefreshing = true;
                        mHeaderHint.setText(R.string.waterdrop_header_refreshing);
                        setHeaderHeight(mHeaderReadyHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Up and cancel events still go to the list so that its own touch handling completes.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        // An idle stop after an upward drag, with the last row visible, starts a load-more.
        // getCount includes the footer, so the last row here is the footer.
        if (scrollState == SCROLL_STATE_IDLE && mMovedUp && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // During a scroll or fling, reaching the end also starts a load-more. startLoadMore's
        // guards keep the repeated scroll calls from starting it twice.
        if (mScrollState != SCROLL_STATE_IDLE && mMovedUp && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
