/*
 * Carries one clickable range for MultiActionTextView: the builder to mark, the offsets passed to
 * setSpan, and the listener. It also holds two values that are only handed back to that listener
 * on click.
 */
package com.vallazo.common.view.multiactiontextview;

import android.text.SpannableStringBuilder;

/**
 * 一段可点击文字：在 stringBuilder 中的起止位置、点击类型、附带的数据和点击监听
 */
public class InputObject {

    /**
     * Inclusive start offset into stringBuilder.
     */
    private int startSpan;
    /**
     * Exclusive end offset. It must lie within the builder's length when the span is added, or
     * setSpan throws.
     */
    private int endSpan;
    private SpannableStringBuilder stringBuilder;
    private MultiActionTextviewClickListener multiActionTextviewClickListener;
    private int operationType;
    private Object inputObject;

    public int getStartSpan() {
        return startSpan;
    }

    public void setStartSpan(int startSpan) {
        this.startSpan = startSpan;
    }

    public int getEndSpan() {
        return endSpan;
    }

    public void setEndSpan(int endSpan) {
        this.endSpan = endSpan;
    }

    public SpannableStringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(SpannableStringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    public MultiActionTextviewClickListener getMultiActionTextviewClickListener() {
        return multiActionTextviewClickListener;
    }

    public void setMultiActionTextviewClickListener(MultiActionTextviewClickListener listener) {
        this.multiActionTextviewClickListener = listener;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public Object getInputObject() {
        return inputObject;
    }

    public void setInputObject(Object inputObject) {
        this.inputObject = inputObject;
    }
}
