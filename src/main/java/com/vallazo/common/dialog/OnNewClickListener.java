package com.vallazo.common.dialog;

/** Told which of a two-button dialog's buttons was pressed. */
public interface OnNewClickListener {
    void onLeftClick();

    void onRightClick();
}
