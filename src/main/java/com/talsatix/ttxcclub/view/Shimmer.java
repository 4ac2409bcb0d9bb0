/*
 * Sweeps a ShimmerTextView's light band by mapping an endlessly repeating 0-to-1 animator to x
 * from 0 to four thirds of the view's width, which is 0 to 400px on a 300px view. start cancels
 * any previous sweep first, so one Shimmer drives only one animator.
 */
package com.talsatix.ttxcclub.view;

import android.animation.ValueAnimator;

/** Sweeps a light band across a ShimmerTextView, again and again, until cancelled. */
public class Shimmer {
    private static final long DURATION = 1500;
    private ValueAnimator animator;

    public void start(final ShimmerTextView view) {
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            float width = view.getWidth();
            view.setGradientX((float) a.getAnimatedValue() * width * 4 / 3);
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
