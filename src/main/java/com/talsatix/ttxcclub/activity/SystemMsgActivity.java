/*
 * Shows the system message screen, where the back and clear controls are given this activity as
 * their click listener and a back click calls onBackPressed.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

/**
 * @ClassName: SystemMsgActivity
 * @Description: 系统消息
 */
public class SystemMsgActivity extends DataLoadActivity implements OnClickListener {

	private TextView btnClear;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_system_msg;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		btnClear = (TextView) findViewById(R.id.system_msg_btn_clear);
	}

	private void setListener() {
		// Both controls share the single onClick handler below, which acts by view id.
		int[] ids = {
				R.id.system_msg_btn_back, R.id.system_msg_btn_clear
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.system_msg_btn_back:
				onBackPressed();
				break;
		}
	}
}
