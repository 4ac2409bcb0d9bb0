/*
 * Callbacks for NewsDialog's previous, next and confirm buttons.
 */
package com.talsatix.ttxcclub.dialog;

public interface OnNewsClickLister {

    void clickLast();

    void clickNest();

    void determine();
}
