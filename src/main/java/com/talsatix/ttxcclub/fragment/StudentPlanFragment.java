/*
 * Hosts two child fragments, available plans and dated plans, and switches between them with a
 * two-button radio group. The available fragment is added at init. The dated one is added the
 * first time its tab is chosen. Later switches hide the current fragment and show the other
 * instead of replacing it. The checked tab's text is enlarged to 18sp and the other is set to
 * 15sp.
 */
package com.talsatix.ttxcclub.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;

/**
 * 学员端日期安排
 */
public class StudentPlanFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup rgTab;
	private RadioButton rbAvailable, rbDated;
	private StudentAvailablePlanFragment studentAvailablePlanFragment;
	private StudentDatedPlanFragment studentDatedPlanFragment;

	private Fragment currentFragment;

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		rgTab = (RadioGroup) findViewById(R.id.student_plan_rg_tab);
		rbAvailable = (RadioButton) findViewById(R.id.student_plan_rb_available);
		rbDated = (RadioButton) findViewById(R.id.student_plan_rb_dated);

		studentAvailablePlanFragment = new StudentAvailablePlanFragment();
		studentDatedPlanFragment = new StudentDatedPlanFragment();
		getChildFragmentManager()
				.beginTransaction()
				.add(R.id.student_plan_content_frame, studentAvailablePlanFragment)
				.commit();
		// currentFragment must match the fragment just added, because switchContent hides it on
		// the first switch.
		currentFragment = studentAvailablePlanFragment;
	}

	private void setListener() {
		rgTab.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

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
		// Sizes are in scaled pixels: 18 for the checked tab and 15 for the other.
		rbAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				checkedId == R.id.student_plan_rb_available ? 18 : 15);
		rbDated.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				checkedId == R.id.student_plan_rb_dated ? 18 : 15);
	}

	private void switchContent(Fragment fragment) {
		// Nothing happens if either side is null or the chosen tab is already showing.
		if (currentFragment == null || fragment == null
				|| currentFragment == fragment) {
			return;
		}
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		// A fragment is added only on its first display; after that it is shown and hidden, so its
		// views and list data stay alive.
		if (!fragment.isAdded()) {
			fragmentTransaction.hide(currentFragment)
					.add(R.id.student_plan_content_frame, fragment).commit();
		} else {
			fragmentTransaction.hide(currentFragment).show(fragment).commit();
		}
		currentFragment = fragment;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_student_plan;
	}
}
