/*
 * A modal waiting dialog: the constructor stores the optional text, then init() inflates the
 * layout and initView() either shows that text or hides the text line.
 */
package com.vallazo.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallazo.common.R;

/**
 * The waiting dialog shown while a request runs: a spinner and an optional text.
 */
public class CustomProgressDialog extends BaseDialog {

    private TextView tvMessage;
    private String message;

    public CustomProgressDialog(Context context) {
        this(context, null, R.style.BaseDialogStyle);
    }

    public CustomProgressDialog(Context context, String message, int theme) {
        super(context, theme);
        // Stored before init(), since initView() reads it; a null or empty text hides the message
        // line.
        this.message = message;
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.custom_progress_dialog;
    }

    @Override
    protected void initView() {
        // Taps outside do not close it; the caller dismisses it.
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
        tvMessage = findViewById(R.id.custom_progress_message);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
    }
}
