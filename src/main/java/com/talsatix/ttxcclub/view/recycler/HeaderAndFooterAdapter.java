package com.talsatix.ttxcclub.view.recycler;

import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items that can show one footer view (a "loading more" row)
 * after the items, once enabled. Subclasses make and bind the item rows; positions given to them
 * are item indexes.
 */
public abstract class HeaderAndFooterAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    private final List<T> items;
    private boolean footerEnabled;
    private View footerView;

    public HeaderAndFooterAdapter(List<T> items) {
        this.items = items;
    }

    public void enableFooterView() {
        footerEnabled = true;
    }

    public void addFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return footerEnabled && footerView != null;
    }

    public abstract ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(ViewHolder holder, int position, T item);

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == items.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new ViewHolder(footerView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        onBindItemViewHolder(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }
}
