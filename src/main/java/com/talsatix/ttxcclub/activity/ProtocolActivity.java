/*
 * Shows the user agreement screen from its layout; the back button is the only control wired up,
 * and it calls onBackPressed.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;

/**
 * 用户协议书
 */
public class ProtocolActivity extends DataLoadActivity implements
        View.OnClickListener {

    /**
     * 初始化
     *
     * @return void
     */
    @Override
    protected void init() {
        initView();
        setListener();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_protocol;
    }

    /**
     * 初始化视图组件
     *
     * @return void
     */
    private void initView() {


    }

    /**
     * 设置监听器
     *
     * @return void
     */
    private void setListener() {
        // Listeners are attached by looping over this id array, so adding a clickable view needs
        // its id here and a matching case in onClick.
        int[] idArray = new int[] {
                R.id.protocol_btn_back
        };

        for (int viewId : idArray) {
            View v = findViewById(viewId);
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.protocol_btn_back:
                onBackPressed();
                break;
        }
    }
}
