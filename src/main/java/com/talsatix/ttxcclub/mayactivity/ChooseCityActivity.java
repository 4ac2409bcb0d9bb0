/*
 * Screen with a back button and an action button. The action button also goes back, unless the
 * screen was opened with a true "signUp" extra; then it opens PrepareExam2Activity and closes
 * itself.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.activity.PrepareExam2Activity;

public class ChooseCityActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * Stays false when there are no extras, and getBoolean also gives false for a missing key.
     */
    private boolean signUp = false;
    private TextView tvVersionName;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null)
            return;
        signUp = mBundle.getBoolean("signUp");
    }

    private void setListener() {
        for (int id : new int[]{R.id.btn_back, R.id.iv_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choose_city;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_btn:
                // Without signUp, the action button behaves exactly like back.
                if (!signUp) {
                    onBackPressed();
                } else {
                    switchActivity(PrepareExam2Activity.class, null);
                    // Finishing removes this screen, so back from PrepareExam2Activity skips past
                    // it.
                    finish();
                }
                break;
        }
    }
}
