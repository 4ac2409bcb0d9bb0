/*
 * Draws a thin divider after each visible child of a RecyclerView and reserves room for it.
 * getItemOffsets adds size pixels below each item (vertical) or to its right (horizontal), and
 * onDraw fills exactly that gap.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1px grey line between the items of a RecyclerView, under each item for VERTICAL_LIST and
 * right of each item for HORIZONTAL_LIST.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    /**
     * Any orientation value other than VERTICAL_LIST is drawn as horizontal.
     */
    public static final int VERTICAL_LIST = 1;

    private final int orientation;
    /**
     * About 1dp in pixels, truncated and never below 1: density 2.75 gives 2, and density 0.75
     * gives 1.
     */
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, each divider placed from that child's current bounds.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL_LIST) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
