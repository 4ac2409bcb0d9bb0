/*
 * Pays a pending order. init shows the prices and expiry passed in and marks WeChat as chosen; the
 * two pay rows switch isCheckWechat and swap the text colours. Next asks the server for the chosen
 * method's pay data, initParams adds orderId and payMethod to that request, and disposeResult
 * hands the reply's data to ActPayBase's payByWechat or payByAlipay. When the base class reports
 * success through paySucceed, the screen closes.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetAlipayInfo;
import com.talsatix.ttxcclub.result.ResultGetWXPayInfo;
import com.talsatix.ttxcclub.view.IconFontTextView;

/**
 * Continues paying a pending enrollment order (from EnrollmentOrdersActivity): shows its prices
 * and the time it expires, and pays the order by WeChat or Alipay. Extras: orderId, expireTime,
 * jdBaiTiaoRealPrice, originalPrice, realprice, drivingSchoolId, isMotorbike.
 */
public class ConfirmPaymentActivity extends ActPayBase implements View.OnClickListener {

    private String orderId;
    /**
     * Which method Next uses; true matches the colours set in init.
     */
    private boolean isCheckWechat = true;
    /**
     * Sent as it is (2) with either request; only the API chosen differs between the two methods.
     */
    private int payMethod = 2;
    private IconFontTextView wechatText;
    private IconFontTextView alipayText;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_confirm_payment;
    }

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, orderId stays null and the price views keep their layout text.
            orderId = extras.getString("orderId");
            ((TextView) findViewById(R.id.tv_real_price)).setText(extras.getString("realprice"));
            ((TextView) findViewById(R.id.tv_original_price)).setText(extras.getString("originalPrice"));
            ((TextView) findViewById(R.id.tv_expire_time)).setText(extras.getString("expireTime"));
        }
        wechatText = (IconFontTextView) findViewById(R.id.payment_weixin);
        alipayText = (IconFontTextView) findViewById(R.id.payment_zhifubao);
        // The chosen method's text uses tvTitle and the other backC; these two lines must agree
        // with isCheckWechat's starting value.
        wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
        alipayText.setTextColor(getResources().getColor(R.color.backC));
        int[] ids = {R.id.btn_back, R.id.ll_pay_weixin, R.id.ll_pay_zhifubao, R.id.btn_next};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_WWECHAT_INFO:
            case GET_ALIPAY_INFO:
                param.addParam("orderId", orderId);
                param.addParam("payMethod", payMethod);
                break;
        }
        loadData(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_pay_weixin:
                isCheckWechat = true;
                wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                break;
            case R.id.ll_pay_zhifubao:
                isCheckWechat = false;
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
                break;
            case R.id.btn_next:
                // The choice is read when Next is tapped, so switching methods before that needs
                // no other step.
                loadData(isCheckWechat ? API.GET_WWECHAT_INFO : API.GET_ALIPAY_INFO, true);
                break;
        }
    }

    @Override
    protected void disposeResult(API api, String result) {
        super.disposeResult(api, result);
        // The base class has already handled the reply; a null result means nothing to pay with.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_WWECHAT_INFO:
                ResultGetWXPayInfo wxPayInfo = fromJson(result, ResultGetWXPayInfo.class);
                if (!wxPayInfo.isSuccess()) {
                    showToast(wxPayInfo.getFriendlyMessage());
                    return;
                }
                // The server's WeChat pay data goes to the base class, which carries out the
                // payment.
                payByWechat(wxPayInfo.getData());
                break;
            case GET_ALIPAY_INFO:
                ResultGetAlipayInfo alipayInfo = fromJson(result, ResultGetAlipayInfo.class);
                if (!alipayInfo.isSuccess()) {
                    showToast(alipayInfo.getFriendlyMessage());
                    return;
                }
                // The same hand-over for Alipay.
                payByAlipay(alipayInfo.getData());
                break;
        }
    }

    @Override
    protected void paySucceed() {
        // The base class's success handling runs first; only then does the screen close.
        super.paySucceed();
        finish();
    }
}
