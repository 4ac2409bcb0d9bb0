/*
 * A single-button prompt dialog. The caller sets the title, the button text and any extra views
 * for the middle area, and registers a PromptBoxListener. Pressing the button reports
 * promptConfirm and then closes the dialog.
 */
package com.galdavo.smallvideorecord2.model;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavo.smallvideorecord2.R;
import com.talsatix.ttxcclub.dialog.PromptBoxListener;
import com.vallazo.common.dialog.BaseDialog;

public class ConfirmAlertDialogIKnow extends BaseDialog implements View.OnClickListener {
    private Context context;
    private TextView promptBox;
    private LinearLayout mLlContent;
    private LinearLayout promptContent;
    private Button button;
    private PromptBoxListener listener;

    public ConfirmAlertDialogIKnow(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.confirm_alert_dialog_know;
    }

    @Override
    protected void initView() {
        // Neither the back key nor a touch outside the window closes this dialog, so the button is
        // what the code here offers for closing it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mainView = findViewById(R.id.dialog_main);

        button = findViewById(R.id.confirm_alert_dialog_btn);
        promptBox = findViewById(R.id.prompt_alert_dialog_title);
        promptContent = findViewById(R.id.confirm_dialog_content);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle to write into the layout's own title view; it dereferences
        // promptBox, so initView must have run first.
        promptBox.setText(title);
    }

    /**
     * 设置按钮上的文字
     *
     * @param btnTxt
     */
    public void setButton(String btnTxt) {
        button.setText(btnTxt);
    }

    /**
     * 中间内容
     *
     * @param view
     */
    public void addContentView(View view) {
        // Each call appends another view to the content area, so two calls stack two views; a view
        // that already has a parent makes addView throw IllegalStateException.
        promptContent.addView(view);
    }

    /**
     * 设置弹框的点击事件
     */
    public void setPromptBoxListener(PromptBoxListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setListener() {
        super.setListener();
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the dialog, but only the confirm button notifies the
        // listener; with no listener set, the dialog simply closes.
        if (v.getId() == R.id.confirm_alert_dialog_btn) {
            if (listener != null) {
                listener.promptConfirm();
            }
        }

        dismiss();
    }
}
