package com.vallazo.common.dialog;

/** Told when the button of a HintDialog is pressed. */
public interface OnHintListener {
    void onHint();
}
