/*
 * Confirmation screen shown after a group purchase. Both of its buttons and the hardware back key
 * open MainActivity and finish this screen, so going back never returns into the purchase flow.
 */
package com.talsatix.ttxcclub.activity;

import android.view.KeyEvent;
import android.view.View;

import com.talsatix.ttxcclub.R;

public class GroupSuccessActivity extends DataLoadActivity implements
		View.OnClickListener {

	@Override
	protected void init() {
		initData();
		initView();
		setListener();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_group_success;
	}

	private void setListener() {
		int[] needClickIds = { R.id.back_to, R.id.btn_commit };
		for (int id : needClickIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_to:
		case R.id.btn_commit:
			switchActivity(MainActivity.class, null);
			finish();
			break;
		}
	}

	private void initData() {
	}

	private void initView() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press on key-down is consumed, by returning true; every other key goes to
		// the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			
			if(keyCode == KeyEvent.KEYCODE_BACK){
				switchActivity(MainActivity.class, null);
				finish();
				return true;
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}

}
