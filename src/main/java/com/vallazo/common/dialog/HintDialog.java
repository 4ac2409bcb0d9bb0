/*
 * A one-button message dialog. The caller sets the message and, optionally, the button text, and
 * the confirm click calls OnHintListener.onHint before closing the dialog. It reports RotateBottom
 * as its effect type.
 */
package com.vallazo.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallazo.common.R;
import com.vallazo.common.effects.EffectsType;

/**
 * 应用的消息提示框：需要显示的消息内容
 */

public class HintDialog extends BaseDialog implements View.OnClickListener{

    /**
     * 消息通知
     */
    private TextView message;

    /**
     * 确定按钮，没有取消按钮
     */
    private Button btnConfirm;

    /**
     * 事件监听
     */
    private OnHintListener listener;

    public HintDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.hint_dialog;
    }

    @Override
    protected void initView() {
        mainView = findViewById(R.id.main);
        message = findViewById(R.id.hint_message);
        btnConfirm = findViewById(R.id.hint_btn_confirm);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.hint_btn_confirm).setOnClickListener(this);
    }

    public void setOnHintListener(OnHintListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button dismisses the dialog here; unlike NewAlertDialog, a click from
        // any other view routed to this method leaves the dialog open.
        if (v.getId() == R.id.hint_btn_confirm) {
            if (null != listener) {
                listener.onHint();
            }
            dismiss();
        }
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setMessage(int msg) {
        message.setText(msg);
    }

    public void setBtnConfirm(String txt) {
        // Null or empty text keeps the button's layout text; the int overload has no such check
        // and always sets the resource.
        if (!TextUtils.isEmpty(txt)) {
            btnConfirm.setText(txt);
        }
    }

    public void setBtnConfirm(int txt) {
        btnConfirm.setText(txt);
    }

    @Override
    protected EffectsType initEffectsType() {
        return EffectsType.RotateBottom;
    }
}
