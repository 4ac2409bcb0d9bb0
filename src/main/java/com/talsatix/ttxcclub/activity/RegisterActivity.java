/*
 * First registration step. It collects name, phone and captcha and can request an SMS code for the
 * phone, then passes the three values on to RegisterNextActivity without registering anything
 * itself. Asking for a code stores the phone in a field that initParams reads, and a successful
 * reply starts a 60-second countdown that keeps the code button disabled. The screen closes itself
 * on resume whenever F.isLogin() is true.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;

public class RegisterActivity extends DataLoadActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    private EditText etCaptcha;
    private TextView btnGetCaptcha;
    /**
     * Countdown for the code button. It is cancelled in onDestroy so it stops touching the button
     * once the screen is gone.
     */
    private TimeCount timer;

    /**
     * Copied from the inputs on each button press. phone must be set before the code request
     * because initParams reads it.
     */
    private String name;
    private String phone;
    private String captcha;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        etName = findViewById(R.id.register_et_name);
        etPhone = findViewById(R.id.register_et_phone);
        etCaptcha = findViewById(R.id.register_et_captcha);
        btnGetCaptcha = findViewById(R.id.register_btn_get_captcha);
    }

    private void setListener() {
        for (int id : new int[]{R.id.register_btn_back, R.id.register_btn_next, R.id.register_btn_get_captcha}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden only when some view holds focus.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        //响应点击事件
        switch (v.getId()) {
            case R.id.register_btn_back:
                onBackPressed();
                break;
            case R.id.register_btn_next:
                checkBeforeGo2Next();
                break;
            case R.id.register_btn_get_captcha:
                checkBeforeGetCaptcha();
                break;
            default:
                break;
        }
    }

    private void checkBeforeGetCaptcha() {
        phone = etPhone.getText().toString();

        // Only emptiness is checked here; the phone number's format is not checked on this screen.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        loadData(API.GET_SHORT_MSG_CODE, true);
    }

    private void checkBeforeGo2Next() {
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        captcha = etCaptcha.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone_num", phone);
        bundle.putString("captcha", captcha);

        // The values travel as extras named name, phone_num and captcha, and RegisterNextActivity
        // reads them back by the same keys.
        switchActivity(RegisterNextActivity.class, bundle);
    }


    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_SHORT_MSG_CODE:
                mParam.addParam("phoneNum", phone);
                // The behavior value marks the code as one requested for registration.
                mParam.addParam("behavior", ShortMsgCodeBehavior.REGISTER.getValue());
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }

        switch (api) {
            case GET_SHORT_MSG_CODE:
                Result resultCode = fromJson(result, Result.class);
                // The server's message is shown whether or not the request succeeded, but the
                // countdown starts only on success.
                showToast(resultCode.getFriendlyMessage());
                if (!resultCode.isSuccess()) {
                    return;
                }
                startCountDownForNextSend();
                break;
            default:
                break;
        }
    }

    protected void startCountDownForNextSend() {
        // 60000 ms in total with 1000 ms ticks gives a 60-second wait before a new code can be
        // requested.
        timer = new TimeCount(60000, 1000);
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user has no use for this form, so it closes on every resume while
        // F.isLogin() is true.
        if (F.isLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button and restores its label once the 60 seconds have run out.
            btnGetCaptcha.setEnabled(true);
            btnGetCaptcha.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnGetCaptcha.setEnabled(false);
            // Integer division drops the fraction, so 42700 ms remaining shows as 42 seconds.
            String time = millisUntilFinished / 1000 + "秒";
            btnGetCaptcha.setText(time + "后重试");
        }
    }
}
