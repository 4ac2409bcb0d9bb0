/*
 * Shows fragment_engagement_available and makes this fragment the click listener for its
 * from-date, to-date and query controls. No API gets extra parameters in initParams, and
 * disposeResult parses no response type.
 */
package com.talsatix.ttxcclub.fragment;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;

/**
 *
 * 约考学车
 */

public class EngagementAvailableFragment extends DataLoadFragment implements View.OnClickListener {

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener(){
        findViewById(R.id.student_available_plan_rb_date_from).setOnClickListener(this);
        findViewById(R.id.student_available_plan_rb_date_to).setOnClickListener(this);
        findViewById(R.id.student_available_plan_btn_query).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.student_available_plan_rb_date_from:

                break;
            case R.id.student_available_plan_rb_date_to:
                break;
            case R.id.student_available_plan_btn_query:

                break;
        }
    }

    // 初始化控件
    private void initView() {
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {

        }
        // Every request is passed on unchanged, since no API gets parameters here.
        loadData(mParam);
    }

    // Fragment里面的数据逻辑：
    @Override
    protected void disposeResult(API api, String result) {
        // Null responses are dropped before any API is checked.
        if(result == null) return;
        switch (api) {
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_engagement_available;
    }
}
