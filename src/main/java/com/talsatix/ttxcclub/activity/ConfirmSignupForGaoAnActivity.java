/*
 * Shows, read-only, the sign-up data passed in the intent's extras: name, phone, ID type with
 * number, class choice, application type and the recipient line for mailed papers. Back is the
 * only action.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

/**
 * Confirmation of a GaoAn sign-up application (from OnlineSignupForGaoAnActivity): what was sent
 * and the admissions department that the papers are mailed to.
 */
public class ConfirmSignupForGaoAnActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        // The back listener is set before the extras check, so back still works when the screen
        // opens with no extras and every label keeps the layout's text.
        findViewById(R.id.confirm_signup_btn_back).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        ((TextView) findViewById(R.id.confirm_signup_tv_name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.confirm_signup_tv_phone)).setText(extras.getString("phone"));
        ((TextView) findViewById(R.id.confirm_signup_tv_card)).setText(extras.getString("idType") + " " + extras.getString("card"));
        ((TextView) findViewById(R.id.confirm_signup_tv_class)).setText(extras.getString("carTypeChoose"));
        ((TextView) findViewById(R.id.confirm_signup_tv_application_type)).setText(extras.getString("ApplicationType"));
        ((TextView) findViewById(R.id.confirm_signup_tv_addressee)).setText(extras.getString("addressee") + " "
                + extras.getString("phoneNum") + " " + extras.getString("jsAddress"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_signup_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_confirm_signup_for_gaoan;
    }
}
