/*
 * Vertical picker that draws the adapter's items as text rows centered on the current item and
 * lets a drag move through them. Drag distance builds up in offset. Each half row crossed moves
 * currentItem by one and pulls offset back by a full row, so onDraw needs only currentItem and
 * offset. Releasing snaps offset to 0 and reports currentItem. With looping on, indexes wrap
 * around the list; with it off, the ends stop the drag.
 */
package com.vallazo.common.view.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallazo.common.view.pickerview.adapter.WheelAdapter;

/**
 * 滚轮：上下拖动选择一项，中间一行是选中项，松手后停在最近的一项
 */
public class WheelView extends View {

    /** 中间选中项上下各显示的项数 */
    private static final int HALF_VISIBLE = 3;

    private WheelAdapter adapter;
    /**
     * Looping is on by default; setCyclic switches it.
     */
    private boolean isLoop = true;
    private int currentItem;
    /** 拖动中偏离当前项的距离 */
    private float offset;
    private float lastY;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuter.setColor(0xFFA8A8A8);
        paintCenter.setColor(0xFF2A2A2A);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xFFD5D5D5);
        // 18 dp by default; this also sets the row height, which is twice the text size.
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the previous index, clamped to the new item count.
        setCurrentItem(currentItem);
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /**
     * 文字大小（dp）
     */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().density;
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        // Clamps into range: with 5 items, 9 becomes 4 and −2 becomes 0. An empty adapter gives 0.
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, currentItem));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float getItemHeight() {
        // 18 dp at density 2 gives 36-pixel text and 72-pixel rows.
        return paintCenter.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall unless the parent forces a size: 72 × 7 = 504 pixels in the example
        // above.
        int height = (int) (getItemHeight() * (HALF_VISIBLE * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * 当前项之后第 step 项的序号，超出范围（不循环时）为 -1
     */
    private int indexAt(int step) {
        int count = getItemsCount();
        int index = currentItem + step;
        if (isLoop) {
            // The double modulo keeps negative indexes in range: currentItem 0, step −1 and 5
            // items give ((−1 % 5) + 5) % 5 = 4. Both callers return early on an empty adapter, so
            // count is never 0 here.
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // The two lines framing the selected row are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // Baseline shift that centers the glyphs vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Covers half the height plus one extra row, so rows partly visible during a drag are
        // drawn. 504 / 72 / 2 = 3.5 rounds up to 4, plus 1 gives 5 rows each side.
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        for (int step = -half; step <= half; step++) {
            int index = indexAt(step);
            if (index < 0) {
                continue;
            }
            // A positive offset, from an upward drag, moves every row up.
            float y = centerY + step * itemHeight - offset;
            Object item = adapter.getItem(index);
            String text = item == null ? "" : itemText(item);
            // The row within half a row of the center uses the dark paint; all others use the gray
            // one.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            canvas.drawText(text, getWidth() / 2f, y + baseline, paint);
        }
    }

    /** An item's label: its getPickerViewText() when it has one (as CerType, Club), else toString(). */
    private static String itemText(Object item) {
        try {
            // getMethod finds only public methods, and it runs for every row of every frame. An
            // exception thrown inside the method also falls back to toString, because it arrives
            // wrapped in a reflective exception.
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (count == 0) {
            // Consumes events even when there are no items.
            return true;
        }
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // An upward drag makes offset positive, toward later items.
                offset += lastY - event.getY();
                lastY = event.getY();
                // Each half row crossed moves one item and subtracts a full row. With 72-pixel
                // rows, a 100-pixel upward drag moves one item and leaves an offset of 28. Without
                // looping, it stops at the last item.
                while (offset >= itemHeight / 2 && (isLoop || currentItem < count - 1)) {
                    currentItem = indexAt(1);
                    offset -= itemHeight;
                }
                while (offset <= -itemHeight / 2 && (isLoop || currentItem > 0)) {
                    currentItem = indexAt(-1);
                    offset += itemHeight;
                }
                if (!isLoop) {
                    // At either end, offset is pinned to 0 so no space past the list is dragged
                    // into view.
                    if (currentItem == 0 && offset < 0) offset = 0;
                    if (currentItem == count - 1 && offset > 0) offset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the row already chosen during the move; there is no fling or settle
                // animation.
                offset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    // Fires on every release, even when the index did not change.
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                break;
        }
        return true;
    }
}
