/*
 * Shows the loan-calculation layout and wires only the back button. initParams and disposeResult
 * handle no API cases, so any request passes to loadData without extra parameters and any non-null
 * result is ignored.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;

/**
 * 贷款计算
 */
public class LoansCalculateActivity extends DataLoadActivity implements View.OnClickListener{

    @Override
    protected void init() {
        initView();
        setListener();
    }
    private void setListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_loans_calculation;
    }
    @Override
    protected void initParams(MParam mParam) {
        // The switch has no cases, so no API gets any extra parameters.
        switch(mParam.getApi()) {

        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {

        }
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back:
                onBackPressed();

                break;
        }
    }

    private void initView() {

    }


}
