/*
 * Holds a bridge web view and a back button for the tenancy notice screen; the class finds the web
 * view but loads nothing into it, and the back button calls onBackPressed.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.jsbridge.BridgeWebView;

/**
 * @Description 租赁说明
 */
public class TenancyNoticeActivity extends DataLoadActivity implements View.OnClickListener {

	private BridgeWebView webView;
	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView(){
		webView = (BridgeWebView) findViewById(R.id.webview_tenancy_content);
	}

	private void setListener(){
		for (int i : new int[]{R.id.setting_btn_back}) {
			findViewById(i).setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_btn_back:
			onBackPressed();
			break;
		}
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_tenancy_notice;
	}
}
