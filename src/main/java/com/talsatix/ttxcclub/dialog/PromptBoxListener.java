/*
 * Single-method callback whose promptConfirm takes no arguments, returns nothing.
 */
package com.talsatix.ttxcclub.dialog;

public interface PromptBoxListener {

    void promptConfirm();
}
