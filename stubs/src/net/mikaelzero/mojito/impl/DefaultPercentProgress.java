// Stand-in for Mojito's net.mikaelzero.mojito.impl.DefaultPercentProgress (not served by any
// registry here): a percentage text over the image while it loads.
package net.mikaelzero.mojito.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.mikaelzero.mojito.interfaces.IProgress;

public class DefaultPercentProgress implements IProgress {
    private TextView text;

    @Override
    public View getProgressView(Context context) {
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    @Override
    public void onProgress(int progress) {
        if (text != null) {
            text.setText(progress + "%");
            text.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
