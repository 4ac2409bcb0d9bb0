package com.talsatix.ttxcclub.activity;

/**
 * Order detail: A partner-training order: the trainee, or the price offered. (extra orderId)
 */
public class OrderCarPartnerActivity extends OrderCarDetailBaseActivity {

    @Override
    protected String getDetailTitle() {
        return "陪练订单";
    }

    @Override
    protected String[] getDetailLabels() {
        return new String[]{"name", "姓名", "mobileNum", "手机号", "idNum", "身份证号", "drivingLicence", "驾驶证号", "price", "出价"};
    }
}
