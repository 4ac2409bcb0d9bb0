/*
 * Shows a non-cancellable message dialog with a title, caller-supplied content views and one
 * button. A tap on the button notifies the OnSingleBtnClickListener set through
 * setOnSingleBtnClickListenerr and then closes the dialog. The nested interface is the callback
 * type for that button.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;
import com.vallazo.common.effects.EffectsType;

public class PaymentPointDialogSingleBtn extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private LinearLayout mLlContent;
    private Button mBtn;
    private OnSingleBtnClickListener listener;

    public PaymentPointDialogSingleBtn(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.payment_point_dialog_single_button;
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }

    @Override
    protected void initView() {
        // Back and outside touches are disabled, so the button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
        mTitle = (TextView) findViewById(R.id.custom_alert_dialog_title);
        mLlContent = (LinearLayout) findViewById(R.id.custom_alert_dialog_content);
        mBtn = (Button) findViewById(R.id.custom_alert_dialog_btn);
    }

    @Override
    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    @Override
    public void setTitle(int id) {
        mTitle.setText(id);
    }

    /**
     * Appends to the content container, so repeated calls stack views in call order.
     */
    public void addContentView(View context) {
        mLlContent.addView(context);
    }

    public void setButton(CharSequence btnOK) {
        mBtn.setText(btnOK);
    }

    public void setButton(int btnOKId) {
        mBtn.setText(btnOKId);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnSingleBtnClickListenerr(OnSingleBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBtn.setOnClickListener(this);
    }

    /**
     * Its single callback fires before the dialog closes.
     */
    public interface OnSingleBtnClickListener {
        void onSingleBtnClick();
    }

    @Override
    public void onClick(View view) {
        // Only the button is registered with this handler. dismiss runs for any view id, after the
        // listener when the id matches.
        int i = view.getId();
        if (i == R.id.custom_alert_dialog_btn) {
            if (null != listener) {
                listener.onSingleBtnClick();
            }
        }
        dismiss();
    }
}
