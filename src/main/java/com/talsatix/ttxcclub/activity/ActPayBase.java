/*
 * Base activity that starts payments through the Alipay, WeChat and UnionPay SDKs and maps each
 * SDK's outcome onto paySucceed or payFailed, which subclasses can override; the base versions
 * only show a toast. Alipay runs on an AsyncTask and is decided in onPostExecute. WeChat sends a
 * PayReq and learns the result through a broadcast receiver registered in onResume. UnionPay
 * launches its control and reports back through onActivityResult. The WeChat path keeps the
 * payment info in a field for the private helpers to read, so payByWechat(WXPayInfo) must be its
 * entry point.
 */
package com.talsatix.ttxcclub.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talsatix.ttxcclub.model.AlipayInfo;
import com.talsatix.ttxcclub.model.UnionPayInfo;
import com.talsatix.ttxcclub.model.WXPayInfo;
import com.talsatix.ttxcclub.pay.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

public abstract class ActPayBase extends DataLoadActivity {

    final IWXAPI   msgApi = WXAPIFactory.createWXAPI(this, null);
    PayReq req;
    private WXPayInfo info;

    public ActPayBase() {
    }

    protected void payByAlipay(AlipayInfo payInfo) {
        showToast("支付宝支付中...");
        payByAlipay(payInfo.getOrderInfo());
    }

    protected void payByWechat(WXPayInfo wxPayInfo) {
        showToast("微信支付中...");
        // Must be set before payByWechat(), since the install check, request building and sending
        // all read info.
        info = wxPayInfo;
        payByWechat();
    }

    protected void payByUnionPay(UnionPayInfo info) {
        payByUnionPay(info.getTn(), info.getMode());
    }

    protected void paySucceed() {
        showToast("支付成功！");
    }

    protected void payFailed() {
        showToast("支付失败");
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay(final String orderId) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs off the UI thread, and the raw
        // result string is handled back on it in onPostExecute.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                PayTask alipay = new PayTask(ActPayBase.this);
                String result = alipay.pay(strings[0], true);
                return result;
            }

            @Override
            protected void onPostExecute(String rawResult) {
                super.onPostExecute(rawResult);
                PayResult result = new PayResult(rawResult);
                result.getResult();
                String resultStatus = result.getResultStatus();

                // Status 9000 counts as success. Status 8000 means the payment is still being
                // confirmed, which only shows a toast and calls neither callback. Any other
                // status, including null, is a failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySucceed();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showToast("支付结果确认中");
                } else
                    payFailed();
            }
        }.execute(orderId);
    }

    /**
     * 微信支付
     */
    private void payByWechat() {
        // Without a supported WeChat client the request is dropped with a toast, and neither
        // callback runs.
        if (!isWXAppInstalledAndSupported()) {
            showToast("请您先安装微信客户端，再请求支付。");
            return;
        }

        req = new PayReq();
        msgApi.registerApp(info.getAppId());
        genPayReq();
    }

    private boolean isWXAppInstalledAndSupported() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(info.getAppId());
        boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    private void genPayReq() {
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.packageValue = info.getMpackage();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        sendPayReq();
    }

    private void sendPayReq() {
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.registerApp(info.getAppId());
        msgApi.sendReq(req);
    }

    /**
     * 微信支付回调
     */
    private BroadcastReceiver mWechatPayReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1. Only 0 counts as success, and every other code is
            // reported as a failure.
            switch (intent.getIntExtra("wechat_pay_result", -1)) {
                case -1:
                    payFailed();
                    break;
                case 0:
                    paySucceed();
                    break;
                default:
                    payFailed();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    /**
     * Keeps onResume, which runs on every return to the screen, from registering the receiver more
     * than once.
     */
    private boolean mWechatPayReceiverRegistered;

    private void registerReceiver() {
        if (mWechatPayReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter("com.talsatix.dfssclub.WECHAT_PAY");
        registerReceiver(mWechatPayReciver, filter);
        mWechatPayReceiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        unregisterReceiver(mWechatPayReciver);
    }

    /**
     * 银联支付
     */
    private void payByUnionPay(final String tn, String RELEASE) {
        // The control's outcome comes back through onActivityResult rather than as a return value.
        UPPayAssistEx.startPayByJAR(this, this.getClass(), null, null, tn, RELEASE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only results whose request code is not 1 are read as UnionPay results; null data is
        // already ignored above.
        if (requestCode != 1) {
            String msg = "";
                /*
                 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                 */
            String str = data.getExtras().getString("pay_result");
            // success and fail show their own toast and then call paySucceed or payFailed, so the
            // base callbacks add a second toast. cancel only shows a toast, and a value outside
            // these three does nothing.
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                showToast(msg);
                paySucceed();
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
                showToast(msg);
                payFailed();
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
                showToast(msg);
            }
        }
    }
}
