/*
 * Loads one order by the orderId extra and shows its number, the amount paid, the first SKU of the
 * first merchant order, and chosen fields of that SKU's extraInfo JSON. Subclasses supply only the
 * title and the key and label pairs. init sets up the views and image options and requests the
 * order info, initParams adds orderId to the request, and disposeResult fills the views from the
 * reply. Only the first SKU is read, so further SKUs and merchant orders are not shown.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.OrderSkus;
import com.talsatix.ttxcclub.result.ResultGetOrderInfo;
import com.vallazo.common.util.ImageLoaderUtil;

import java.util.Map;

/**
 * Order detail of a car-service order (opened from the order list with the extra orderId): the
 * order number, the first SKU of the first merchant order, the order's state and the details the
 * buyer filled in when ordering (the SKU's extraInfo JSON), each under the label its subclass
 * gives it.
 */
public abstract class OrderCarDetailBaseActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Read from the extras in init before the request is made; stays null with no extras, and is
     * also the value the order number label shows.
     */
    private String orderId;
    private TextView tvOrderNumber;
    private TextView tvStatus;
    private TextView tvGoodsName;
    private TextView tvSkuName;
    private TextView tvPrice;
    private TextView tvDetail;
    private ImageView img;
    private DisplayImageOptions options;

    /** Title of the screen. */
    protected abstract String getDetailTitle();

    /** The extraInfo keys to show and their labels, in pairs: key1, label1, key2, label2, ... */
    protected abstract String[] getDetailLabels();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_car_detail;
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        // Loading, empty and failed images all show the default goods picture; RGB_565 uses two
        // bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ((TextView) findViewById(R.id.order_detail_title)).setText(getDetailTitle());
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvStatus = (TextView) findViewById(R.id.order_detail_status);
        img = (ImageView) findViewById(R.id.id_img_goodsimg);
        tvGoodsName = (TextView) findViewById(R.id.id_tv_goods_name);
        tvSkuName = (TextView) findViewById(R.id.id_tv_someinfo);
        tvPrice = (TextView) findViewById(R.id.id_tv_goods_price);
        tvDetail = (TextView) findViewById(R.id.order_detail_extra);
        findViewById(R.id.order_server_back).setOnClickListener(this);
        loadData(API.GET_ORDER_INFO, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ORDER_INFO:
                // Only the order info request gets a parameter here; any other API is sent
                // unchanged.
                param.addParam("orderId", orderId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        super.disposeResult(api, result);
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ORDER_INFO:
                ResultGetOrderInfo info = fromJson(result, ResultGetOrderInfo.class);
                if (!info.isSuccess()) {
                    showToast(info.getFriendlyMessage());
                    return;
                }
                tvOrderNumber.setText("订单号：" + orderId);
                // The amount is printed with two decimals, so 128.5 shows as 128.50.
                tvStatus.setText("实付：￥" + String.format("%.2f", info.getData().getOrderInfo().getPaymentAmount()));
                // With no merchant orders or no SKUs in the first one, the number and amount stay
                // shown while the product and detail views keep the layout's content.
                if (info.getData().getMerchantOrders() == null || info.getData().getMerchantOrders().isEmpty()
                        || info.getData().getMerchantOrders().get(0).getOrderSkus().isEmpty()) {
                    return;
                }
                OrderSkus sku = info.getData().getMerchantOrders().get(0).getOrderSkus().get(0);
                tvGoodsName.setText(sku.getGoodsName());
                tvSkuName.setText(sku.getSkuName());
                tvPrice.setText(sku.getPriceDescription());
                ImageLoaderUtil.display(this, sku.getIcon(), img, options);
                Map<String, Object> extra = null;
                // Only text starting with a brace is parsed as a JSON object; anything else leaves
                // extra null and the detail text empty.
                if (sku.getExtraInfo() != null && sku.getExtraInfo().startsWith("{")) {
                    extra = new Gson().fromJson(sku.getExtraInfo(), new TypeToken<Map<String, Object>>() {}.getType());
                }
                StringBuilder sb = new StringBuilder();
                String[] labels = getDetailLabels();
                // Walks the labels two at a time: labels[i] is the key and labels[i + 1] its
                // label, and the i + 1 < length test drops an unpaired last key. For labels
                // {plate, Plate} and extraInfo {plate: A1} the line is Plate, a full-width colon,
                // then A1.
                for (int i = 0; extra != null && i + 1 < labels.length; i += 2) {
                    Object value = extra.get(labels[i]);
                    // Missing keys and empty values add no line. Gson reads JSON numbers into this
                    // map as Double, so 3 shows as 3.0.
                    if (value != null && !String.valueOf(value).isEmpty()) {
                        sb.append(labels[i + 1]).append("：").append(value).append('\n');
                    }
                }
                // trim drops the newline after the last line.
                tvDetail.setText(sb.toString().trim());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_server_back:
                onBackPressed();
                break;
        }
    }
}
