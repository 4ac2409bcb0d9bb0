/*
 * Shows a two-tab screen that swaps between the available-plan and dated-plan fragments inside one
 * content frame. The available fragment is added first and recorded as current; each tab change
 * calls switchContent, which hides the current fragment and either adds or shows the chosen one,
 * so both keep their state after the first visit. The selected tab's label grows to 18sp and the
 * other drops to 15sp. The back button only calls onBackPressed.
 */
package com.talsatix.ttxcclub.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.StudentAvailablePlanFragment;
import com.talsatix.ttxcclub.fragment.StudentDatedPlanFragment;

/**
 * @ClassName: StudentPlanActivity
 */
public class StudentPlanActivity extends DataLoadActivity implements
		OnClickListener, android.widget.RadioGroup.OnCheckedChangeListener {

	private RadioGroup rgTab;
	private RadioButton rbAvailable, rbDated;
	/**
	 * The fragment now visible in student_plan_content_frame; switchContent hides it before
	 * showing another, so it must be set as soon as the first fragment is added.
	 */
	private Fragment currentFragment;
	private StudentAvailablePlanFragment studentAvailablePlanFragment;
	private StudentDatedPlanFragment studentDatedPlanFragment;

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_student_plan;
	}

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
		// Only the available fragment is attached at start; the dated one is created here but
		// added on its first selection.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.student_plan_content_frame, studentAvailablePlanFragment)
				.commit();
		currentFragment = studentAvailablePlanFragment;
	}

	/**
	 * 监听
	 */
	private void setListener() {
		rgTab.setOnCheckedChangeListener(this);
		// Only the back button is wired here; tab clicks come through the RadioGroup listener
		// instead.
		int[] ids = {R.id.review_back};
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

	/* --------RadioGroup OnCheckChangedListener--------- */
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
		// Both labels are resized on each change, so the selected one reads 18sp and the other
		// 15sp whichever way the user switched.
		rbAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				checkedId == R.id.student_plan_rb_available ? 18 : 15);
		rbDated.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				checkedId == R.id.student_plan_rb_dated ? 18 : 15);
	}

	/* --------换成新的Fragment--------- */
	private void switchContent(Fragment newFragment) {
		// Reselecting the fragment already shown does nothing, which avoids hiding it with nothing
		// to replace it.
		if (currentFragment != null && newFragment != null
				&& currentFragment != newFragment) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// The first switch to a fragment adds it to the frame; on later switches it is already
			// attached and is only shown again.
			if (!newFragment.isAdded()) {
				fragmentTransaction
						.hide(currentFragment)
						.add(R.id.student_plan_content_frame, newFragment)
						.commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				fragmentTransaction.hide(currentFragment)
						.show(newFragment)
						.commit(); // 隐藏当前的fragment，显示下一个
			}
			// Updated after commit so the next switch hides the fragment that is now on screen.
			currentFragment = newFragment;
		}
	}
}
