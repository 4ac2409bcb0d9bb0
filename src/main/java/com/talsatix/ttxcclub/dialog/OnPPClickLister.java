/*
 * Consent callbacks: accept, decline, and tapped link number 1 or 2.
 */
package com.talsatix.ttxcclub.dialog;

public interface OnPPClickLister {

    void clickYes();

    void clickNo();

    void clickLink(int index);
}
