/*
 * Offers three test buttons that each open ReviewDetailActivity without extras, plus a back
 * button. Before handling any click, onClick hides the soft keyboard whenever some view has focus.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;

/**
 * @Description 测试数据
 */

public class TestDataActivity extends DataLoadActivity implements View.OnClickListener {



    @Override
    protected void init() {
        initView();
        setListener();
    }


    private void setListener(){
        for (int i : new int[]{R.id.review_back,R.id.test_one,R.id.test_two,R.id.test_three}) {
            findViewById(i).setOnClickListener(this);
        }

    }
    @Override
    public void onClick(View view) {
        // The keyboard is hidden only while a view holds focus, before the click is dispatched.
        if (getCurrentFocus()!=null) {
            hideSoftInput();
        }
        switch (view.getId()) {
            case R.id.review_back:
                onBackPressed();
                break;
            case R.id.test_one:
                switchActivity(ReviewDetailActivity.class, null);
                break;
            // All three test buttons open the same screen with a null bundle, so they behave the
            // same way.
            case R.id.test_three:
                switchActivity(ReviewDetailActivity.class, null);
                break;
            case R.id.test_two:
                switchActivity(ReviewDetailActivity.class, null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.text_data;
    }


}
