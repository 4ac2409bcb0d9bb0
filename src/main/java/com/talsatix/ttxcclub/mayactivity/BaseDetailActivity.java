/*
 * Shows a two-tab detail screen. One tab holds a web view fragment and the other a list fragment,
 * and both are given the "id" extra from the launching intent. init must read that extra before
 * the fragments are built, and only then attach the listeners. The first tab's fragment is shown
 * at start, and each later tab change hides the visible fragment and adds or shows the chosen one.
 * The checked tab's label is enlarged to 18sp and the other is set to 15sp.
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
import com.talsatix.ttxcclub.mayafragment.CoachListFragment;
import com.talsatix.ttxcclub.mayafragment.WebviewFragment;

public class BaseDetailActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Read from the intent's "id" extra; stays null when there are no extras or no such key. It is
     * handed to both fragments and returned by getId.
     */
    private String mId;
    private RadioButton rbAvailable, rbDated;
    private RadioGroup rgTab;
    private WebviewFragment studentAvailablePlanFragment;
    private CoachListFragment studentDatedPlanFragment;
    /**
     * The fragment now visible in the content frame; switchContent hides it before showing
     * another.
     */
    private Fragment currentFragment;

    @Override
    protected void init() {
        // initData must run before initView, because the fragments' argument bundle is built from
        // mId.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras mId stays null, and the fragments still receive a bundle whose "id" is
        // null.
        if (extras == null)
            return;
        mId = extras.getString("id");

    }

    private void initView() {
        rgTab = findViewById(R.id.student_plan_rg_tab);
        rbAvailable = findViewById(R.id.student_plan_rb_available);
        rbDated = findViewById(R.id.student_plan_rb_dated);
        studentAvailablePlanFragment = new WebviewFragment();
        // The same bundle object becomes the arguments of both fragments.
        Bundle mbundle = new Bundle();
        mbundle.putString("id", mId);
        studentAvailablePlanFragment.setArguments(mbundle);
        studentDatedPlanFragment = new CoachListFragment();
        studentDatedPlanFragment.setArguments(mbundle);
        // Only the first tab's fragment is attached now; the other is added on the first switch to
        // it.
        getSupportFragmentManager().beginTransaction().add(R.id.student_plan_content_frame, studentAvailablePlanFragment).commit();
        currentFragment = studentAvailablePlanFragment;
    }

    public String getId() {
        return mId;
    }

    private void setListener() {
        rgTab.setOnCheckedChangeListener(this);
        for (int id : new int[]{R.id.review_back})
            findViewById(id).setOnClickListener(this);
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

        // For example, checking the dated tab sets rbAvailable to 15sp and rbDated to 18sp.
        rbAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.student_plan_rb_available ? 18 : 15);
        rbDated.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.student_plan_rb_dated ? 18 : 15);
    }

    private void switchContent(Fragment nowtoFragment) {
        // Does nothing when the already visible tab is re-selected or either fragment is null.
        if (currentFragment != null && nowtoFragment != null && currentFragment != nowtoFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first visit adds the fragment to the frame, and later visits only show it, so a
            // hidden fragment is kept rather than created again.
            if (!nowtoFragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.student_plan_content_frame, nowtoFragment).commit();
            } else {
                transaction.hide(currentFragment).show(nowtoFragment).commit();
            }
            currentFragment = nowtoFragment;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_base_detail;
    }
}
