/*
 * Shows a non-cancellable dialog for picking a name, a price and a quantity, then hands them to an
 * OnRepairNewClickListener. Callers fill the labels through the setters. The plus and minus
 * buttons move count within 1 to 1000 and redraw it, and the right button reads the trimmed name
 * and price text back before calling onRightClick. Views are bound in initView and wired in
 * setListener, and every setter writes to those bound views, so the views must be bound before any
 * setter runs. The left button and the choose button forward to the listener, and only the left
 * one closes the dialog.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.dialog.BaseDialog;
import com.vallazo.common.effects.EffectsType;

public class RepairAddDialog extends BaseDialog implements View.OnClickListener{
    private LinearLayout mLlContent;
    private TextView mTitle;
    private Button mLeftBtn;
    private Button mRightBtn;
    private TextView tv_name;
    private TextView tv_price;
    private IconFontTextView countReduce;
    private IconFontTextView countAdd;
    private TextView buyCount;
    private String name;
    private String price;
    private IconFontTextView bt_choose_open;
    /**
     * Quantity being chosen. It starts at 1, and the buttons keep it between 1 and 1000, but
     * setCount stores whatever int it parses.
     */
    private int count=1;

    private OnRepairNewClickListener listener;

    public RepairAddDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initView() {
        // The back key and outside taps cannot close the dialog, so it closes only through
        // dismiss, which this class calls only for the left button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 显示内容区域
        mainView = findViewById(R.id.main); // 内容区域
        // 标题
        mTitle = (TextView) findViewById(R.id.custom_alert_dialog_title);
        // 左按钮
        mLeftBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_left);
        // 右按钮
        mRightBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_right);
        // 数量增减
        countReduce = (IconFontTextView) findViewById(R.id.count_reduce);
        countAdd = (IconFontTextView) findViewById(R.id.count_add);
        bt_choose_open = (IconFontTextView) findViewById(R.id.bt_choose_open);
        buyCount = (TextView) findViewById(R.id.buy_count);
        tv_price=(TextView) findViewById(R.id.tv_price);
        tv_name=(TextView) findViewById(R.id.tv_name);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setLeftButton(CharSequence leftBtnText) {
        mLeftBtn.setText(leftBtnText);
    }

    public void setLeftButton(int resId) {
        mLeftBtn.setText(resId);
    }

    public void setRightButton(CharSequence rightBtnText) {
        mRightBtn.setText(rightBtnText);
    }
    public void  setName(CharSequence name){
        tv_name.setText(name);
    }
    public void setPrice(CharSequence price){
        tv_price.setText(price);
    }
    /**
     * Parses the text as an int, so non-numeric input throws NumberFormatException before the
     * label changes. The label shows the raw string, drawn gray for a count of 1 and black for
     * anything else; for example, "3" shows a black 3.
     */
    public void setCount(String count){
        this.count=Integer.parseInt(count);
        buyCount.setText(count);
        if(this.count==1){
            buyCount.setTextColor(Color.GRAY);
        }else{
            buyCount.setTextColor(Color.BLACK);
        }
    }
    public void setRightButton(int resId) {
        mRightBtn.setText(resId);
    }

    public void setOnNewClickListener(OnRepairNewClickListener listener){
        this.listener=listener;
    }

    /**
     * Redraws the quantity label, and string concatenation turns the int into text, so 12 becomes
     * "12".
     */
    private  void showCount(int countNum){
        buyCount.setText(countNum+"");
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        countAdd.setOnClickListener(this);
        countReduce.setOnClickListener(this);
        bt_choose_open.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.repair_add_dialog;
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.custom_alert_dialog_btn_left) {
            if(listener!=null){
                listener.onLeftClick();
            }
            dismiss();
        } else if(v.getId() ==R.id.custom_alert_dialog_btn_right){
            // The submitted values come from the labels as they are shown, trimmed, not from the
            // setter arguments. If either one is empty the listener is not called, and this branch
            // never dismisses.
            name=tv_name.getText().toString().trim();
            price=tv_price.getText().toString().trim();
            if(listener!=null&&name!=null&&!name.isEmpty()&&price!=null&&!price.isEmpty()){
                listener.onRightClick(name,price,count);
            }
        }else if(v.getId() ==R.id.count_reduce){
            // Decrements only above 1, so a tap at 1 just redraws 1. Reaching 1 turns the label
            // gray to mark the floor.
            if(count>1){
                count--;
                if(count==1){
                    buyCount.setTextColor(Color.GRAY);
                }else{
                    buyCount.setTextColor(Color.BLACK);
                }
            }
            showCount(count);
        }else if(v.getId() ==R.id.count_add){
            // Caps the count at 1000, so a tap at 1000 leaves it unchanged and only redraws it.
            if(count<1000){
                count++;
                if(count==1){
                    buyCount.setTextColor(Color.GRAY);
                }else{
                    buyCount.setTextColor(Color.BLACK);
                }
            }
            showCount(count);
        }else if(v.getId() ==R.id.bt_choose_open){
            if(listener!=null){
                listener.onChooseClick();
            }
        }
    }
}
