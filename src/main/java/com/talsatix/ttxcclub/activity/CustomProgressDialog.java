package com.talsatix.ttxcclub.activity;

import android.content.Context;

import com.vallazo.common.R;

/**
 * The common waiting dialog as the contract screen makes it: with a message and its spinner
 * drawable (the common dialog draws its own spinner, so that drawable is not used).
 */
public class CustomProgressDialog extends com.vallazo.common.dialog.CustomProgressDialog {

    public CustomProgressDialog(Context context, String message, int spinnerDrawable) {
        super(context, message, R.style.BaseDialogStyle);
    }
}
