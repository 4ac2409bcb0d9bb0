/*
 * Binds a form of three text inputs and four text rows from the layout, and listens for clicks on
 * a back button and on the four rows. Only the back button acts, returning through onBackPressed.
 * No request carries extra parameters and no reply is read: initParams passes every param straight
 * to loadData, and disposeResult drops every non-null reply.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;

public class CoachSettleActivity extends DataLoadActivity implements View.OnClickListener {

    private EditText etName, etCoachNo, etIdNo;
    private TextView tvBirth, tvRegion, tvDrivingSchool, tvGender;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        etName = (EditText) this.findViewById(R.id.coach_settle_et_name);
        etCoachNo = (EditText) this.findViewById(R.id.coach_settle_et_coach_no);
        etIdNo = (EditText) this.findViewById(R.id.coach_settle_et_id_no);
        tvBirth = (TextView) this.findViewById(R.id.coach_settle_tv_birth);
        tvRegion = (TextView) this.findViewById(R.id.coach_settle_tv_region);
        tvDrivingSchool = (TextView) this.findViewById(R.id.coach_settle_tv_driving_school);
        tvGender = (TextView) this.findViewById(R.id.coach_settle_tv_gender);
    }

    private void setListener() {
        int[] ids = new int[]{R.id.coach_settle_btn_back, R.id.coach_settle_rl_birth,
                R.id.coach_settle_rl_region, R.id.coach_settle_rl_driving_school,
                R.id.coach_settle_rl_gender};
        // Each listed id must exist in the layout, because the result of findViewById is used
        // without a null check.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button acts; the four row cases return without doing anything.
        switch (v.getId()) {
            case  R.id.coach_settle_btn_back:
                onBackPressed();
                break;
            case R.id.coach_settle_rl_birth:
                break;
            case R.id.coach_settle_rl_region:
                break;
            case R.id.coach_settle_rl_driving_school:
                break;
            case R.id.coach_settle_rl_gender:
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        // No API adds fields here, so every param reaches loadData unchanged.
        switch (param.getApi()) {
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coach_settle;
    }

}
