/*
 * Shows a non-cancelable alert with a title, a content area that callers fill with addContentView,
 * and a single confirm button, using the confirm_alert_dialog_i_know layout. The constructor's
 * init() call leads to initView, which binds the views, and to setListener, which wires the button
 * to onClick. Every setter depends on those bindings. A press on the button calls
 * PromptBoxListener.promptConfirm when a listener is set, and then always closes the dialog.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;

/**
 * 自定义提示框
 */
public class ConfirmAlertDialobIKnow extends BaseDialog implements View.OnClickListener {

    private Context context;

    private TextView promptBox;
    private LinearLayout promptContent, mLlContent;
    private Button button;

    private PromptBoxListener listener;

    public ConfirmAlertDialobIKnow(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.confirm_alert_dialog_i_know;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.dialog_main);
        button = (Button) findViewById(R.id.confirm_alert_dialog_btn);
        promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);
        promptContent = (LinearLayout) findViewById(R.id.confirm_dialog_content);
    }

    /**
     * @param sequence 对话框标题
     */
    @Override
    public void setTitle(CharSequence sequence) {
        promptBox.setText(sequence);
    }

    /**
     * @param sequence 对话框按钮显示文字
     */
    public void setButton(String sequence) {
        button.setText(sequence);
    }

    /**
     * @param view 添加的布局
     */
    public void addContentView(View view) {
        // Views are appended in call order after any already added; under the Android view rules,
        // adding a view that already has a parent throws.
        promptContent.addView(view);
    }

    public void setPromptBoxListener(PromptBoxListener promptBoxListener) {
        listener = promptBoxListener;
    }

    @Override
    public void onClick(View v) {

        // dismiss() runs after the id check, so the dialog closes on any click routed here,
        // whether or not a listener is set.
        if (v.getId() == R.id.confirm_alert_dialog_btn) {
            if (listener != null) listener.promptConfirm();
        }
        dismiss();
    }

    @Override
    protected void setListener() {
        super.setListener();
        button.setOnClickListener(this);
    }
}
