/*
 * Shows a two-tab screen over one content frame: a SubscribeLadderFragment and a
 * LadderAlertSubscribeFragment, both given the merchantOrderSkuId from the launching extras. The
 * first tab's fragment is placed first; when the "to" extra is 2, the second tab is checked and
 * shown right away. Later tab changes go through switchContent, which hides the current fragment
 * and either replaces the frame's content or shows an already attached fragment. Labels use 18sp
 * for the selected tab and 15sp for the other.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.LadderAlertSubscribeFragment;
import com.talsatix.ttxcclub.fragment.SubscribeLadderFragment;

/**
 * @ClassName: SubscribeLadderActivity
 */
public class SubscribeLadderActivity extends DataLoadActivity implements
        OnClickListener, android.widget.RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgTab;
    private RadioButton rbAvailable, rbDated;
    private Fragment currentFragment;
    private SubscribeLadderFragment studentAvailablePlanFragment;
    private LadderAlertSubscribeFragment studentDatedPlanFragment;
    /**
     * Tab to open on: 2 starts on the second tab, any other value stays on the first.
     */
    private int to;
    private int merchantOrderSkuId;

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
        // The launching intent must carry extras holding "to" and "merchantOrderSkuId".
        Bundle bundle = getIntent().getExtras();
        to = bundle.getInt("to");
        merchantOrderSkuId = bundle.getInt("merchantOrderSkuId");
        studentAvailablePlanFragment = new SubscribeLadderFragment();
        // Both fragments get the sku id before they are attached.
        studentAvailablePlanFragment.setSubData(merchantOrderSkuId);
        studentDatedPlanFragment = new LadderAlertSubscribeFragment();
        studentDatedPlanFragment.setSubData(merchantOrderSkuId);
        // replace clears whatever the frame holds, so only the first fragment remains in it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.student_plan_content_frame, studentAvailablePlanFragment)
                .commit();
        currentFragment = studentAvailablePlanFragment;
        if (to == 2) {
            // setListener has not run yet, so checking the tab here does not call
            // onCheckedChanged; the fragment switch and label sizes are done by hand instead.
            rgTab.check(R.id.student_plan_rb_dated);
            switchContent(studentDatedPlanFragment);
            rbDated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rbAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * 监听
     */
    private void setListener() {
        rgTab.setOnCheckedChangeListener(this);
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
        rbAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                checkedId == R.id.student_plan_rb_available ? 18 : 15);
        rbDated.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                checkedId == R.id.student_plan_rb_dated ? 18 : 15);
    }

    /* --------换成新的Fragment--------- */
    private void switchContent(Fragment newFragment) {
        // Reselecting the visible fragment, or a null one, leaves the frame unchanged.
        if (currentFragment != null && newFragment != null
                && currentFragment != newFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (!newFragment.isAdded()) {
                // replace removes the fragments in the frame, so a fragment switched away from
                // this way is no longer added and comes back through this branch when chosen
                // again.
                fragmentTransaction
                        .hide(currentFragment)
                        .replace(R.id.student_plan_content_frame, newFragment)
                        .commit(); // 隐藏当前的fragment，replace成下一个
            } else {
                fragmentTransaction.hide(currentFragment)
                        .show(newFragment)
                        .commit(); // 隐藏当前的fragment，显示下一个
            }
            // Recorded so the next switch hides the fragment now on screen.
            currentFragment = newFragment;
        }
    }
}
