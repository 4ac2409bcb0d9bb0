/*
 * A frame that stacks a behind frame for the menu under an above frame for the content; each
 * setter replaces that frame's only child. Showing or hiding the menu just flips a flag and calls
 * layoutMenu, which moves the content by translation rather than by relayout. Size, offset and
 * mode changes call layoutMenu too, since the slide distance depends on them. dispatchDraw then
 * paints the shadow at the moved content's edge.
 */
package com.vallazo.common.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu: the menu view lies behind the content view; showing the menu slides the content
 * aside (leaving the behind offset of it in view), with a shadow at its edge and the menu fading in.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Starts invisible and is added first, so it draws beneath the content and appears only while
     * the menu is shown.
     */
    private final FrameLayout behind;
    private final FrameLayout above;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private int behindOffset;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int mode = LEFT;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content) {
        above.removeAllViews();
        above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content, ViewGroup.LayoutParams params) {
        above.removeAllViews();
        above.addView(content, params);
    }

    /**
     * Returns null when nothing was set.
     */
    public View getContent() {
        return above.getChildCount() > 0 ? above.getChildAt(0) : null;
    }

    public View getMenu() {
        return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowWidth(int pixels) {
        shadowWidth = pixels;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getResources().getDrawable(resId, getContext().getTheme()));
    }

    public void setShadowDrawable(Drawable d) {
        shadowDrawable = d;
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        layoutMenu();
    }

    public void setBehindOffset(int pixels) {
        behindOffset = pixels;
        layoutMenu();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutMenu();
    }

    public int getMode() {
        return mode;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        layoutMenu();
    }

    public void showContent() {
        menuShowing = false;
        layoutMenu();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The slide distance depends on the width, so it is recomputed; before the first layout
        // the width is 0 and the clamp gives no shift.
        layoutMenu();
    }

    /** Places the content aside (menu shown) or over the menu (content shown). */
    private void layoutMenu() {
        // Example: width 1080 and offset 200 give shift 880, so in LEFT mode the content moves 880
        // px right and 200 px stay in view; in RIGHT mode it moves 880 px left. An offset wider
        // than the view clamps to 0.
        int shift = Math.max(0, getWidth() - behindOffset);
        behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
        behind.setAlpha(menuShowing ? 1f : 1f - fadeDegree);
        above.setTranslationX(menuShowing ? (mode == RIGHT ? -shift : shift) : 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the shadow lies over both frames; nothing is drawn unless
        // the menu is shown and a drawable and a positive width were set.
        if (menuShowing && shadowDrawable != null && shadowWidth > 0) {
            // The content's moved edge: in LEFT mode its left side at the translation (880 in the
            // example), in RIGHT mode its right side at the translation plus the width (-880 +
            // 1080 = 200).
            int edge = (int) above.getTranslationX() + (mode == RIGHT ? getWidth() : 0);
            // The shadow sits just outside that edge, over the uncovered menu: left of the content
            // in LEFT mode, right of it in RIGHT mode.
            int left = mode == RIGHT ? edge : edge - shadowWidth;
            shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
