/*
 * Draws a progress line with its percentage label riding at the head. setProgress clamps the value
 * and redraws, onMeasure sizes the height from the text, and onDraw splits the width into a
 * reached line, the label and an unreached line. The paints are set once in the constructor, in
 * density-scaled pixels.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal progress bar (0-100) with the percentage written at its head. */
public class NumberProgressBar extends View {
    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reached.setColor(Color.rgb(66, 145, 241));
        reached.setStrokeWidth(2 * density);
        unreached.setColor(Color.rgb(204, 204, 204));
        unreached.setStrokeWidth(1 * density);
        text.setColor(Color.rgb(66, 145, 241));
        text.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamping keeps the head inside the track, so 150 draws as 100 and -5 draws as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one and a half text heights plus padding, so 12dp text at density 2 gives
        // 36px.
        int h = (int) (text.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress + "%";
        float textWidth = text.measureText(label);
        float left = getPaddingLeft();
        // The track leaves room for the label, so at 100% the label ends at the right padding
        // instead of running past it.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float y = getHeight() / 2f;
        float head = left + width * progress / 100f;
        canvas.drawLine(left, y, head, y, reached);
        // Shifting by half of descent plus ascent centres the label vertically on the line's y.
        canvas.drawText(label, head, y - (text.descent() + text.ascent()) / 2, text);
        canvas.drawLine(head + textWidth, y, left + width + textWidth, y, unreached);
    }
}
