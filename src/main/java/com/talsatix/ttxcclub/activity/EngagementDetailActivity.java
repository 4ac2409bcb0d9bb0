/*
 * Hosts two tabbed fragments, one for available engagements and one for dated engagements,
 * switched by a radio group. The available fragment is added at startup and becomes
 * currentFragment. switchContent then hides the current fragment and either adds or shows the
 * target, so each fragment is created once and kept in the container rather than replaced. The
 * checked tab's label is drawn larger than the other.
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
import com.talsatix.ttxcclub.fragment.EngagementAvailableFragment;
import com.talsatix.ttxcclub.fragment.EngagementDatedFragment;

public class EngagementDetailActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_tab;
    private RadioButton rb_available, rb_dated;
    private EngagementAvailableFragment mEngagementAvailableFragment;
    private EngagementDatedFragment mEngagementDatedFragment;
    private Fragment currentFragment;

    /**
     * Read from the goods_id extra. It stays 0 when the activity starts without extras or without
     * that key.
     */
    private int goodsId;

    @Override
    protected void init() {
        loadExtra();
        initView();
        setListener();
    }

    private void loadExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        goodsId= bundle.getInt("goods_id");

    }

    private void initView() {
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab_engagement);
        rb_available = (RadioButton) findViewById(R.id.rb_engagement_available);
        rb_dated = (RadioButton) findViewById(R.id.rb_engagement_dated);

        mEngagementAvailableFragment = new EngagementAvailableFragment();
        mEngagementDatedFragment = new EngagementDatedFragment();

        // Only the available fragment is added here; the dated fragment is added the first time
        // its tab is chosen.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_engagement_content, mEngagementAvailableFragment);
        ft.commit();
        currentFragment = mEngagementAvailableFragment;
    }

    private void setListener() {
        rg_tab.setOnCheckedChangeListener(this);
        int[] ids = new int[]{R.id.setting_btn_back};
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

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_engagement_available:
                switchContent(mEngagementAvailableFragment);
                break;
            case R.id.rb_engagement_dated:
                switchContent(mEngagementDatedFragment);
                break;
        }
        // The checked tab is set to 18sp and the other to 15sp. For example, choosing the dated
        // tab gives available 15 and dated 18.
        rb_available.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.rb_engagement_available ? 18 : 15);
        rb_dated.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.rb_engagement_dated ? 18 : 15);
    }
    /**
     * Does nothing if either fragment is null or the target is already current. Otherwise it hides
     * the current fragment and adds the target on first use or shows it later, so hidden fragments
     * keep their instances across tab switches.
     */
    private void switchContent(Fragment to) {
        if (currentFragment != null && to != null && currentFragment != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (!to.isAdded()) {
                ft.hide(currentFragment)
                        .add(R.id.fl_engagement_content, to)
                        .commit();
            } else {
                ft.hide(currentFragment)
                        .show(to)
                        .commit();
            }
            currentFragment = to;
        }
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_engagement_detail;
    }
}
