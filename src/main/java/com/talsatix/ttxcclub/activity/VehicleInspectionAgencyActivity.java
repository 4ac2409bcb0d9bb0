/*
 * Shows the vehicle inspection agency layout and wires only its back button. The data-loading
 * hooks pass every request through unchanged and react only to a failed MIXEDLOGIN result, by
 * showing its message.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultLogin;

public class VehicleInspectionAgencyActivity extends DataLoadActivity implements View.OnClickListener{

    @Override
    protected void init() {
        initView();

        setListener();

    }

    /**
     * Each id in the array gets this activity as its click listener, so adding a button means
     * adding its id here and a case in onClick.
     */
    private void setListener() {
        int[] clickableID = {
                R.id.login_btn_back,
        };

        for (int i : clickableID) {
            findViewById(i).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {

        // Any open soft keyboard is hidden before the click is handled.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.login_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case MIXEDLOGIN:
                ResultLogin resultLogin = fromJson(result, ResultLogin.class);
                // A failed login shows the server's friendly message; a successful one does
                // nothing further here.
                if (!resultLogin.isSuccess()) {
                    showToast(resultLogin.getFriendlyMessage());
                    return;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vehicle_inspection_agency;
    }

    private void initView() {

    }

}
