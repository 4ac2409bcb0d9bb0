package com.talsatix.ttxcclub.activity;

/**
 * Order detail: A maintenance or repair order: the owner, the car and the appointment. (extra orderId)
 */
public class OrderCarServerActivity extends OrderCarDetailBaseActivity {

    @Override
    protected String getDetailTitle() {
        return "保养维修订单";
    }

    @Override
    protected String[] getDetailLabels() {
        return new String[]{"name", "姓名", "mobileNum", "手机号", "vehicleFrameNum", "车驾号", "vehicleType", "车型", "troubleDescription", "故障描述", "appointmentTime", "预约时间"};
    }
}
