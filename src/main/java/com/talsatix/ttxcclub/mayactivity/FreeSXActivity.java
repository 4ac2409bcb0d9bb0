/*
 * Shows the activity_free_sx layout with only its back button wired; a tap on it calls
 * onBackPressed. Nothing is loaded from the network or filled into views.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.DataLoadActivity;

public class FreeSXActivity extends DataLoadActivity implements View.OnClickListener {
    private TextView tvVersionName;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        // Attaches this activity as listener to every id in the array; onClick then dispatches by
        // view id.
        for (int id : new int[]{R.id.btn_back}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private void initView() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_free_sx;
    }
}
