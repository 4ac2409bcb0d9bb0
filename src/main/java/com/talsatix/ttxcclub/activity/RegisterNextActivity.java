/*
 * Second registration step. It takes name, phone and captcha from the previous screen, asks for
 * the password twice and sends everything in a REGISTER request. On success the returned profile
 * is given the returned token and passed to F.login, and the screen finishes.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.User;
import com.talsatix.ttxcclub.result.ResultRegister;

public class RegisterNextActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Values from RegisterActivity's extras; they stay null when the intent carries no extras.
     */
    private String phone;
    private String name;
    private String captcha;

    private EditText etPwd;
    private EditText etConfirmPwd;

    /**
     * Read from the inputs on the finish tap and then used by initParams, so they must be set
     * before loadData.
     */
    private String pwd;
    private String confirmPwd;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        name = bundle.getString("name");
        phone = bundle.getString("phone_num");
        captcha = bundle.getString("captcha");
    }

    private void initView() {
        etPwd = findViewById(R.id.register_next_et_pwd);
        etConfirmPwd = findViewById(R.id.register_next_et_confirm_pwd);
    }

    private void setListener() {
        for (int id : new int[]{R.id.register_next_btn_back, R.id.register_next_btn_finish}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        //响应点击事件
        switch (v.getId()) {
            case R.id.register_next_btn_back:
                onBackPressed();
                break;
            case R.id.register_next_btn_finish:
                checkBeforeRegister();
                break;
            default:
                break;
        }
    }

    private void checkBeforeRegister() {
        pwd = etPwd.getText().toString();
        confirmPwd = etConfirmPwd.getText().toString();

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请输入确认密码");
            return;
        }

        // The comparison is exact, so "abc" and "abc " count as different and no request is sent.
        if (!pwd.equals(confirmPwd)) {
            showToast("请确认输入的密码一致");
            return;
        }

        loadData(API.REGISTER, true);
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case REGISTER:
                mParam.addParam("phoneNum", phone);
                mParam.addParam("name", name);
                mParam.addParam("password", pwd);
                mParam.addParam("confirmPassword", confirmPwd);
                mParam.addParam("shortMsgCode", captcha);
                // Gender is always sent as 0 and the driving school comes from F.drivingSchoolId,
                // since this form asks for neither.
                mParam.addParam("gender", 0);
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response or a failed result leaves the user on this screen; a failure shows the
        // server's message.
        if (result == null) {
            return;
        }

        switch (api) {
            case REGISTER:
                ResultRegister resultRegister = fromJson(result, ResultRegister.class);
                showToast(resultRegister.getFriendlyMessage());
                if (!resultRegister.isSuccess()) {
                    return;
                }
                //注册成功后直接登录
                User user = resultRegister.getData().getUserProfile();
                // The token arrives next to the profile rather than inside it, so it is copied
                // onto the user before F.login.
                user.setToken(resultRegister.getData().getToken());
                F.login(user);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register_next;
    }
}
