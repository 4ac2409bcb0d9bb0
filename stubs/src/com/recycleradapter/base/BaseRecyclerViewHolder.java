// Stand-in for com.recycleradapter.base.BaseRecyclerViewHolder (a BaseRecyclerViewAdapterHelper-
// style adapter library, not served by any registry here): a RecyclerView holder that finds and
// fills its row's views by id.
package com.recycleradapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (V) v;
    }

    public BaseRecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Marks a child view whose taps are meant for the adapter's child-click listener. The app sets
     * no such listener, so the view is only made clickable.
     */
    public BaseRecyclerViewHolder addOnClickListener(int viewId) {
        getView(viewId).setClickable(true);
        return this;
    }
}
