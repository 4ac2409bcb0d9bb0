/*
 * Wraps another RecyclerView adapter, putting a list of header views before its items and passing
 * everything else to it with positions shifted by the header count. Headers get their own view
 * types and empty FrameLayout holders that receive the header view at bind time. Any change the
 * inner adapter reports becomes a full refresh of the wrapper, and an optional click listener is
 * set on item rows as they are bound.
 */
package com.vallazo.common.view.cptr.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 RecyclerView 的 adapter 加上头部视图和行点击。
 * 行点击的 position 是内层 adapter 中的位置（不算头部）。
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 行点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position);
    }

    /** 头部的 viewType：TYPE_HEADER + 头部序号 */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    @SuppressWarnings("unchecked")
    public RecyclerAdapterWithHF(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // The cast is unchecked; with generics erased, the inner adapter gets back the same
        // holders it created.
        mAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        // 内层 adapter 自己通知变化时也刷新
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Range events are not shifted by the header count here; every kind becomes a full
                // refresh instead.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 加一个头部视图
     */
    public void addHeader(View view) {
        mHeaders.add(view);
        // A new header shifts every item position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * 内层数据变化后刷新整个列表
     */
    public void notifyDataSetChangedHF() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return TYPE_HEADER + position;
        }
        // With 2 headers, row 5 maps to inner position 3.
        return mAdapter.getItemViewType(position - mHeaders.size());
    }

    private boolean isHeaderType(int viewType) {
        // Header types are TYPE_HEADER plus the header index, so two headers use MIN_VALUE and
        // MIN_VALUE + 1; the inner adapter's view types must stay outside this range or its rows
        // would be built as headers.
        return viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The holder is created before its position is known, so it starts as an empty
            // container and gets its header when bound.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderHolder(container);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // Headers take the first positions, so position indexes mHeaders directly.
            View header = mHeaders.get(position);
            // Skipped when the header is already in this container; otherwise the container is
            // emptied and the header detached from any earlier parent, since a view that has a
            // parent cannot be added again.
            if (header.getParent() != container) {
                container.removeAllViews();
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                container.addView(header, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        mAdapter.onBindViewHolder(holder, position - mHeaders.size());
        if (mOnItemClickListener != null) {
            // Set after the inner bind, so it takes the place of any click listener the inner
            // adapter put on itemView.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects inserts and removals
                    // since the bind; NO_POSITION, for a row being removed or awaiting layout, is
                    // ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(RecyclerAdapterWithHF.this, holder,
                                adapterPosition - mHeaders.size());
                    }
                }
            });
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
