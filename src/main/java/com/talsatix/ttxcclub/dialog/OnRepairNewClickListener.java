/*
 * Choose, left and right callbacks; right passes location, remark, position.
 */
package com.talsatix.ttxcclub.dialog;

public interface OnRepairNewClickListener {

    void onChooseClick();

    void onRightClick(String location,String remark,int position);

    void onLeftClick();

}
