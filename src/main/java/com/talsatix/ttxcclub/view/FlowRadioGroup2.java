package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;

/** The video home's category panel: a RadioGroup whose buttons wrap to new rows (as FlowRadioGroup). */
public class FlowRadioGroup2 extends FlowRadioGroup {

    public FlowRadioGroup2(Context context) {
        super(context);
    }

    public FlowRadioGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
