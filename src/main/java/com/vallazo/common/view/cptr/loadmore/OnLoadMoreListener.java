/*
 * Called by the refresh container when its list reaches the bottom.
 */
package com.vallazo.common.view.cptr.loadmore;

/**
 * 加载更多监听
 */
public interface OnLoadMoreListener {
    void loadMore();
}
