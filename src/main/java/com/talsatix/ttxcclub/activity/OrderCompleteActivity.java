package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

/**
 * The booking is placed: what was booked (orderName) and the merchant's phone (phoneNum, its row
 * hidden when there is none), as TenancyCompletedActivity shows a finished tenancy.
 */
public class OrderCompleteActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_complete;
    }

    @Override
    protected void init() {
        String orderName = getIntent().getStringExtra("orderName");
        String phone = getIntent().getStringExtra("phoneNum");
        ((TextView) findViewById(R.id.tv_order_complete)).setText(
                (orderName == null ? "" : orderName) + "预约成功，商家将尽快与您联系");
        ((TextView) findViewById(R.id.tv_contact_num)).setText(phone);
        findViewById(R.id.layout_telephone).setVisibility(phone == null || phone.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_tenancy_completed_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tenancy_completed_back) {
            finish();
        }
    }
}
