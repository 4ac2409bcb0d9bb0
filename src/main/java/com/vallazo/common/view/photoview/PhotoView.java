/*
 * ImageView that zooms by setting its own view scale and translation rather than its image matrix.
 * Once enabled, touches go to a pinch detector and a gesture detector that feed setZoom and
 * moveBy. setZoom clamps the scale to between 1 and 3, and moveBy keeps the translation within the
 * overhang that scale creates. getInfo captures screen geometry into an Info. animaFrom starts
 * from such a snapshot, deferred through onLayout until the view has a size, and animaTo resets
 * zoom and runs a callback.
 */
package com.vallazo.common.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：enable() 后双指缩放、双击放大/还原、放大后拖动，单击触发点击监听；
 * getInfo() 给出它在屏幕上的位置，animaFrom 从缩略图位置放大，animaTo 收起。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final int ANIMA_DURATION = 250;

    /**
     * False until enable(); while false, every touch goes to the plain ImageView handling.
     */
    private boolean isEnable;
    /**
     * Current zoom, kept in [1, MAX_SCALE] by setZoom. The entry animation changes the view scale
     * without touching it.
     */
    private float mScale = 1f;
    /**
     * Snapshot waiting for a layout with a nonzero size; cleared once the animation starts or
     * animaTo runs.
     */
    private Info mPendingFrom;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply onto the current zoom and are then clamped.
                setZoom(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector reporting taps, double taps and
                // scrolls for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap goes through performClick, so the ordinary click listener fires,
                // but only once a double tap is ruled out.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above 1 goes back to 1, otherwise it goes to 2.
                setZoom(mScale > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Scroll distances point opposite to the finger, hence the negation; panning
                    // happens only while zoomed.
                    moveBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
    }

    /**
     * 打开缩放手势
     */
    public void enable() {
        isEnable = true;
    }

    /**
     * 关闭缩放手势并还原
     */
    public void disenable() {
        isEnable = false;
        // Resets zoom and translation so a disabled view shows unscaled.
        setZoom(1f);
    }

    private void setZoom(float scale) {
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
        // Re-clamps the current translation to the new scale; at scale 1 the limit is 0, so the
        // view recenters.
        moveBy(0, 0);
    }

    /**
     * 放大后平移，不露出视图以外的空白
     */
    private void moveBy(float dx, float dy) {
        // Scaling about the center pushes each edge out by size × (scale − 1) / 2. A
        // 1000-pixel-wide view at 2× may shift up to 500 either way.
        float maxX = getWidth() * (mScale - 1f) / 2f;
        float maxY = getHeight() * (mScale - 1f) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // 放大时不让外层（如 ViewPager）抢走拖动
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        // Consumes all events while enabled so the detectors see the whole gesture.
        return true;
    }

    /**
     * 当前在屏幕上的位置信息
     */
    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The view's own bounds on screen. They also serve as the image rectangle when there is no
        // drawable or it has no intrinsic size.
        RectF rect = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        RectF imgRect = new RectF(rect);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            imgRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image matrix maps the drawable's intrinsic bounds into the content area, so
            // padding and screen location are added afterwards.
            getImageMatrix().mapRect(imgRect);
            imgRect.offset(location[0] + getPaddingLeft(), location[1] + getPaddingTop());
        }
        return new Info(rect, imgRect, getScaleType());
    }

    /**
     * 从 info 所在的位置（如缩略图）放大到本视图；视图还没布局时在布局后开始
     */
    public void animaFrom(Info info) {
        if (info == null) {
            return;
        }
        // Without a size, the starting scale can't be computed; onLayout retries with the saved
        // info.
        if (getWidth() == 0 || getHeight() == 0) {
            mPendingFrom = info;
            return;
        }
        mPendingFrom = null;
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Clears any user zoom and pan first.
        setZoom(1f);
        // Starts scaled and shifted so the view matches the snapshot's size and center, then
        // animates back to identity. A 200×200 thumbnail centered at (150, 300) over a 1000×2000
        // view at the screen origin starts at scale 0.2 × 0.1, with translation (−350, −700).
        setScaleX(info.mRect.width() / getWidth());
        setScaleY(info.mRect.height() / getHeight());
        setTranslationX(info.mRect.centerX() - (location[0] + getWidth() / 2f));
        setTranslationY(info.mRect.centerY() - (location[1] + getHeight() / 2f));
        animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(ANIMA_DURATION).start();
    }

    /**
     * 收起大图：还原缩放后立即执行 completeCallBack（由它隐藏大图层），不做缩回 info 的动画
     */
    public void animaTo(Info info, Runnable completeCallBack) {
        mPendingFrom = null;
        // Stops a running entry animation so it can't keep changing the scale after the reset.
        animate().cancel();
        setZoom(1f);
        if (completeCallBack != null) {
            completeCallBack.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Replays a deferred animaFrom once layout has happened; animaFrom stores it again if the
        // size is still zero.
        if (mPendingFrom != null) {
            animaFrom(mPendingFrom);
        }
    }
}
