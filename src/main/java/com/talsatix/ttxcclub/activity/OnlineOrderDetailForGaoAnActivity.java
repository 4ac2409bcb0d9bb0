package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;

/**
 * An enrollment order made with template 2, whose form also asks for the application type and
 * the place of household registration: the order detail plus those two.
 */
public class OnlineOrderDetailForGaoAnActivity extends OnlineOrderDetailActivity {

    @Override
    protected void init() {
        super.init();
        if (history == null) {
            return;
        }
        findViewById(R.id.layout_gao_an).setVisibility(View.VISIBLE);
        setText(R.id.tv_application_type, history.getApplicationTypeId());
        setText(R.id.tv_native_place, history.getNativeNamedt());
    }
}
