package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListView extends ExpandableListView {
    public MyExpandableListView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0x80000000 is MeasureSpec.AT_MOST. With the largest allowed size, all groups and
        // children are measured at full height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 0x80000000);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
