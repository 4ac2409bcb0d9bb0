/*
 * Resets a password by phone number in two requests: GET_SHORT_MSG_CODE asks for a code with the
 * FORGET_PWD behavior, and FORGET_PASSWORD submits the phone, the code and the new password twice.
 * Inputs are read from the fields into shared string fields just before each request, and
 * initParams copies them into it. A successful code request starts a 60-second countdown on the
 * get-code button; a successful reset closes the screen.
 */
package com.talsatix.ttxcclub.activity;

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

public class ForgetPwdActivity extends DataLoadActivity implements View.OnClickListener {

	/**
	 * Snapshots of the inputs taken at click time; initParams reads them, so each request uses the
	 * values from its own click.
	 */
	private String phone, captcha, newPwd, confirmPwd;

	private EditText etPhone, etCaptcha, etNewPwd, etConfirmPwd;

	private TextView btnGetCaptcha;

	private TimeCount timeCount;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_forget_pwd;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {

		etPhone = (EditText) findViewById(R.id.forget_pwd_et_phone);
		etCaptcha = (EditText) findViewById(R.id.forget_pwd_et_captcha);
		etNewPwd = (EditText) findViewById(R.id.forget_pwd_et_new_pwd);
		etConfirmPwd = (EditText) findViewById(R.id.forget_pwd_et_confirm_pwd);
		btnGetCaptcha = (TextView) findViewById(R.id.forget_pwd_btn_get_captcha);
	}

	private void setListener() {
		int[] listenedIds = { R.id.forget_pwd_btn_back, R.id.forget_pwd_btn_get_captcha, R.id.forget_pwd_btn_submit };
		for (int resId : listenedIds) {
			findViewById(resId).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if (getCurrentFocus() != null) {
			hideSoftInput();
		}
		switch (view.getId()) {
		case R.id.forget_pwd_btn_back:
			onBackPressed();
			break;
		case R.id.forget_pwd_btn_get_captcha:
			checkBeforeGetCaptcha();
			break;
		case R.id.forget_pwd_btn_submit:
			checkBeforeSubmit();
			break;
		}
	}

	private void checkBeforeGetCaptcha() {

		phone = etPhone.getText().toString();

		// Only emptiness is checked; the number format is left to the server.
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}

		loadData(API.GET_SHORT_MSG_CODE, true);
	}

	private void checkBeforeSubmit() {

		phone = etPhone.getText().toString();
		captcha = etCaptcha.getText().toString();
		newPwd = etNewPwd.getText().toString();
		confirmPwd = etConfirmPwd.getText().toString();

		// Checks run in the order phone, code, password, confirmation, then equality, stopping at
		// the first failure with its own toast.
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");

			return;
		}

		if (TextUtils.isEmpty(captcha)) {
			showToast("请输入验证码");

			return;
		}

		if (TextUtils.isEmpty(newPwd)) {
			showToast("请输入密码");

			return;
		}

		if (TextUtils.isEmpty(confirmPwd)) {
			showToast("请输入确认密码");

			return;
		}

		// Comparison is exact and case-sensitive, so "abc1" and "Abc1" are rejected.
		if (!newPwd.equals(confirmPwd)) {
			showToast("请确认输入的密码一致");

			return;
		}

		loadData(API.FORGET_PASSWORD, true);
	}

	@Override
	protected void initParams(MParam param) {

		switch (param.getApi()) {
		case GET_SHORT_MSG_CODE:
			param.addParam("phoneNum", phone);
			param.addParam("behavior", ShortMsgCodeBehavior.FORGET_PWD.getValue());
			break;
		case FORGET_PASSWORD:
			param.addParam("phoneNum", phone);
			param.addParam("newPassword", newPwd);
			param.addParam("confirmNewPassword", confirmPwd);
			param.addParam("shortMsgCode", captcha);
			break;
		}

		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String json) {

		if (json == null) {
			return;
		}

		switch (api) {
		case GET_SHORT_MSG_CODE:
			Result resultGetCaptcha = fromJson(json, Result.class);
			showToast(resultGetCaptcha.getFriendlyMessage());

			// On failure no countdown starts and the button stays enabled.
			if (!resultGetCaptcha.isSuccess()) {
				return;
			}

			startCountDownForNextSend();
			break;
		case FORGET_PASSWORD:
			Result resultForgetPassword = fromJson(json, Result.class);
			showToast(resultForgetPassword.getFriendlyMessage());

			if (!resultForgetPassword.isSuccess()) {
				return;
			}

			finish();
			break;
		}
	}

	protected void startCountDownForNextSend() {

		// Cancels any running countdown first so two timers never update the button at once.
		if (timeCount != null) {
			timeCount.cancel();
		}
		// 60000 ms counted down in 1000 ms ticks.
		timeCount = new TimeCount(60 * 1000, 1000);
		timeCount.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so no tick touches the button after the activity is destroyed.
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on each tick until onFinish re-enables it.
			btnGetCaptcha.setEnabled(false);

			// Whole seconds remaining, rounded down: 59400 ms shows 59秒后重试.
			String date = (millisUntilFinished / 1000) + "秒";
			btnGetCaptcha.setText(date + "后重试");
		}

		@Override
		public void onFinish() {
			// Re-enables the button and restores its label so a new code can be requested.
			btnGetCaptcha.setEnabled(true);
			btnGetCaptcha.setText("获取验证码");
		}
	}
}
