/*
 * Shows MineFragment in this screen's content frame and closes the screen when its back button is
 * tapped.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.MineFragment;

/**
 * 个人中心HomeActivity
 */
public class MyZoneActivity extends DataLoadActivity implements View.OnClickListener {


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_zone;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        // Placing the fragment with replace means re-running init swaps in a new MineFragment
        // instead of stacking a second one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mine_content_frame, new MineFragment())
                .commit();
    }

    private void setListener() {
        // The back button's id must exist in this layout, or setting its listener fails.
        int[] views = {R.id.mine_btn_back};
        for ( int id : views ) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if ( v.getId() == R.id.mine_btn_back ) {
            onBackPressed();
        }
    }
}
