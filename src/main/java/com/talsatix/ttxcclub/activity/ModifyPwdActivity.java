/*
 * Changes the password. Submit reads the three fields and checks them in order: original, new and
 * confirmation must each be non-empty, then the new value must equal the confirmation. Only then
 * is CHANGE_PASSWORD sent with all three values. The reply's message is shown, and the activity
 * closes only on success.
 */
package com.talsatix.ttxcclub.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;

public class ModifyPwdActivity extends DataLoadActivity implements View.OnClickListener {
    private EditText etOriginalPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    /**
     * Captured at submit time; initParams sends these copies, not the live field text.
     */
    private String originalPwd;
    private String newPwd;
    private String confirmPwd;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        etOriginalPwd = (EditText) findViewById(R.id.modify_pwd_et_original_password);
        etNewPwd = (EditText) findViewById(R.id.modify_pwd_et_new_password);
        etConfirmPwd = (EditText) findViewById(R.id.modify_pwd_et_confirm_password);
    }

    private void setListener() {
        int[] resId = {
                R.id.modify_pwd_btn_back,
                R.id.modify_pwd_btn_submit,
        };
        for (int id : resId) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before either button acts.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (view.getId()) {
            case R.id.modify_pwd_btn_back://返回
                onBackPressed();
                break;
            case R.id.modify_pwd_btn_submit:
                checkBeforeSubmit();
                break;
        }
    }

    private void checkBeforeSubmit() {
        originalPwd = etOriginalPwd.getText().toString();
        newPwd = etNewPwd.getText().toString();
        confirmPwd = etConfirmPwd.getText().toString();
        // The first failing check shows its message and stops. Example: empty new and confirm
        // fields report only the missing new password.
        if (TextUtils.isEmpty(originalPwd)) {
            showToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请输入确认密码");
            return;
        }
        // Exact, case-sensitive match: "Abc1" and "abc1" differ. The original password is never
        // compared with the new one here.
        if (!newPwd.equals(confirmPwd)) {
            showToast("请确认输入的密码一致");
            return;
        }
        loadData(API.CHANGE_PASSWORD, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case CHANGE_PASSWORD:
            	param.addParam("oldPassWord", originalPwd);
            	param.addParam("newPassword", newPwd);
            	// The confirmation is sent as well, even though it has already been checked equal
            	// to the new password.
            	param.addParam("confirmNewPassword", confirmPwd);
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
            case CHANGE_PASSWORD:
            	Result res = fromJson(result, Result.class);
     
                // The server message is shown whether the change succeeded or not.
                showToast(res.getFriendlyMessage());
                if (!res.isSuccess()) {
                    return;
                }
                // Closes without setting a result code, unlike the name editor.
                finish();
                break;
        }
    }

}
