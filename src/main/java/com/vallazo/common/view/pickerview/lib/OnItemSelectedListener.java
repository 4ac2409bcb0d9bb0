/*
 * Callback that WheelView fires with the current index whenever a drag ends.
 */
package com.vallazo.common.view.pickerview.lib;

/**
 * 滚轮停在某项时的监听
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
