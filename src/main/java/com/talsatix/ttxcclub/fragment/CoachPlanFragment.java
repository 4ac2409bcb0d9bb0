/*
 * Shows the coach training plan layout. Its view and listener setup methods are empty, so the
 * fragment only supplies its layout.
 */
package com.talsatix.ttxcclub.fragment;

import android.view.View;

import com.talsatix.ttxcclub.R;

/*教练训练计划界面*/
public class CoachPlanFragment extends DataLoadFragment implements View.OnClickListener {

    @Override
    protected void init() {
        initView();
        setListener();
    }

    /*初始化界面*/
    private void initView() {

    }

    /*设置监听事件*/
    private void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_coach_plan;
    }
}
