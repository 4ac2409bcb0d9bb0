/*
 * Entry screen for booking a car: it inflates its layout, keeps the phone-number input, and routes
 * clicks on three views to one handler. Two of those clicks open settle screens: the student one
 * with a booking flag, the coach one with no extras.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CoachSettleActivity;
import com.talsatix.ttxcclub.activity.StudentSettleActivity;

/**
 * @Description:约车入口页
 */
public class DatingCarIndexFragment extends DataLoadFragment implements
        View.OnClickListener {
    // ###############   视图控件   ###############

    // 手机号输入框
    private EditText etPhoneNum;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dating_car_index;
    }

    /**
     * The view must be looked up before the listeners are set, so initView runs first.
     */
    @Override
    protected void init() {
        initView();
        setListener();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        etPhoneNum = (EditText) findViewById(R.id.dating_car_et_phone_num);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // All three views share this fragment as their listener, and onClick tells them apart by
        // id.
        findViewById(R.id.dating_car_btn_inquery).setOnClickListener(this);
        findViewById(R.id.dating_car_rl_via_student_num).setOnClickListener(
                this);
        findViewById(R.id.dating_car_rl_settled_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dating_car_btn_inquery:
                // 查询按钮不做处理
                break;
            // The settle_from_appt flag set to true tells StudentSettleActivity that the user came
            // from this booking entry.
            case R.id.dating_car_rl_via_student_num:
                Bundle bundle = new Bundle();
                bundle.putBoolean("settle_from_appt", true);
                switchActivity(StudentSettleActivity.class, bundle);
                break;
            case R.id.dating_car_rl_settled_now:
                // The coach screen is opened with a null bundle, so it gets no extras.
                switchActivity(CoachSettleActivity.class, null);
                break;
            default:
                break;
        }
    }


}
