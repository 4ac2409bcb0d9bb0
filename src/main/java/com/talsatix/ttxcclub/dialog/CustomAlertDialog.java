package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.R;

/**
 * The two-button prompt with a content area: CustomAlertDialogForLogin's title and buttons, plus
 * the views given to addContentView (that one adds none).
 */
public class CustomAlertDialog extends CustomAlertDialogForLogin {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.custom_alert_dialog;
    }

    @Override
    public void addContentView(View view) {
        ((LinearLayout) findViewById(R.id.custom_alert_dialog_content)).addView(view);
    }
}
