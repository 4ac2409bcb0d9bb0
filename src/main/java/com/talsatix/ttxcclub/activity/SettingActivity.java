/*
 * Shows the app's version and lets a signed-in user sign out. The sign-out button sends a LOGOUT
 * request through loadData, and the reply comes back in disposeResult. That method shows the
 * server's message and, only on success, clears the local sign-in with F.logout and closes the
 * screen.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;

/** Settings of a signed-in user: the app's version, and signing out (LOGOUT). */
public class SettingActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.setting_tv_version)).setText("v" + F.VERSION_NAME);
        findViewById(R.id.setting_btn_back).setOnClickListener(this);
        findViewById(R.id.setting_btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                finish();
                break;
            case R.id.setting_btn_logout:
                // The reply to this request arrives later in disposeResult under API.LOGOUT.
                loadData(API.LOGOUT, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is dropped without any notice to the user.
        if (result == null) {
            return;
        }
        if (api == API.LOGOUT) {
            Result r = fromJson(result, Result.class);
            // The message is shown whether the sign-out worked or not; a failed sign-out leaves
            // the user signed in and the screen open.
            showToast(r.getFriendlyMessage());
            if (!r.isSuccess()) {
                return;
            }
            F.logout();
            finish();
        }
    }
}
