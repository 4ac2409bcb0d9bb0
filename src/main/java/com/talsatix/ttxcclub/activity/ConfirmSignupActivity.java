/*
 * Shows the sign-up details passed in the launching intent's extras and pays the order by Alipay
 * or WeChat. init binds the two payment choice views, copies the extras into labels and keeps
 * orderId, wires the click listener, then paints the starting choice. Pressing pay calls loadData
 * with the chosen API. initParams adds orderId and payMethod to that request before sending it.
 * disposeResult parses the reply and hands the pay data to payByWechat or payByAlipay from
 * ActPayBase. isCheckAlipay is the only selection state, and it is read when pay is pressed.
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

/**
 * Confirms an online sign-up order (from OnlineSignupActivity or OnlineSignupNeedPhotoActivity):
 * shows what was entered and the order, and pays the order by WeChat or Alipay.
 */
public class ConfirmSignupActivity extends ActPayBase implements View.OnClickListener {

    private TextView confirm_signup_tv_pay_wechat;
    private TextView confirm_signup_tv_pay_alipay;

    private String orderId;
    /**
     * Alipay starts selected; showPayChoice in init paints this before any click.
     */
    private boolean isCheckAlipay = true;
    /**
     * Sent unchanged as payMethod with either payment request; nothing in this class changes it.
     */
    private int payMethod = 2;

    @Override
    protected void init() {
        confirm_signup_tv_pay_wechat = (TextView) findViewById(R.id.confirm_signup_tv_pay_wechat);
        confirm_signup_tv_pay_alipay = (TextView) findViewById(R.id.confirm_signup_tv_pay_alipay);
        // Runs before the listeners are set, so orderId is already set when pay can first be
        // pressed; it stays null if there were no extras.
        loadExtraData();
        int[] ids = {R.id.confirm_signup_btn_back, R.id.confirm_signup_btn_pay, R.id.confirm_signup_tv_pay_wechat,
                R.id.confirm_signup_tv_pay_alipay};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        showPayChoice();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // With no extras the labels keep the layout's text and orderId stays null, and that null
        // is what the pay request then carries.
        if (extras == null) {
            return;
        }
        orderId = extras.getString("orderId");
        ((TextView) findViewById(R.id.confirm_signup_tv_name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.confirm_signup_tv_phone)).setText(extras.getString("phone"));
        ((TextView) findViewById(R.id.confirm_signup_tv_card)).setText(extras.getString("card"));
        ((TextView) findViewById(R.id.confirm_signup_tv_class)).setText(extras.getString("carTypeChoose"));
        ((TextView) findViewById(R.id.confirm_signup_tv_price)).setText(extras.getString("realprice"));
        ((TextView) findViewById(R.id.confirm_signup_tv_order)).setText(orderId);
        ((TextView) findViewById(R.id.confirm_signup_tv_expire)).setText(extras.getString("expireTime"));
    }

    /**
     * Selects exactly one of the two views from the single flag, so the highlighted option is
     * always the one pay will use.
     */
    private void showPayChoice() {
        confirm_signup_tv_pay_alipay.setSelected(isCheckAlipay);
        confirm_signup_tv_pay_wechat.setSelected(!isCheckAlipay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_signup_btn_back:
                onBackPressed();
                break;
            case R.id.confirm_signup_tv_pay_wechat:
                isCheckAlipay = false;
                showPayChoice();
                break;
            case R.id.confirm_signup_tv_pay_alipay:
                isCheckAlipay = true;
                showPayChoice();
                break;
            case R.id.confirm_signup_btn_pay:
                // The request then comes back through initParams, which adds its parameters before
                // it is sent.
                loadData(isCheckAlipay ? API.GET_ALIPAY_INFO : API.GET_WWECHAT_INFO, true);
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            // Both payment info requests need the same two parameters; any other API is sent with
            // none added.
            case GET_WWECHAT_INFO:
            case GET_ALIPAY_INFO:
                param.addParam("orderId", orderId);
                param.addParam("payMethod", payMethod);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply ends here and nothing is shown.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_WWECHAT_INFO: {
                ResultGetWXPayInfo result = fromJson(json, ResultGetWXPayInfo.class);
                // On failure the server's friendly message is toasted and no payment starts.
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                payByWechat(result.getData());
            }
            break;
            case GET_ALIPAY_INFO: {
                ResultGetAlipayInfo result = fromJson(json, ResultGetAlipayInfo.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                payByAlipay(result.getData());
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_confirm_signup;
    }
}
