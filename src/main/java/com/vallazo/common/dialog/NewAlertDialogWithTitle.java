/*
 * A two-button message dialog whose views are found in initView() during construction, so the text
 * setters work right away. Either button tells the listener which side was pressed and then closes
 * the dialog.
 */
package com.vallazo.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallazo.common.R;

/**
 * A message dialog with a title and a left and a right button, each reported to OnNewClickListener.
 */
public class NewAlertDialogWithTitle extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mMessage;
    private Button mLeftBtn;
    private Button mRightBtn;
    private OnNewClickListener listener;

    public NewAlertDialogWithTitle(Context context) {
        super(context);
        // Runs initView() before setListener(), so the buttons exist when their click handlers are
        // set.
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.new_alert_dialog_with_title;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
        mTitle = findViewById(R.id.new_alert_title);
        mMessage = findViewById(R.id.new_alert_message);
        mLeftBtn = findViewById(R.id.new_alert_btn_left);
        mRightBtn = findViewById(R.id.new_alert_btn_right);
    }

    /**
     * Sets the layout's title text view, not the window title Dialog would otherwise use.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int title) {
        mTitle.setText(title);
    }

    public void setMessage(CharSequence msg) {
        mMessage.setText(msg);
    }

    public void setMessage(int msg) {
        mMessage.setText(msg);
    }

    public void setLeftButton(CharSequence text) {
        mLeftBtn.setText(text);
    }

    public void setLeftButton(int text) {
        mLeftBtn.setText(text);
    }

    public void setRightButton(CharSequence text) {
        mRightBtn.setText(text);
    }

    public void setRightButton(int text) {
        mRightBtn.setText(text);
    }

    /**
     * May be null or set after show(); it is read only when a button is clicked.
     */
    public void setOnNewClickListener(OnNewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setListener() {
        // Keeps the base show listener that plays the entrance effect.
        super.setListener();
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the press is not reported, but the dialog still closes.
        if (listener != null) {
            if (v.getId() == R.id.new_alert_btn_left) {
                listener.onLeftClick();
            } else if (v.getId() == R.id.new_alert_btn_right) {
                listener.onRightClick();
            }
        }
        // Any click, left or right, dismisses the dialog after the listener has run.
        dismiss();
    }
}
