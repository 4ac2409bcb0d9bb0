// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry here). A
// billing service: there is no Alipay app or payment server here, so no payment is ever made and
// pay() answers as Alipay does when the payer backs out: resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
