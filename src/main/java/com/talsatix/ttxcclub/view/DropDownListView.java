package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for older rows when the user scrolls up to its top (chat history). One request
 * runs at a time; a load that brought no rows (setOffset(0)) ends the asking.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
    private OnDropDownListener listener;
    private boolean loading;
    private boolean hasMore = true;
    private boolean userScrolled;

    public DropDownListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        this.listener = listener;
    }

    /** How many rows the last load put at the top. */
    public void setOffset(int offset) {
        hasMore = offset > 0;
    }

    public void onDropDownComplete() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            userScrolled = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrolled && firstVisibleItem == 0 && totalItemCount > 0 && hasMore && !loading && listener != null) {
            View first = getChildAt(0);
            if (first == null || first.getTop() >= getPaddingTop()) {
                loading = true;
                userScrolled = false;
                listener.onDropDown();
            }
        }
    }

    public interface OnDropDownListener {
        void onDropDown();
    }
}
