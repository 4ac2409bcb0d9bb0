/*
 * Confirmation screen after a point exchange. It is filled from intent extras with the merchant
 * contact phone and a prompt text. The isExpress flag decides which prompt view and whether the
 * exchanged layout are shown. init must read the extras before initView, because initView fills
 * the views from those fields. The submit button opens the order code screen for the stored
 * merchantOrderId.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

/**
 * 积分兑换完成界面
 */

public class PointExchangedActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * 是否为快递的商品
     */
    private boolean isExpress;
    /**
     * 商家联系方式
     */
    private String contactPhone;
    /**
     * 到商家兑换的提示语
     */
    private String prompt;
    private TextView tv_phone;
    private LinearLayout layout_telephone;
    private LinearLayout layout_exchanged;
    private String merchantOrderId;
    private int fromActivity;

    public PointExchangedActivity() {
    }


    @Override
    protected int getLayoutResID() {


        return R.layout.activity_point_exchanged;
    }

    @Override
    protected void init() {


        // Must run before initView, which reads the fields this sets.
        loadExtraData();
        initView();

        setListener();


    }

    private void initView() {
        layout_telephone = (LinearLayout) findViewById(R.id.layout_telephone);
        layout_exchanged = (LinearLayout) findViewById(R.id.layout_exchanged);
        layout_exchanged.setVisibility(View.GONE);

        TextView tv_by_user = (TextView) findViewById(R.id.tv_by_user);
        TextView tv_by_express = (TextView) findViewById(R.id.tv_by_express);
        ((TextView) findViewById(R.id.tv_contact_num)).setText(contactPhone);

        tv_by_user.setText(prompt);
        tv_by_express.setText(prompt);
        // Both prompt views are hidden first. Then exactly one is shown: tv_by_user when isExpress
        // is true, tv_by_express when it is false.
        tv_by_user.setVisibility(View.GONE);
        tv_by_express.setVisibility(View.GONE);

        if (!isExpress) {
            layout_exchanged.setVisibility(View.GONE);
            tv_by_express.setVisibility(View.VISIBLE);

        } else {
            layout_exchanged.setVisibility(View.VISIBLE);
            tv_by_user.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 如果是其他界面跳转过来加载的参数
     */
    private void loadExtraData() {

        Bundle bundle = this.getIntent().getExtras();
        // Without extras every field keeps its default: isExpress false and the strings null, so
        // the non-express branch runs with empty texts.
        if (bundle == null) return;
        isExpress = bundle.getBoolean("isExpress", false);
        contactPhone = bundle.getString("contactPhone");
        prompt = bundle.getString("prompt");
        merchantOrderId = bundle.getString("merchantOrderId");
    }

    /**
     * 设置监听器
     */
    private void setListener() {

        for (int i : new int[]{R.id.btn_tenancy_completed_back,
                R.id.btn_submit_detail, }) {
            findViewById(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btn_tenancy_completed_back://返回
                onBackPressed();
                break;
            case R.id.btn_submit_detail://生成二维码
                // Passes the order id under the same key that the record list uses when it opens
                // this code screen.
                Bundle bundle = new Bundle();
                bundle.putString("merchantOrderId", merchantOrderId);
                switchActivity(OrderTwoCodeActivity2.class, bundle);
                break;
        }


    }
}
