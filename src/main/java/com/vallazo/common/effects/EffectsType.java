/*
 * Builds a set of animators on the view, chosen by the constant, all running together for 300 ms.
 */
package com.vallazo.common.effects;

import android.animation.ObjectAnimator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * The entrance animation a dialog plays on its main view when it is shown (BaseDialog).
 */
public enum EffectsType {
    Fadein,
    Slidetop,
    SlideBottom,
    RotateBottom;

    private static final long DURATION = 300;

    /** Plays the effect on the view. */
    public void start(View view) {
        AnimatorSet set = new AnimatorSet();
        // Fadein has no case of its own and takes the default, a plain fade from transparent to
        // opaque.
        switch (this) {
            case Slidetop:
                // The view starts 300 pixels above its place and slides down while fading in;
                // SlideBottom mirrors this from 300 below.
                set.playTogether(ObjectAnimator.ofFloat(view, "translationY", -300, 0),
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                break;
            case SlideBottom:
                set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 300, 0),
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                break;
            case RotateBottom:
                // Pivot at the bottom centre, so rotationX from 90 to 0 swings the view up from
                // edge-on about its lower edge.
                view.setPivotX(view.getWidth() / 2f);
                view.setPivotY(view.getHeight());
                set.playTogether(ObjectAnimator.ofFloat(view, "rotationX", 90, 0),
                        ObjectAnimator.ofFloat(view, "translationY", 300, 0),
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                break;
            default:
                set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                break;
        }
        set.setDuration(DURATION);
        set.start();
    }
}
