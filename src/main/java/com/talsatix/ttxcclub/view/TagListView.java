package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The label row of a goods detail (the detail screens only keep a field of this type). */
public class TagListView extends LinearLayout {

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
