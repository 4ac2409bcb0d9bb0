/*
 * Hosts RealTimeFragment inside the frame_real_time container and closes when its back button is
 * tapped.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.RealTimeFragment;

/**
 * 实时记录
 */
public class RealTimeActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        // The fragment transaction is committed asynchronously, so the fragment's view exists only
        // after the transaction runs.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_real_time, new RealTimeFragment()).commit();
    }

    private void setListener() {
        int[] items = {R.id.real_time_back};
        for (int id : items) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_time_back:
                // The back button closes this screen with finish() rather than onBackPressed().
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_real_time;
    }
}
