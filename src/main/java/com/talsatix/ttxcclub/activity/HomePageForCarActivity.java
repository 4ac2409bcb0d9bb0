/*
 * Hosts six car pages under a radio tab bar in one container, with at most one page visible. A
 * checked tab id is looked up in TABS, and its index picks both the cached fragment slot and which
 * page class newPage builds. A page is created on first selection and afterwards only hidden and
 * shown, so each keeps its state. init selects the first tab by calling onCheckedChanged directly.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.TheCarEvaluatingFragment;
import com.talsatix.ttxcclub.fragment.TheCarFocusNewsFragment;
import com.talsatix.ttxcclub.fragment.TheCarNewCarFragment;
import com.talsatix.ttxcclub.fragment.TheCarSalesRankingFragment;
import com.talsatix.ttxcclub.fragment.TheCarShoppingGuideFragment;
import com.talsatix.ttxcclub.fragment.TheCarVideoFragment;

/**
 * The car channel opened from the "Mine" tab (my_car): one tab per car page (focus news, new cars,
 * reviews, buying guide, sales ranking, videos), each added on first use and then shown or hidden.
 */
public class HomePageForCarActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The page visible now; show hides it before showing the next one.
     */
    private Fragment currentFragment;
    /**
     * Indexed like TABS; a null slot means that page has not been created yet.
     */
    private final Fragment[] fragments = new Fragment[6];
    /**
     * Order must match the cases in newPage: index 0 builds the focus news page, index 5 the video
     * page.
     */
    private static final int[] TABS = {R.id.car_home_tab_focus, R.id.car_home_tab_new_car, R.id.car_home_tab_evaluating,
            R.id.car_home_tab_guide, R.id.car_home_tab_ranking, R.id.car_home_tab_video};

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_home_page_for_car;
    }

    @Override
    protected void init() {
        findViewById(R.id.car_home_btn_back).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.car_home_tab_rg)).setOnCheckedChangeListener(this);
        // Called directly with a null group, which the handler never reads, so the first page
        // appears without waiting for a check event.
        onCheckedChanged(null, R.id.car_home_tab_focus);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.car_home_btn_back) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TABS.length; i++) {
            // An id not in TABS matches nothing and leaves the current page shown.
            if (TABS[i] == checkedId) {
                if (fragments[i] == null) {
                    fragments[i] = newPage(i);
                }
                show(fragments[i]);
            }
        }
    }

    private Fragment newPage(int i) {
        switch (i) {
            case 0: return new TheCarFocusNewsFragment();
            case 1: return new TheCarNewCarFragment();
            case 2: return new TheCarEvaluatingFragment();
            case 3: return new TheCarShoppingGuideFragment();
            case 4: return new TheCarSalesRankingFragment();
            // Index 5 and any other value fall through to the video page.
            default: return new TheCarVideoFragment();
        }
    }

    private void show(Fragment fragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            t.hide(currentFragment);
        }
        // A page already added is shown again rather than added a second time into the same
        // container.
        if (fragment.isAdded()) {
            t.show(fragment);
        } else {
            t.add(R.id.car_home_content, fragment);
        }
        t.commit();
        currentFragment = fragment;
    }
}
