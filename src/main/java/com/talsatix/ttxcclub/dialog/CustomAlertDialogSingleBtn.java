/*
 * Builds a non-cancelable single-button alert from custom_alert_dialog_single_button, with a
 * title, a content LinearLayout that callers fill through addContentView, and one TextView that
 * acts as the button. initView binds the views and setListener wires the button to onClick.
 * onClick calls the nested OnSingleBtnClickListener when one is set and then dismisses.
 * setVisibleBtn lets callers hide the button while it keeps its space.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;
import com.vallazo.common.effects.EffectsType;

/**
 * 自定义提示框
 */
public class CustomAlertDialogSingleBtn extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private LinearLayout mLlContent;
    private TextView mBtn;
    private OnSingleBtnClickListener listener;

    public CustomAlertDialogSingleBtn(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.custom_alert_dialog_single_button;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
        mTitle = (TextView) findViewById(R.id.custom_alert_dialog_title);
        mLlContent = (LinearLayout) findViewById(R.id.custom_alert_dialog_content);
        mBtn = (TextView) findViewById(R.id.custom_alert_dialog_btn);


    }

    @Override
    public void setTitle(CharSequence sequence) {
        mTitle.setText(sequence);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /**
     * Appends to mLlContent; each call adds one more child, and this class never removes any.
     */
    public void addContentView(View view) {
        mLlContent.addView(view);
    }


    public void setButton(CharSequence sequence) {
        mBtn.setText(sequence);
    }

    public void setButton(int resId) {
        mBtn.setText(resId);
    }

    /**
     * false uses INVISIBLE rather than GONE, so the hidden button still takes up its place and the
     * layout around it does not shift.
     */
    public void setVisibleBtn(boolean visible) {
        mBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    public void setOnSingleBtnClickListenerr(OnSingleBtnClickListener singleBtnClickListener) {
        this.listener = singleBtnClickListener;
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.custom_alert_dialog_btn) {
            if (listener != null) listener.onSingleBtnClick();
        }
        dismiss();
    }


    /**
     * Callback for the single button, called before the dialog dismisses itself.
     */
    public interface OnSingleBtnClickListener {
        /**
         * 确定按钮
         */
        void onSingleBtnClick();

    }

}
