/*
 * Loads an order by orderId, lists its goods grouped by merchant in an expandable list with every
 * group open, and pays the whole order by WeChat or Alipay. init reads the extras, sets up the
 * views and the adapter over the shared shopInfos list and goods map, then requests the order
 * info. The pay button opens a confirm dialog whose right button requests pay info for the chosen
 * method. initParams adds orderId, plus payMethod for payments, and disposeResult routes each
 * reply: order info refills the list, and pay info goes to payByWechat or payByAlipay. A finished
 * payment closes the screen.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.OnlinePayAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantOrders;
import com.talsatix.ttxcclub.model.OnlinePayBean;
import com.talsatix.ttxcclub.model.OrderSkus;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.talsatix.ttxcclub.result.ResultGetAlipayInfo;
import com.talsatix.ttxcclub.result.ResultGetOrderInfo;
import com.talsatix.ttxcclub.result.ResultGetWXPayInfo;
import com.talsatix.ttxcclub.util.PriceUtils;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pays a whole order (all its merchant orders) by WeChat or Alipay. Extras: orderId, and pay, the
 * screen it came from (1 goods detail, 2 shopping cart, 4 my orders). The order's goods are
 * loaded from the server by orderId and grouped by merchant.
 */
public class OnlinePayAllActivity extends ActPayBase implements View.OnClickListener {

    /**
     * Two flags rather than one; the click handlers always set them opposite, so exactly one is
     * true, and WeChat is the starting choice.
     */
    private boolean isCheckWechat = true;
    private boolean isCheckAlipay = false;

    private IconFontTextView wechatText;
    private IconFontTextView alipayText;
    private TextView tvPriceSum;
    private ExpandableListView listView;

    private String orderId;
    /**
     * Copied into every StoreInfo as its from mark; 0 when the extra is absent.
     */
    private int pay;
    /**
     * Sent unchanged as payMethod with both payment requests.
     */
    private int payMethod = 2;

    /**
     * The adapter is built on these same list and map objects, so they are cleared and refilled in
     * place, never replaced, and the adapter is then notified.
     */
    private final List<StoreInfo> shopInfos = new ArrayList<>();
    private final Map<Integer, List<OnlinePayBean>> goods = new HashMap<>();
    private OnlinePayAdapter adapter;

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString("orderId");
            pay = extras.getInt("pay");
        }
        wechatText = (IconFontTextView) findViewById(R.id.payment_weixin);
        alipayText = (IconFontTextView) findViewById(R.id.payment_zhifubao);
        // Colour marks the choice: tvTitle on the selected option and backC on the other, matching
        // the starting flags.
        wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
        alipayText.setTextColor(getResources().getColor(R.color.backC));
        tvPriceSum = (TextView) findViewById(R.id.tv_price_sum);
        listView = (ExpandableListView) findViewById(R.id.online_pay_expand_listview);
        // Null removes the default expand indicator.
        listView.setGroupIndicator(null);
        adapter = new OnlinePayAdapter(this, goods, shopInfos);
        listView.setAdapter(adapter);
        int[] ids = {R.id.btn_pay_back, R.id.ll_pay_weixin, R.id.ll_pay_zhifubao, R.id.btn_next};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Until this reply arrives the list and the price total stay empty.
        loadData(API.GET_ORDER_INFO, true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_pay_all;
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ORDER_INFO:
                param.addParam("orderId", orderId);
                break;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_back:
                onBackPressed();
                break;
            case R.id.ll_pay_weixin:
                isCheckWechat = true;
                isCheckAlipay = false;
                wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                break;
            case R.id.ll_pay_zhifubao:
                isCheckAlipay = true;
                isCheckWechat = false;
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
                break;
            case R.id.btn_next:
                showPayDialog();
                break;
        }
    }

    private void showPayDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton("返回编辑");
        dialog.setRightButton("确认支付");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("暂不支持线上退款，是否确认支付？");
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        // The left button does nothing here; the right one requests pay info for whichever option
        // is checked, and if neither flag were set nothing would be requested.
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                if (isCheckWechat) {
                    loadData(API.GET_WWECHAT_INFO, true);
                } else if (isCheckAlipay) {
                    loadData(API.GET_ALIPAY_INFO, true);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void disposeResult(API api, String result) {
        // The base handling runs first, even for a null reply.
        super.disposeResult(api, result);
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ORDER_INFO:
                ResultGetOrderInfo orderInfo = fromJson(result, ResultGetOrderInfo.class);
                if (!orderInfo.isSuccess()) {
                    showToast(orderInfo.getFriendlyMessage());
                    return;
                }
                // Shows the order's payment amount, formatted by PriceUtils.m2, after a yuan sign.
                tvPriceSum.setText("￥" + PriceUtils.m2(orderInfo.getData().getOrderInfo().getPaymentAmount()));
                // Cleared first so a repeated reply does not append the same merchants a second
                // time.
                shopInfos.clear();
                goods.clear();
                List<MerchantOrders> merchantOrders = orderInfo.getData().getMerchantOrders();
                // A null merchant list leaves the list empty, though the total above is still set.
                for (int i = 0; merchantOrders != null && i < merchantOrders.size(); i++) {
                    MerchantOrders merchantOrder = merchantOrders.get(i);
                    // The adapter counts a group's children under key group + 1 and finds them by
                    // shop id, so each shop id is its group's position + 1.
                    StoreInfo store = new StoreInfo();
                    store.setShopId(i + 1);
                    store.setShopName(merchantOrder.getMerchantInfo().getMerchantName());
                    store.setMerchantId(merchantOrder.getMerchantInfo().getMerchantId());
                    store.setMerchantOrderId(merchantOrder.getMerchantOrderId());
                    store.setOrderId(orderId);
                    store.setFromMark(pay);
                    List<OnlinePayBean> beans = new ArrayList<>();
                    for (OrderSkus sku : merchantOrder.getOrderSkus()) {
                        OnlinePayBean bean = new OnlinePayBean();
                        // A null SKU name gives the goods name alone; a SKU name that already
                        // contains the goods name is used alone; otherwise both are joined with a
                        // space. Goods Tea with SKU Tea 500g gives Tea 500g, and with SKU 500g it
                        // also gives Tea 500g.
                        bean.setGoodsName(sku.getSkuName() == null ? sku.getGoodsName()
                                : sku.getSkuName().contains(sku.getGoodsName())
                                ? sku.getSkuName() : sku.getGoodsName() + " " + sku.getSkuName());
                        // The count shows as x followed by the number, for example x3.
                        bean.setGoodsCount("x" + sku.getPurchaseCount());
                        bean.setPriceDescription(sku.getPriceDescription());
                        bean.setImgUrl(sku.getIcon());
                        bean.setMerchantOrderSkuId(sku.getMerchantOrderSkuId());
                        bean.setMerchantOrderId(merchantOrder.getMerchantOrderId());
                        beans.add(bean);
                    }
                    shopInfos.add(store);
                    // Key i + 1 pairs these goods with the StoreInfo whose shop id was set from
                    // the same i.
                    goods.put(i + 1, beans);
                }
                adapter.notifyDataSetChanged();
                // Groups are expanded after the notify so every merchant's goods show without a
                // tap.
                for (int i = 0; i < shopInfos.size(); i++) {
                    listView.expandGroup(i);
                }
                break;
            case GET_WWECHAT_INFO:
                ResultGetWXPayInfo wxPayInfo = fromJson(result, ResultGetWXPayInfo.class);
                // A failed payment request shows the server's message and starts no payment.
                if (!wxPayInfo.isSuccess()) {
                    showToast(wxPayInfo.getFriendlyMessage());
                    return;
                }
                payByWechat(wxPayInfo.getData());
                break;
            case GET_ALIPAY_INFO:
                ResultGetAlipayInfo alipayInfo = fromJson(result, ResultGetAlipayInfo.class);
                if (!alipayInfo.isSuccess()) {
                    showToast(alipayInfo.getFriendlyMessage());
                    return;
                }
                payByAlipay(alipayInfo.getData());
                break;
            default:
                break;
        }
    }

    @Override
    protected void paySucceed() {
        // The base success handling runs before the screen closes.
        super.paySucceed();
        finish();
    }
}
