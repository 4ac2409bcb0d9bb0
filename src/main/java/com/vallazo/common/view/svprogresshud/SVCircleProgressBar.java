/*
 * Draws a grey full ring and, on top of it, a white arc running clockwise from the top, whose
 * sweep is the progress out of 100. setProgress clamps the value and asks for a redraw with
 * postInvalidate, which may be called off the main thread.
 */
package com.vallazo.common.view.svprogresshud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条，进度 0~100
 */
public class SVCircleProgressBar extends View {

    private static final int MAX = 100;

    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SVCircleProgressBar(Context context) {
        this(context, null);
    }

    public SVCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three density-independent pixels, e.g. 9 px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFF666666);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFFFFFFFF);
    }

    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        // Insetting the oval by half the stroke keeps the whole ring inside the view instead of
        // clipping its outer half.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ringPaint);
        // -90 degrees is 12 o'clock; progress 25 sweeps 360 * 25 / 100 = 90 degrees, a quarter
        // ring.
        canvas.drawArc(oval, -90, 360f * getProgress() / MAX, false, progressPaint);
    }
}
