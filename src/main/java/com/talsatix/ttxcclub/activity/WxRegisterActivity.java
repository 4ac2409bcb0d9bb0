/*
 * Links a WeChat open id to a phone number: the screen reads the id from the launching intent,
 * asks the server to text a code to the entered phone, then submits id, phone and code together.
 * Button clicks check the inputs and copy phone and captcha into fields, which initParams later
 * reads to fill the request for the chosen API value, and disposeResult handles each JSON reply. A
 * successful code request starts a 60-second countdown that disables the code button. A successful
 * registration returns RESULT_OK to the caller and closes the screen.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;

/**
 * 微信登录--注册
 *
 */
public class WxRegisterActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Stays null when the intent has no extras, and is empty when the extras lack the key; it is
     * sent unchanged with the registration request.
     */
    private String wxOpenId;        //微信公号端识别码

    private EditText etPhone;       //手机号
    private EditText etCaptcha;     //验证码
    private TextView btnGetCaptcha; //获取验证码

    /**
     * Copied from the inputs when a button is pressed, so request parameters come from these
     * fields rather than from the views.
     */
    private String phone;
    private String captcha;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wxOpenId = extras.getString("WX_OPEN_ID", "");
        }
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.register_et_phone);
        etCaptcha = (EditText) findViewById(R.id.register_et_captcha);
        btnGetCaptcha = (TextView) findViewById(R.id.register_btn_get_captcha);
    }

    private void setListener() {
        int[] viewIds = new int[]{
                R.id.register_btn_back,
                R.id.register_btn_next,
                R.id.register_btn_get_captcha
        };
        for(int viewId : viewIds) findViewById(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard only when some view holds focus, before acting on the button.
        if (this.getCurrentFocus() != null) hideSoftInput();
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
        }
    }

    /**
     * Only an empty phone is rejected here; any non-empty text is sent as the phone number.
     */
    private void checkBeforeGetCaptcha() {
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        loadData(API.GET_SHORT_MSG_CODE, true);
    }

    /**
     * The phone is checked before the code, so with both empty only the phone prompt appears; both
     * fields are stored even when a check fails.
     */
    private void checkBeforeGo2Next() {
        phone = etPhone.getText().toString();
        captcha = etCaptcha.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        }
        loadData(API.WX_REGISTER, true);
    }

    @Override
    protected void initParams(MParam param) {
        // Each API value gets its own parameter set; any other value passes through to loadData
        // unchanged.
        switch (param.getApi()) {
            case GET_SHORT_MSG_CODE:
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                param.addParam("authPwd", "YOUR_AUTH_PWD");
                break;
            case WX_REGISTER:
                param.addParam("wxOpenId", wxOpenId);
                param.addParam("phoneNum", phone);
                param.addParam("msgCode", captcha);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        // A null reply ends handling silently, with no toast.
        if(jsonStr == null) return;
        Result result;
        switch (api) {
            case GET_SHORT_MSG_CODE:    //获取验证码
                result = fromJson(jsonStr, Result.class);
                // The server message is shown on success and failure alike, but the countdown
                // starts only on success, so after a failed request the button stays usable at
                // once.
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) return;
                startCountDownForNextSend();
                break;
            case WX_REGISTER:           //注册
                result = fromJson(jsonStr, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // The empty intent carries no data back; the caller learns of success only through
                // RESULT_OK.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    /**
     * 开始一段时间后再次发起获取短信校验码
     */
    protected void startCountDownForNextSend() {
        // 60000 ms in steps of 1000 ms gives about 60 ticks counting down from about 60 seconds
        // before onFinish re-enables the button; each call creates an independent timer.
        new TimeCount(60000, 1000).start();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wx_register;
    }

    /**
     * 功能：自定义获取验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown, so no new code
            // request can start until onFinish.
            btnGetCaptcha.setEnabled(false);
            // Integer division truncates, so with 59500 ms left the label shows 59 seconds.
            String str = millisUntilFinished / 1000 + "秒";
            btnGetCaptcha.setText(str + "后重试");
        }

        @Override
        public void onFinish() {
            btnGetCaptcha.setEnabled(true);
            btnGetCaptcha.setText("获取验证码");
        }
    }

}
