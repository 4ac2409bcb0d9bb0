/*
 * Turns a downward drag on content that sits at its top into a pull that moves a header down and
 * pushes the content below it, and calls the PtrHandler when the drag is released past the
 * header's height. dispatchTouchEvent handles touches before the children see them and only
 * changes the pull offset and refresh flag and requests layout; onLayout places header and content
 * from those values. The header stays open until refreshComplete. For RecyclerView content, a
 * scroll listener starts a load at the list's bottom and shows a footer over the content's bottom
 * edge until loadMoreComplete.
 */
package com.vallazo.common.view.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallazo.common.R;
import com.vallazo.common.view.cptr.loadmore.OnLoadMoreListener;

/**
 * 下拉刷新容器：布局里放一个内容视图（如 RecyclerView），上面有刷新头。
 * 内容在顶部时下拉超过刷新头高度后松手开始刷新（PtrHandler.onRefreshBegin），
 * refreshComplete() 收起刷新头。打开加载更多后，RecyclerView 内容向上滑到底时调用 loadMore()，
 * loadMoreComplete() 结束加载。
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Finger travel is divided by this: a 180 px drag moves header and content 100 px.
     */
    private static final float RESISTANCE = 1.8f;

    private View mHeaderView;
    private View mContent;
    private final TextView mFooterView;
    private PtrHandler mPtrHandler;
    private OnLoadMoreListener mOnLoadMoreListener;

    private final int mTouchSlop;
    private float mDownX, mDownY, mLastY;
    private boolean mPulling;
    private int mPullOffset;
    /**
     * While true, the header is laid out fully open and touches skip the pull logic.
     */
    private boolean mRefreshing;

    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mScrollListenerAdded;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        mFooterView.setBackgroundColor(0xEEFFFFFF);
        mFooterView.setText(R.string.ptr_loading_more);
        mFooterView.setVisibility(GONE);
        // The field is set before addView, so onViewAdded does not take the footer as the content.
        addView(mFooterView);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // 刷新头和加载尾部以外的第一个子视图是内容
        if (mContent == null && child != mHeaderView && child != mFooterView) {
            mContent = child;
            // RecyclerView content gets its load-more listener here; for any other content
            // addScrollListener does nothing.
            addScrollListener();
        }
    }

    /**
     * 设置刷新头
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // mHeaderView is set before addView so onViewAdded skips it; a header set after the
        // content was added leaves the chosen content as it is.
        addView(header);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public PtrHandler getPtrHandler() {
        return mPtrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * 打开/关闭加载更多
     */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        addScrollListener();
    }

    /**
     * 结束加载更多
     *
     * @param hasMore 是否还有更多数据，没有时关闭加载更多
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mLoadMoreEnable = hasMore;
        mFooterView.setVisibility(GONE);
    }

    /**
     * 直接进入刷新：显示刷新头并调用 onRefreshBegin
     */
    public void autoRefresh() {
        if (mRefreshing) {
            return;
        }
        startRefresh();
    }

    /**
     * 结束刷新，收起刷新头
     */
    public void refreshComplete() {
        mRefreshing = false;
        mPullOffset = 0;
        onUIRefreshComplete();
        requestLayout();
    }

    private void startRefresh() {
        // The flag is set before requestLayout so onLayout opens the header fully, and the handler
        // is called last, after the header shows the refreshing state.
        mRefreshing = true;
        mPulling = false;
        onUIRefreshBegin();
        requestLayout();
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void startLoadMore() {
        // Only one load runs at a time and none starts during a refresh, so each load must end
        // with loadMoreComplete before the next can begin.
        if (!mLoadMoreEnable || mLoadingMore || mRefreshing || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        mFooterView.setVisibility(VISIBLE);
        // The footer was added first and would draw under the content; moving it to the end of the
        // child list draws it on top.
        mFooterView.bringToFront();
        mOnLoadMoreListener.loadMore();
    }

    private void addScrollListener() {
        if (mScrollListenerAdded || !(mContent instanceof RecyclerView)) {
            return;
        }
        mScrollListenerAdded = true;
        ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 is a scroll toward the end, and canScrollVertically(1) false means the
                // last row is fully shown.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 一页放得下时列表不会滚动：拖动松手后已在底部也加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    /**
     * 刷新头显示的状态，子类更新文字
     */
    protected void onUIPull(boolean overRefreshLine) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIRefreshComplete() {
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During a refresh, without content or handler, or when disabled, events go straight to
        // the children, so the content scrolls normally.
        if (mContent == null || mPtrHandler == null || mRefreshing || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull starts once the finger has moved down past the touch slop, more
                // vertically than sideways, and the handler agrees: with slop 24, dy 30 and dx 10
                // qualify, dy 30 and dx 40 do not.
                if (!mPulling && dy > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)
                        && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    mPulling = true;
                    // Children get a cancel copy so they drop any press or scroll they began; only
                    // the copy is recycled.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                mLastY = ev.getY();
                if (mPulling) {
                    // The offset is measured from the down point, not from where the slop was
                    // crossed, and stays at 0 if the finger goes back above it.
                    mPullOffset = Math.max(0, (int) ((mLastY - mDownY) / RESISTANCE));
                    onUIPull(mPullOffset >= getHeaderHeight());
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    int headerHeight = getHeaderHeight();
                    // A header of height 0 never starts a refresh, however far the pull goes.
                    boolean release = mPullOffset >= headerHeight && headerHeight > 0;
                    mPullOffset = 0;
                    if (release) {
                        startRefresh();
                    } else {
                        onUIRefreshComplete();
                        requestLayout();
                    }
                    // The release is consumed, so children see no up event after their cancel.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content fills the inner height exactly, and header and footer take at most that
            // height.
            int childHeightSpec = child == mContent
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // With a 120 px header while refreshing, the header spans 0 to 120 below the top padding
        // and the content starts at 120; at offset 0 the header lies wholly above the content's
        // top.
        int offset = mRefreshing ? getHeaderHeight() : mPullOffset;
        if (mHeaderView != null) {
            mHeaderView.layout(left, top + offset - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top + offset);
        }
        if (mContent != null) {
            mContent.layout(left, top + offset, left + mContent.getMeasuredWidth(),
                    top + offset + mContent.getMeasuredHeight());
        }
        if (mFooterView.getVisibility() != GONE) {
            // b - t is this view's height, so the footer's bottom sits on the inner bottom edge
            // whatever the pull offset.
            int bottom = b - t - getPaddingBottom();
            mFooterView.layout(left, bottom - mFooterView.getMeasuredHeight(),
                    left + mFooterView.getMeasuredWidth(), bottom);
        }
    }
}
