/*
 * Shows the outdoor sales screen from its layout; its only behaviour is a back button that calls
 * onBackPressed.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;

/**
 * 功能描述: 外出销售界面
 */

public class OutDoorSellActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        setListener();
    }

    private void setListener() {
        // Only practice_btn_back is wired; no other view in the layout gets click handling here.
        for (int id : new int[]{R.id.practice_btn_back}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_out_door_sell;
    }
}
