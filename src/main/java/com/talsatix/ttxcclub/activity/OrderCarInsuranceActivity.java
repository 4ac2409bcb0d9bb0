package com.talsatix.ttxcclub.activity;

/**
 * Order detail: An insurance order: the applicant and the car. (extra orderId)
 */
public class OrderCarInsuranceActivity extends OrderCarDetailBaseActivity {

    @Override
    protected String getDetailTitle() {
        return "汽车保险订单";
    }

    @Override
    protected String[] getDetailLabels() {
        return new String[]{"name", "投保人", "mobileNum", "手机号", "vechicleNum", "车牌号", "vehicleFrameNum", "车驾号", "engineType", "发动机号"};
    }
}
