package com.talsatix.ttxcclub.zxing;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.activity.BaseActivity;

/**
 * The QR code scanner: a camera preview that returns the text of the code it reads as the
 * "result" extra. Stand-in for the camera and decoder, which this build has not got: nothing is
 * ever read here, so the screen only closes (the caller sees no result).
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_capture;
    }

    @Override
    protected void init() {
        findViewById(R.id.capture_btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
