/*
 * Keeps one Runnable that turns the pager and reschedules itself on the main-thread handler every
 * five seconds. Starting posts it once; stopping or detaching from the window removes it.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A banner pager that turns to the next page every few seconds while auto-scroll is on. */
public class AutoFlowView extends ViewPager {
    private static final long INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With one page or none the pager stays put, but the timer keeps going. The modulo
            // wraps from the last page to the first: page 2 of 3 goes to 0.
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoFlowView(Context context) {
        super(context);
    }

    public AutoFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // The flag stops a second start from posting a second runnable, which would double the
        // speed.
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(next, INTERVAL_MS);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
