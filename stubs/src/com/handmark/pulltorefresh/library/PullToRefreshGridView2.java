// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshGridView2 (the app's customised
// Android-PullToRefresh, not served by any registry here): pull-to-refresh around a
// GridViewWithHeaderAndFooter, which takes the layout's grid attributes (numColumns...).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class PullToRefreshGridView2 extends PullToRefreshBase<GridViewWithHeaderAndFooter> {
    public PullToRefreshGridView2(Context context) {
        super(context);
    }

    public PullToRefreshGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        return new GridViewWithHeaderAndFooter(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
