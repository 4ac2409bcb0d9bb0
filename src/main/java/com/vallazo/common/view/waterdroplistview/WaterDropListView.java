/*
 * A list with a pull header and a load-more footer, driven by touch and scroll callbacks.
 * onTouchEvent grows the header's hint view while the first row is at the top. On release it
 * either starts a refresh, holding the header at its ready height until stopRefresh, or collapses
 * it. The list listens to its own scroll events and calls startLoadMore on reaching the end after
 * an upward move, and a footer click calls it too. Loading and refreshing exclude each other
 * through shared flags, and the stop and enable methods reset text and state.
 */
package com.vallazo.common.view.waterdroplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallazo.common.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 顶部有一个刷新头（占一个 header 位置，所以行点击的 position 从 1 起），底部有一个加载更多的尾部。
 * 在顶部下拉超过刷新头高度后松手调用 onRefresh；向上滑到底（或点尾部）调用 onLoadMore。
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新和加载更多的监听
     */
    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 下拉距离与刷新头变高的比 */
    private static final float OFFSET_RADIO = 1.8f;

    private IWaterDropListViewListener mListener;

    private final TextView mHeaderHint;
    /**
     * 60 dp, e.g. 180 px at density 3; the header must be taller than this on release to refresh.
     */
    private final int mHeaderReadyHeight;
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mRefreshing;

    private final TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mHaveMoreData = true;
    private boolean mLoading;

    /**
     * -1 means no touch position yet; onTouchEvent then takes the first event's Y, so a move
     * arriving without a down gives a zero delta.
     */
    private float mLastY = -1;
    /**
     * Set by any upward move since the last down; both load-more checks require it, so merely
     * showing the end of a short list does not start loading.
     */
    private boolean mMovedUp;
    private int mScrollState = SCROLL_STATE_IDLE;

    public WaterDropListView(Context context) {
        this(context, null);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WaterDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mHeaderReadyHeight = (int) (60 * density);

        LinearLayout header = new LinearLayout(context);
        mHeaderHint = new TextView(context);
        mHeaderHint.setGravity(Gravity.CENTER);
        mHeaderHint.setText(R.string.waterdrop_header_pull);
        // The hint starts at height 0, so the header takes no space until pulled.
        header.addView(mHeaderHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setId(R.id.waterdrop_footer);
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

        // A caller's later setOnScrollListener would replace this listener, and with it the
        // automatic load-more.
        super.setOnScrollListener(this);
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        mListener = listener;
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A refresh in progress keeps its header until stopRefresh collapses it.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * 是否可以加载更多；打开时显示"加载更多"尾部
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mHaveMoreData = true;
        mLoading = false;
        mFooterHint.setText(R.string.waterdrop_footer_more);
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 是否还有更多数据；没有时尾部显示"没有更多数据了"，不再加载
     */
    public void setpullHaveMoreData(boolean haveMore) {
        // This answer also turns loading on and shows the footer, even after
        // setPullLoadEnable(false).
        mEnablePullLoad = true;
        mHaveMoreData = haveMore;
        mLoading = false;
        mFooterHint.setText(haveMore ? R.string.waterdrop_footer_more : R.string.waterdrop_footer_no_more);
        mFooterHint.setVisibility(VISIBLE);
    }

    /**
     * 结束刷新，收起刷新头
     */
    public void stopRefresh() {
        mRefreshing = false;
        mHeaderHint.setText(R.string.waterdrop_header_pull);
        setHeaderHeight(0);
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        mLoading = false;
        mFooterHint.setText(mHaveMoreData ? R.string.waterdrop_footer_more : R.string.waterdrop_footer_no_more);
    }

    private void startLoadMore() {
        // Each guard turns a repeated trigger into a no-op, such as scroll callbacks firing
        // several times at the end, or a footer click while a refresh runs.
        if (!mEnablePullLoad || !mHaveMoreData || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterHint.setText(R.string.waterdrop_footer_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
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
                // Pulling works only at the top and not during a refresh; once the header has
                // height, upward moves shrink it too, down to the clamp at 0.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    // Height changes by the drag divided by 1.8: a 180 px drag adds 100 px; the
                    // int cast drops each step's fraction.
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderHeight > mHeaderReadyHeight
                            ? R.string.waterdrop_header_ready : R.string.waterdrop_header_pull);
                    // Keeps the header row pinned to the top while its height changes.
                    setSelection(0);
                    // Returning early keeps the list itself from scrolling during the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mHeaderHeight > 0 && !mRefreshing) {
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
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        // The count includes the header and footer, so this holds once the footer row is visible.
        if (scrollState == SCROLL_STATE_IDLE && mMovedUp && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the list is still moving, reaching the last item starts loading without waiting
        // for the scroll to stop.
        if (mScrollState != SCROLL_STATE_IDLE && mMovedUp && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
