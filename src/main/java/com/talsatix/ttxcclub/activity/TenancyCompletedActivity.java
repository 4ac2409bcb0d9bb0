/*
 * Confirms that a tenancy request is complete and shows the contact number passed in by the
 * previous screen, when there is one. The on-screen back button and the system back key both
 * replace this screen with CarTenancyActivity or ClubPartnerActivity, chosen by the FromActivity
 * extra.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.NoUnderLineSpan;

public class TenancyCompletedActivity extends DataLoadActivity implements View.OnClickListener {

	private TextView tv_phone;//联系方式
	private LinearLayout layout_telephone;

	private String num;//用户从上个页面传过来的联系电话

	/**
	 * Value 1 returns to CarTenancyActivity and 2 to ClubPartnerActivity; any other value,
	 * including 0 when the extra is missing, makes both back actions do nothing.
	 */
	private int fromActivity;

	@Override
	protected void init() {
		// The extras must be read before initView, because initView decides on num whether the
		// phone row is shown.
		loadExtraData();
		initView();
		setListener();
	}

	private void initView() {
		tv_phone = (TextView) findViewById(R.id.tv_contact_num);
		layout_telephone = (LinearLayout) findViewById(R.id.layout_telephone);
		NoUnderLineSpan noUnderLineSpan = new NoUnderLineSpan();
		// The no-underline span is applied only when the view's current text is Spannable.
		if (tv_phone.getText() instanceof Spannable) {
			Spannable spannable = (Spannable) tv_phone.getText();
			spannable.setSpan(noUnderLineSpan, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// A null or empty number hides the whole telephone row.
		if(num==null||num.equals("")){
			layout_telephone.setVisibility(View.GONE);
		}else{
			layout_telephone.setVisibility(View.VISIBLE);
		}
		tv_phone.setText(num);
	}

	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		num = bundle.getString("phoneNum");
		fromActivity = bundle.getInt("FromActivity");
	}

	private void setListener() {
		for (int i : new int[]{R.id.btn_tenancy_completed_back}) {
			findViewById(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_tenancy_completed_back:
				switch (fromActivity){
					case 1:
						switchActivityAndFinish(CarTenancyActivity.class,null);
						break;
					case 2:
						switchActivityAndFinish(ClubPartnerActivity.class,null);
						break;
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		switch (fromActivity){
			case 1:
				switchActivityAndFinish(CarTenancyActivity.class,null);
				break;
			case 2:
				switchActivityAndFinish(ClubPartnerActivity.class,null);
				break;
		}

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_tenancy_completed;
	}
}
