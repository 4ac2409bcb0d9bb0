/*
 * Loads a cashier web page in a WebView with JavaScript enabled, for the order id and pay method
 * passed as extras; back is the only control.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;

/**
 * JD Baitiao payment of an order: the cashier's web page for "orderId" and "payMethod"
 * (from BuyClassHourTActivity and ChangeClassTypePaymentActivity).
 */
public class JingDongWebViewActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        findViewById(R.id.jing_dong_btn_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.jing_dong_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opened by the page loading inside this WebView instead
        // of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle extras = getIntent().getExtras();
        // Without extras no page is loaded and the WebView stays blank.
        if (extras == null) {
            return;
        }
        // For orderId A1 and payMethod 2 the address is F.domain followed by
        // jdpay/cashier?orderId=A1&payMethod=2; getInt gives 0 when payMethod is absent.
        webView.loadUrl(F.domain + "jdpay/cashier?orderId=" + extras.getString("orderId")
                + "&payMethod=" + extras.getInt("payMethod"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jing_dong_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jing_dong_web_view;
    }
}
