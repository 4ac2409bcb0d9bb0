/*
 * Shows a club's partner-training screen with two tabs, purchase and engagement, switched through
 * a radio group by hiding and showing fragments. merchantId and FromActivity come from the intent
 * extras; a FromActivity of 2 opens on the engagement tab. The engagement tab needs a login:
 * without one, the activity opens LoginActivity, checks the purchase tab again and sets
 * isGotoMyZone, and onResume then moves to engagement once a login exists. init also requests
 * API.POST_GOODS_LIST, and the notice button opens a page from the app's web assets.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.fragment.LadderEngFragment;
import com.talsatix.ttxcclub.fragment.PartnerPurchaseFragment;

/**
 * 俱乐部中的陪练界面
 *
 */
public class ClubPartnerActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_tab;
	private RadioButton rb_purchase;
	private RadioButton rb_engagement;
	private Fragment currentFragment;
	private PartnerPurchaseFragment mPurchaseFragment;
	private LadderEngFragment mEngagementFragment;
	private int merchantId;
	/**
	 * Stays 0 when the intent has no extras or no such key; the value 2 selects the engagement tab
	 * at startup.
	 */
	private int FromActivity;
	private boolean isGotoMyZone = false;	//未登录点击陪练页时跳转登录，登录返回后再切到陪练页

	@Override
	protected void init() {
		// This must run before initView, which reads FromActivity.
		loadExtraData();
		initView();
		setListener();
		loadData(API.POST_GOODS_LIST, false);
	}

	private void loadExtraData() {
		Bundle data = getIntent().getExtras();
		if (data == null) {
			return;
		}
		this.FromActivity = data.getInt("FromActivity");
	}

	private void initView() {
		// Requires the intent to carry extras; merchantId is 0 if that key is missing.
		merchantId = this.getIntent().getExtras().getInt("merchantId");
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab_club_partner);
		rb_purchase = (RadioButton) findViewById(R.id.rb_partner_purchase);
		rb_engagement = (RadioButton) findViewById(R.id.rb_partner_engagement);
		mPurchaseFragment = new PartnerPurchaseFragment(merchantId, this);
		mEngagementFragment = new LadderEngFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fl_partner_content, mPurchaseFragment).commit();
		currentFragment = mPurchaseFragment;
		if (this.FromActivity == 2) {
			// The listener is registered only later, in setListener, so this check does not reach
			// onCheckedChanged; the fragment switch and the text sizes are therefore applied by
			// hand here.
			rg_tab.check(R.id.rb_partner_engagement);
			switchContent(mEngagementFragment);
			rb_engagement.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rb_purchase.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
	}

	private void setListener() {
		rg_tab.setOnCheckedChangeListener(this);
		// Wires the back button and the notice button to onClick.
		int[] ids = { R.id.setting_btn_back ,R.id.btn_partner_notice};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setting_btn_back:
			onBackPressed();
			break;	
		case R.id.btn_partner_notice:
			Bundle bundle = new Bundle();
			// Opens the notice article from the bundled web app; the school id in F is cast to int
			// for the bundle.
			String stepUrl="file:///android_asset/webApp/index.html#/newsDetail";
			bundle.putString("title", "陪练须知");
			bundle.putString("stepUrl", stepUrl);
			bundle.putInt("articleType", 19);
			bundle.putInt("drivingSchoolId",(int)F.drivingSchoolId);
			switchActivity(CheckPublicityActivity.class,bundle);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_partner_engagement:
			if (F.isLogin()) {
				this.switchContent(mEngagementFragment);
				setTital(R.id.rb_partner_engagement);
			}else {
				// The flag is set before the login screen opens, so onResume can tell a return
				// from login apart from any other resume.
				isGotoMyZone = true;
				this.switchActivity(LoginActivity.class, null);
				//未登录时先切回购买页，登录后在onResume中再切到陪练页
				rg_tab.check(R.id.rb_partner_purchase);
			}
			
			break;
		case R.id.rb_partner_purchase:
			this.switchContent(mPurchaseFragment);
			setTital(R.id.rb_partner_purchase);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag first means the switch happens once; the check fires onCheckedChanged,
		// which now sees a login and shows the engagement fragment.
		if (F.isLogin() && isGotoMyZone) {
			isGotoMyZone = false;
			rg_tab.check(R.id.rb_partner_engagement);
		}
	}

	private void setTital(int checkedId) {
		// The selected tab's text is 18sp and the other is 16sp.
		rb_purchase.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.rb_partner_purchase ? 18 : 16);
		rb_engagement.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.rb_partner_engagement ? 18 : 16);
	}

	private void switchContent(Fragment fragment) {
		// A null fragment, or no current fragment yet, makes the call do nothing.
		if (currentFragment != null && fragment != null) {
			if (currentFragment == fragment)
				return;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!fragment.isAdded()) {
				transaction.hide(currentFragment).add(R.id.fl_partner_content, fragment).commit();
			} else {
				transaction.hide(currentFragment).show(fragment).commit();
			}
			currentFragment = fragment;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_club_partner;
	}
}
