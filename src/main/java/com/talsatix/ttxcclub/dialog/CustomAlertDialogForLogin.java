/*
 * Offers a non-cancelable two-button choice built from custom_alert_dialog_for_login, with a title
 * and button labels that can each be given as text or as a resource id. setListener points both
 * buttons at onClick, which forwards a left or right tap to a single OnNewClickListener and then
 * dismisses. initEffectsType returns null. addContentView has an empty body, so views passed to it
 * are dropped.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.effects.EffectsType;

/**
 * 自定义提示框
 */
public class CustomAlertDialogForLogin extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private LinearLayout mLlContent;
    private Button mLeftBtn;
    private Button mRightBtn;
    private OnNewClickListener listener;

    public CustomAlertDialogForLogin(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.custom_alert_dialog_for_login;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The root is looked up under R.id.main rather than dialog_main and stored in the
        // inherited mainView field.
        mainView = findViewById(R.id.main);
        mTitle = (TextView) findViewById(R.id.custom_alert_dialog_title);
        mLeftBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_left);
        mRightBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_right);


    }

    @Override
    public void setTitle(CharSequence sequence) {
        mTitle.setText(sequence);
    }

    /**
     * The int overloads pass a string resource id to TextView.setText, which resolves it against
     * the app resources; an id with no matching string throws at that call.
     */
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }


    public void setLeftButton(CharSequence sequence) {
        mLeftBtn.setText(sequence);
    }

    public void setLeftButton(int resId) {
        mLeftBtn.setText(resId);
    }

    public void setRightButton(CharSequence sequence) {
        mRightBtn.setText(sequence);
    }

    public void setRightButton(int resId) {
        mRightBtn.setText(resId);
    }


    /**
     * One listener serves both buttons.
     */
    public void setOnNewClickListener(OnNewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left maps to onLeftClick and right to onRightClick; any other id skips the listener but
        // still reaches dismiss().
        if (id == R.id.custom_alert_dialog_btn_left) {
            if (listener != null) listener.onLeftClick();
        } else if (id == R.id.custom_alert_dialog_btn_right) {
            if (listener != null) listener.onRightClick();
        }

        dismiss();
    }

    /**
     * 不添加任何布局
     */
    public void addContentView(View view) {
    }
}
