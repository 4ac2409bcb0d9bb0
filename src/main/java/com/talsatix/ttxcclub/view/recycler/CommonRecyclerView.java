/*
 * Every constructor adds a scroll listener. On each downward scroll with a LinearLayoutManager, it
 * calls the load-more listener once the last visible position reaches the adapter's last item.
 */
package com.talsatix.ttxcclub.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that asks its listener for more rows when scrolled to its last row. */
public class CommonRecyclerView extends RecyclerView {
    private LoadMoreListener loadMoreListener;

    public CommonRecyclerView(Context context) {
        super(context);
        init();
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward or zero scrolls, and scrolls with no listener set, are ignored.
                if (dy <= 0 || loadMoreListener == null) {
                    return;
                }
                LayoutManager lm = getLayoutManager();
                Adapter<?> adapter = getAdapter();
                if (lm instanceof LinearLayoutManager && adapter != null) {
                    int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    // This fires on every downward scroll event while the last row is visible, so
                    // with 20 items each such event showing position 19 calls onLoadMore again.
                    if (last >= adapter.getItemCount() - 1) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
