/*
 * Shows the peccancy inquiry layout, and its only wired control is a back button that calls
 * onBackPressed. Nothing is loaded or requested.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;

public class PeccancyInqueryActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        // Kept as an array so that more buttons can share this onClick by adding their ids.
        int[] btnIDs = new int[]{R.id.peccancy_inquery_btn_back};
        for (int btnID : btnIDs) {
            findViewById(btnID).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.peccancy_inquery_btn_back:
                onBackPressed();
                break;
        }
    }

    private void initView() {

    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_peccancy_inquery;
    }

}
