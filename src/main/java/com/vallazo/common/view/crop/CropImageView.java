/*
 * Shows a bitmap scaled to fit and lets the user move and pinch-resize a crop rectangle kept in
 * bitmap pixel coordinates. setImage must come first: it sets the bitmap and an initial centered
 * rectangle. onDraw works out the fit scale on each frame and maps the rectangle to view pixels.
 * onTouchEvent uses that scale to turn drags into bitmap-pixel moves, and getCroppedBitmap cuts
 * the rectangle out of the bitmap. moveCrop is where the rectangle is pushed back inside the
 * bitmap.
 */
package com.vallazo.common.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 裁剪视图：图片居中显示，上面一个固定宽高比的裁剪框。
 * 裁剪框按图片像素坐标保存，拖动移动，双指缩放，始终留在图片内。
 */
public class CropImageView extends View {

    private Bitmap bitmap;
    /** 裁剪框（图片像素坐标） */
    private final RectF cropRect = new RectF();
    /** 图片在视图中的位置 */
    private final RectF imageRect = new RectF();
    /**
     * View pixels per bitmap pixel, recomputed in each onDraw; touches before the first draw use
     * 1.
     */
    private float scale = 1f;

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * Last pointer position in view pixels, used to turn MOVE events into deltas.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent black for the area outside the crop.
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor is applied to the current rectangle on every scale event, so
                // successive factors compound over one gesture.
                resizeCrop(detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * @param bitmap  原图
     * @param aspectX 宽高比的宽，0 表示不限
     * @param aspectY 宽高比的高
     */
    public void setImage(Bitmap bitmap, int aspectX, int aspectY) {
        this.bitmap = bitmap;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Both ratio parts must be positive; otherwise the rectangle covers the whole image.
        if (aspectX > 0 && aspectY > 0) {
            // 图片内最大的该比例矩形
            if (w * aspectY > h * aspectX) {
                // The image is wider than the ratio, so the full height is kept: 4000×3000 at 1:1
                // gives w = 3000.
                w = h * aspectX / aspectY;
            } else {
                // Otherwise the full width is kept: 3000×3000 at 16:9 gives h = 1687.5.
                h = w * aspectY / aspectX;
            }
        }
        // Centers the rectangle: 4000×3000 with w = 3000 gives left 500 and top 0.
        float left = (bitmap.getWidth() - w) / 2;
        float top = (bitmap.getHeight() - h) / 2;
        cropRect.set(left, top, left + w, top + h);
        invalidate();
    }

    /**
     * 裁剪框内的图片
     */
    public Bitmap getCroppedBitmap() {
        // Rounds to whole pixels, clamps the origin at 0, and limits the size to what remains of
        // the bitmap past that origin.
        int x = Math.max(0, Math.round(cropRect.left));
        int y = Math.max(0, Math.round(cropRect.top));
        int w = Math.min(bitmap.getWidth() - x, Math.max(1, Math.round(cropRect.width())));
        int h = Math.min(bitmap.getHeight() - y, Math.max(1, Math.round(cropRect.height())));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /**
     * Scales around the rectangle's center. A factor that would make either side larger than the
     * bitmap, or smaller than a tenth of its shorter side, is dropped whole rather than clamped,
     * so the ratio from setImage is kept. A 3000×2000 bitmap gives a minimum side of 200.
     */
    private void resizeCrop(float factor) {
        float w = cropRect.width() * factor;
        float h = cropRect.height() * factor;
        float minSide = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        if (w > bitmap.getWidth() || h > bitmap.getHeight() || w < minSide || h < minSide) {
            return;
        }
        float cx = cropRect.centerX();
        float cy = cropRect.centerY();
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        // Growing about the center can push edges past the bitmap; a zero move reuses the clamping
        // in moveCrop.
        moveCrop(0, 0);
    }

    /**
     * 移动裁剪框，不出图片
     */
    private void moveCrop(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Shifts rather than shrinks, so size and ratio never change here. Checking each edge in
        // turn works because resizeCrop keeps the rectangle no larger than the bitmap.
        if (cropRect.left < 0) cropRect.offset(-cropRect.left, 0);
        if (cropRect.top < 0) cropRect.offset(0, -cropRect.top);
        if (cropRect.right > bitmap.getWidth()) cropRect.offset(bitmap.getWidth() - cropRect.right, 0);
        if (cropRect.bottom > bitmap.getHeight()) cropRect.offset(0, bitmap.getHeight() - cropRect.bottom);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The scale detector sees every event first, so isInProgress is current for the MOVE check
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    // Divides by scale to turn view pixels into bitmap pixels. A 2000-pixel-wide
                    // bitmap in a 1000-pixel view gives scale 0.5, so a 10-pixel drag moves 20
                    // bitmap pixels. Moves are skipped during a pinch and whenever more than one
                    // finger is down.
                    moveCrop((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking switches to one still down: index 1 if pointer 0
                // lifted, otherwise 0. This keeps the next MOVE from jumping.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Consumes every event once an image is set, so MOVE and UP keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-inside scale: the smaller of the two ratios, so the whole bitmap shows, centered
        // with margins.
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, imageRect, null);

        // Maps the crop rectangle from bitmap pixels to view pixels with the same scale and offset
        // as the image.
        float cl = left + cropRect.left * scale;
        float ct = top + cropRect.top * scale;
        float cr = left + cropRect.right * scale;
        float cb = top + cropRect.bottom * scale;
        // Four bands dim everything outside the rectangle. Full-width strips go above and below
        // it, and the left and right strips span only its height, so no area is painted twice.
        canvas.drawRect(0, 0, getWidth(), ct, maskPaint);
        canvas.drawRect(0, cb, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, ct, cl, cb, maskPaint);
        canvas.drawRect(cr, ct, getWidth(), cb, maskPaint);
        canvas.drawRect(cl, ct, cr, cb, borderPaint);
    }
}
