// Stand-in for com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter (the GridView with
// headers that the app's Android-PullToRefresh bundles; not served by any registry here): a
// GridView whose header views span the full width above the items. Each header takes a whole row
// of cells (the header in the first, empty cells after it), so item positions seen by listeners
// count those cells too, as in the library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter wrapper;
    private int columns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FrameLayout holder = new FullWidth(getContext());
        holder.addView(v);
        headers.add(holder);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int n = Math.max(1, getNumColumns());
        if (n != columns) {
            columns = n;
            if (wrapper != null) {
                wrapper.notifyDataSetChanged();
            }
        }
    }

    /** Lays its header out as wide as the whole grid, from the grid's left edge. */
    private final class FullWidth extends FrameLayout {
        FullWidth(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View parent = GridViewWithHeaderAndFooter.this;
            int offset = parent.getPaddingLeft() - getLeft();
            if (offset != 0) {
                offsetLeftAndRight(offset);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter inner;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : inner.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && inner.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return inner.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                View header = headers.get(position / columns);
                if (position % columns == 0) {
                    return header;
                }
                View blank = new View(parent.getContext());
                blank.setVisibility(INVISIBLE);
                blank.setMinimumHeight(header.getHeight());
                return blank;
            }
            return inner.getView(position - headerCells(), convertView, parent);
        }
    }
}
