/*
 * A ListView measured under a huge AT_MOST height, so it grows to fit all its rows instead of
 * scrolling.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyExpandListView extends ListView {

    public MyExpandListView(Context context) {
        super(context);
    }

    public MyExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted right two bits so it fits the 30 size bits of a MeasureSpec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
