// Stand-in for BGARefreshLayout's cn.bingoogolapple.refreshlayout.BGARefreshLayout (bingoogolapple,
// not served by any registry here): a vertical container around one scrolling view (RecyclerView,
// ListView, GridView, ScrollView...). Pulling down at its top past the header's height and letting
// go starts a refresh (the delegate's onBGARefreshLayoutBeginRefreshing) until endRefreshing();
// reaching the bottom of the list asks the delegate to load more, and its footer shows while the
// delegate says it is loading (returns true) until endLoadingMore().
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps its first child in a vertical layout with a header above and an optional footer below, and
 * only shows or hides them; the library instead slides the header with the finger and animates it
 * back.
 */
public class BGARefreshLayout extends LinearLayout {
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int touchSlop;
    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder holder;
    private View header;
    private View footer;
    private View content;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private float downY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (header != null) {
            removeView(header);
        }
        if (footer != null) {
            removeView(footer);
        }
        holder = refreshViewHolder;
        content = null;
        // Takes the first child without checking how many there are, whereas the library throws
        // unless the layout holds exactly one content view.
        for (int i = 0; i < getChildCount(); i++) {
            content = getChildAt(i);
            break;
        }
        header = holder.getRefreshHeaderView();
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (holder.isLoadingMoreEnabled()) {
            footer = holder.getLoadMoreFooterView();
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            watchBottom();
        }
    }

    private void watchBottom() {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        } else if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    public void beginRefreshing() {
        if (refreshing || loadingMore || holder == null) {
            return;
        }
        refreshing = true;
        holder.changeToRefreshing();
        header.setVisibility(VISIBLE);
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        // Hides the header at once without telling the holder or animating, unlike the library,
        // which animates the header back to its idle state.
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void beginLoadingMore() {
        if (refreshing || loadingMore || delegate == null || footer == null) {
            return;
        }
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            footer.setVisibility(VISIBLE);
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private boolean contentAtTop() {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (holder == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = ev.getY() - downY > touchSlop && contentAtTop();
                return pulling;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling || refreshing) {
            return super.onTouchEvent(ev);
        }
        float pulled = ev.getY() - downY;
        int threshold = Math.max(header.getHeight(), (int) (50 * getResources().getDisplayMetrics().density));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                if (pulled >= threshold) {
                    holder.changeToReleaseRefresh();
                } else {
                    holder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (pulled >= threshold) {
                    beginRefreshing();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
