/*
 * Confirms a QR code login for the sessionId passed in the launching intent. Back and cancel both
 * leave the screen. The login button sends POST_SESSIONTOKEN_CREATE with that sessionId, then
 * shows the server's message and closes whether or not the call succeeded.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;

/**
 * 二维码登录界面
 */
public class QRcodeLoginActivity extends DataLoadActivity implements View.OnClickListener {

	/**
	 * Starts as "" so a missing extras bundle leaves a non-null value; Bundle.getString returns
	 * null if the bundle exists but lacks the key.
	 */
	private String sessionId = "";

	@Override
	protected void init() {
		initView();
		loadExtraData();
		setListener();

	}

	private void loadExtraData() {

		Bundle bd = getIntent().getExtras();
		if (bd == null) {
			return;
		}
		sessionId = bd.getString("sessionId");
	}

	private void setListener() {
		int[] items = { R.id.login_btn_back, R.id.login_btn_cancel, R.id.login_btn_login};
		for (int id : items) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden only when some view holds focus, before any button action
		// runs.
		if (this.getCurrentFocus() != null) {
			hideSoftInput();
		}
		switch (v.getId()) {
		case R.id.login_btn_back:
			onBackPressed();
			break;

		case R.id.login_btn_cancel:
			onBackPressed();
			break;

		case R.id.login_btn_login:
			showToast(sessionId);
			loadData(API.POST_SESSIONTOKEN_CREATE, false);
			break;
		}

	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case POST_SESSIONTOKEN_CREATE:
			// The session id is the only parameter sent with the token request.
			param.addParam("sessionId", sessionId);
			break;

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
		case POST_SESSIONTOKEN_CREATE:
			// The message is shown and the screen closes on both success and failure responses.
			showToast(fromJson(result, Result.class).getFriendlyMessage());
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_login_qrcode;
	}
}
