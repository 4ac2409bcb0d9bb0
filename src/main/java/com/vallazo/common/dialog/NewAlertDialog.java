/*
 * A two-button alert. The caller sets the message, the left and right button texts and an
 * OnNewClickListener, and either button reports its side and then closes the dialog.
 */
package com.vallazo.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallazo.common.R;
import com.vallazo.common.effects.EffectsType;

/**
 * 应用的通知消息
 */

public class NewAlertDialog extends BaseDialog implements View.OnClickListener{

    /**
     * 通知的消息
     */
    private TextView mMessage;

    /**
     * 底部左边按钮
     */
    private Button mLeftBtn;

    /**
     * 底部右边按钮
     */
    private Button mRightBtn;

    /**
     * 事件监听
     */
    private OnNewClickListener listener;

    public NewAlertDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.new_alert_dialog;
    }

    @Override
    protected void initView() {
        // Only outside touches are blocked here; this class does not call setCancelable.
        setCanceledOnTouchOutside(false);

        mainView = findViewById(R.id.main);
        mMessage = findViewById(R.id.new_alert_message);
        mLeftBtn = findViewById(R.id.new_alert_btn_left);
        mRightBtn = findViewById(R.id.new_alert_btn_right);
    }

    /**
     * The CharSequence overloads accept styled text such as a Spanned; the int overloads take
     * string resource IDs.
     */
    public void setMessage(CharSequence msg) {
        mMessage.setText(msg);
    }

    public void setMessage(int msg) {
        mMessage.setText(msg);
    }

    public void setLeftButton(CharSequence msg) {
        mLeftBtn.setText(msg);
    }

    public void setLeftButton(int msg) {
        mLeftBtn.setText(msg);
    }

    public void setRightButton(CharSequence msg) {
        mRightBtn.setText(msg);
    }

    public void setRightButton(int msg) {
        mRightBtn.setText(msg);
    }

    public void setOnNewClickListener(OnNewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view ID picks the callback: left calls onLeftClick, right calls onRightClick, and a
        // null listener skips both.
        if (v.getId() == R.id.new_alert_btn_left) {
            if (null != listener) {
                listener.onLeftClick();
            }
        }else if (v.getId() == R.id.new_alert_btn_right) {
            if (null != listener) {
                listener.onRightClick();
            }
        }
        // dismiss runs after the callback for every click, so a listener that reads or changes the
        // dialog still finds it open.
        dismiss();
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }
}
