package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView whose text a light band sweeps across while a Shimmer runs on it. */
public class ShimmerTextView extends AppCompatTextView {
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private float gradientX;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Moves the light band to x (in pixels from the left); a negative x takes it away. */
    void setGradientX(float x) {
        gradientX = x;
        if (x < 0 || getWidth() == 0) {
            getPaint().setShader(null);
        } else {
            int color = getCurrentTextColor();
            gradient = new LinearGradient(-getWidth() / 3f, 0, 0, 0,
                    new int[]{color, 0xFFFFFFFF, color}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            matrix.setTranslate(x, 0);
            gradient.setLocalMatrix(matrix);
            getPaint().setShader(gradient);
        }
        invalidate();
    }

    float getGradientX() {
        return gradientX;
    }
}
