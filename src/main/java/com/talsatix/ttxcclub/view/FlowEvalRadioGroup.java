package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;

/** The option buttons of an evaluation question: a FlowRadioGroup (buttons wrap into rows). */
public class FlowEvalRadioGroup extends FlowRadioGroup {

    public FlowEvalRadioGroup(Context context) {
        super(context);
    }

    public FlowEvalRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
