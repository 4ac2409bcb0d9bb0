// Stand-in for Mojito's net.mikaelzero.mojito.impl.CircleIndexIndicator (not served by any registry
// here): a row of dots under the viewer, the current image's dot white.
package net.mikaelzero.mojito.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.mikaelzero.mojito.interfaces.IIndicator;

public class CircleIndexIndicator implements IIndicator {
    private LinearLayout dots;

    @Override
    public View getIndicatorView(Context context) {
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        return dots;
    }

    @Override
    public void onShow(int position, int count) {
        if (dots == null) {
            return;
        }
        dots.removeAllViews();
        if (count <= 1) {
            return;
        }
        int size = (int) (6 * dots.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(dots.getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.GRAY);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, lp);
        }
    }
}
