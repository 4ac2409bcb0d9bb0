/*
 * Full-payment calculator screen whose only actions are going back and opening the loan
 * calculator. It adds no request fields of its own and ignores every reply.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;

/**
 * @description 全款计算器
 */
public class FullCalculationActivity extends DataLoadActivity implements View.OnClickListener {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_full_calculation;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.loans).setOnClickListener(this);
	}

	private void initView() {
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
		// A null result ends handling here; the switch below handles no API cases.
		if(result==null){
			return;
		}
		switch (api) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.loans:
			switchActivity(LoansCalculateActivity.class, null);
			break;
		default:
			break;
		}
	}
}
