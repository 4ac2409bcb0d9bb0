package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;

/** Shows where the VIN and the engine number stand on a vehicle licence; a tap closes it. */
public class ImageDialog extends BaseDialog implements View.OnClickListener {

    public ImageDialog(Context context) {
        super(context, com.vallazo.common.R.style.BaseDialogStyle);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.image_dialog;
    }

    @Override
    protected void initView() {
        mainView = findViewById(R.id.image_dialog_main);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mainView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
