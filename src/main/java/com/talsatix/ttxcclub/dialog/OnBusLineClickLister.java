/*
 * Guide dialog callbacks; GuideDialog2 calls only clickOk, from finish buttons.
 */
package com.talsatix.ttxcclub.dialog;

public interface OnBusLineClickLister {

    void clickBusLine();

    //确定/点我报名
    void clickOk();

    //取消
    void clickCancel();
}
