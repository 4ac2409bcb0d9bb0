/*
 * Shows tenancy details in two tabs, details and evaluation, inside one container. Both fragments
 * get the activity's intent extras as their arguments. Only the details fragment is added at
 * start. When a radio tab is checked, switchContent hides the current fragment and adds or shows
 * the target, so each fragment keeps its state once it has been added.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.TenancyDetailFragment;
import com.talsatix.ttxcclub.fragment.TenancyEvaluationFragment;

/**
 * @Description 租赁详情
 */
public class TenancyDetailActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private RadioGroup rg_tab;
	private RadioButton rb_detail;
	private RadioButton rb_evaluation;

	private Fragment currentFragment;
	private TenancyDetailFragment detailsFragment;
	private TenancyEvaluationFragment evaluateFragment;

	/**
	 * Read from the goods_id extra; it stays 0 when the intent has no extras.
	 */
	private int goodsId;
	@Override
	protected void init() {

		loadExtra();
		initView();
		setListener();
	}

	private void loadExtra(){
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		goodsId = bundle.getInt("goods_id");
	}

	private void initView(){
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab_car_tenancy);
		rb_detail = (RadioButton) findViewById(R.id.rb_tenancy_detail);
		rb_evaluation = (RadioButton) findViewById(R.id.rb_tenancy_evaluation);
		detailsFragment = new TenancyDetailFragment();
		// Both fragments get the same extras bundle, which is null when the intent carries none.
		Bundle bundle = getIntent().getExtras();
		detailsFragment.setArguments(bundle);
		evaluateFragment = new TenancyEvaluationFragment();
		evaluateFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.fl_tenancy_content, detailsFragment).commit();
		// currentFragment must be set here, because switchContent returns early while it is null.
		currentFragment = detailsFragment;
	}

	private void setListener(){
		rg_tab.setOnCheckedChangeListener(this);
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId){
			case R.id.rb_tenancy_detail:
				switchContent(detailsFragment);
				break;
			case R.id.rb_tenancy_evaluation:
				switchContent(evaluateFragment);
				break;
		}

		// The checked tab's label is drawn at 18sp and the other at 15sp.
		rb_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId==R.id.rb_tenancy_detail?18:15);
		rb_evaluation.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId==R.id.rb_tenancy_evaluation?18:15);

	}

	private void switchContent(Fragment to) {
		// Switching to the fragment already shown, or with either side null, leaves the container
		// untouched.
		if(currentFragment==null || to==null || currentFragment==to)
			return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The first switch to a fragment adds it to the container; later switches only show it
		// again, so it is not recreated.
		if(!to.isAdded()){
			transaction.hide(currentFragment).add(R.id.fl_tenancy_content,to).commit();
		}else{
			transaction.hide(currentFragment).show(to).commit();
		}
		currentFragment = to;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_tenancy_detail;
	}
}
