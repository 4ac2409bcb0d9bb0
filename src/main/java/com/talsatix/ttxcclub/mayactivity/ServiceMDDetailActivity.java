/*
 * Shows a store's detail screen with two tabs, each a fragment: a web-content page shown first and
 * a team page. The store id comes from the "id" extra and reaches both fragments through one
 * shared arguments Bundle. Picking a tab hides the current fragment and adds or shows the chosen
 * one, so each fragment is created once and keeps its state. The checked tab's text is also
 * enlarged.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.mayafragment.MDTeamFragment;
import com.talsatix.ttxcclub.mayafragment.ServiceMDDetailWebViewFragment;

/**
 * 门店服务详情
 */
public class ServiceMDDetailActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup rgTab;
	private ServiceMDDetailWebViewFragment studentAvailablePlanFragment;
	private MDTeamFragment studentDatedPlanFragment;
	private Fragment currentFragment;
	private RadioButton rbAvailable;
	private RadioButton rbDated;
    private String  mId;

    @Override
    protected void init() {
        // initData must run first because initView puts mId into the fragments' arguments; in the
        // other order both fragments would get a null id.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mId = extras.getString("id");
        } else {
            return;
        }
    }

    @Override
	protected int getLayoutResID() {
		return R.layout.activity_service_md_detail;
	}

	private void initView() {
		rgTab = (RadioGroup) findViewById(R.id.student_plan_rg_tab);
		rbAvailable = (RadioButton) findViewById(R.id.student_plan_rb_available);
		rbDated = (RadioButton) findViewById(R.id.student_plan_rb_dated);
		studentAvailablePlanFragment = new ServiceMDDetailWebViewFragment();
		Bundle bundle = new Bundle();
		// When the activity was started without extras, mId is null and both fragments receive a
		// null id.
		bundle.putString("id",mId);
		studentAvailablePlanFragment.setArguments(bundle);
		studentDatedPlanFragment = new MDTeamFragment();
		studentDatedPlanFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Only the first tab's fragment is added here; switchContent adds the second the first
		// time its tab is picked.
		transaction.add(R.id.student_plan_content_frame, studentAvailablePlanFragment).commit();
		currentFragment = studentAvailablePlanFragment;
	}

    public String getId() {
        return mId;
    }

    private void setListener() {
		rgTab.setOnCheckedChangeListener(this);
		int[] ids = new int[]{R.id.review_back};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.review_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.student_plan_rb_available:
			switchContent(studentAvailablePlanFragment);
			break;
		case R.id.student_plan_rb_dated:
			switchContent(studentDatedPlanFragment);
			break;
		}
		// The checked tab's text is set to 18sp and the other tab's to 15sp.
		rbAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.student_plan_rb_available ? 18 : 15);
		rbDated.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.student_plan_rb_dated ? 18 : 15);
	}

	private void switchContent(Fragment to) {
		// Nothing happens when the target is already showing or either fragment is null.
		if (currentFragment == null || to == null || currentFragment == to) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Hiding instead of replacing keeps the outgoing fragment's view and state for when its
		// tab is picked again.
		if (!to.isAdded()) {
			transaction.hide(currentFragment).add(R.id.student_plan_content_frame, to).commit();
		} else {
			transaction.hide(currentFragment).show(to).commit();
		}
		currentFragment = to;
	}
}
