package com.talsatix.ttxcclub.activity;

/**
 * Order detail: A car rental order: the rental period and the renter. (extra orderId)
 */
public class OrderCarLeaseActivity extends OrderCarDetailBaseActivity {

    @Override
    protected String getDetailTitle() {
        return "租车订单";
    }

    @Override
    protected String[] getDetailLabels() {
        return new String[]{"rentFrom", "起租日期", "rentTo", "还车日期", "name", "姓名", "mobileNum", "手机号", "idNum", "身份证号", "address", "在京地址"};
    }
}
