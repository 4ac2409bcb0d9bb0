/*
 * Menu screen with three staff-role buttons and a back button. Each role button opens
 * ReviewListActivity with that role's fixed name as "fchrEmployeeDutyName" and passes on the
 * "title" received from this screen's own intent.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.R;

public class DiningReviewActivity extends DataLoadActivity implements View.OnClickListener {
	
	private String fchrEmployeeDutyName;

	@Override
	protected void init() {
		initView();
		setListener();
	}
	
	private void initView() {
		// The launching intent must have extras. The "title" found there is passed on to each
		// review list.
		fchrEmployeeDutyName = getIntent().getExtras().getString("title");
	}
	private void setListener() {
		int[] ids = new int[]{
				R.id.dining_back,
				R.id.meal_ticket_person,
				R.id.rice_bowl,
				R.id.sell_person
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The soft keyboard is only hidden when some view holds focus.
		if(getCurrentFocus() !=null){
			hideSoftInput();
		}
		switch (v.getId()) {
		case R.id.dining_back:
			onBackPressed();
			break;
		case R.id.meal_ticket_person: //售餐券人员
			bundle.putString("fchrEmployeeDutyName", "售餐券人员");
			// Passes on the title this screen was opened with, so the list screen shows the same
			// heading.
			bundle.putString("title", fchrEmployeeDutyName);
			
			switchActivity(ReviewListActivity.class, bundle);
			break;
			
		case R.id.rice_bowl://餐台人员
			bundle.putString("fchrEmployeeDutyName", "餐台人员");
			bundle.putString("title", fchrEmployeeDutyName);
			switchActivity(ReviewListActivity.class, bundle);
			break;
			
		case R.id.sell_person://室外售卖人员
			bundle.putString("fchrEmployeeDutyName", "室外售卖人员");
			bundle.putString("title", fchrEmployeeDutyName);
			switchActivity(ReviewListActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_dining_review;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
