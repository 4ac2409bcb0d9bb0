/*
 * A header for rescue details that inflates my_rescue_header_view into itself when constructed and
 * caches four text fields. setContent fills them from a ResultRescueDetail with the contact phone,
 * creation time, location and trouble description.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultRescueDetail;

/**
 * 救援详情的头部header
 */
public class MyRescueDetailHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private TextView tvPhone,tvDate,tvAddress,tvDescription;

    public MyRescueDetailHeaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Inflation must come before initView, because the lookups find views only once the layout is
     * attached to this view.
     */
    private void init() {
        inflate(context, R.layout.my_rescue_header_view, this);
        initView();
        setListener();
    }

    private void initView() {
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDescription = (TextView) findViewById(R.id.tv_description);
    }

    /**
     * Each value comes from result.getData(), so both result and its data must be non-null.
     */
    public void setContent(ResultRescueDetail result){
        tvPhone.setText(result.getData().getContactPhone());
        tvDate.setText(result.getData().getCreated());
        tvAddress.setText(result.getData().getLocation());
        tvDescription.setText(result.getData().getTrouble());
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
