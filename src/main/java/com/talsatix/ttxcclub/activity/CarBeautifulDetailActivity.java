/*
 * Shows one item with its SKUs. init reads goods_id and asks for GET_MERCHANT_GOODS_DETAIL;
 * initParams adds goodsId to that request and sends it on with loadData(param); disposeResult
 * fills the name, the merchant line and the SKU list from the reply. The SKU text lives in
 * skuLines, the same list the adapter shows.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Skus;
import com.talsatix.ttxcclub.result.ResultGetGoodsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * A car-beauty item (extra goods_id): its name, merchant, contact phone and its SKUs with price
 * and description (GET_MERCHANT_GOODS_DETAIL).
 */
public class CarBeautifulDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private int goodsId;
    private TextView tvGoodsName;
    private TextView tvMerchant;
    private final List<String> skuLines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_beautiful_detail;
    }

    @Override
    protected void init() {
        if (getIntent().getExtras() != null) {
            // Without the extra, goodsId stays 0 and is sent as that.
            goodsId = getIntent().getExtras().getInt("goods_id");
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvMerchant = (TextView) findViewById(R.id.tv_merchant_name);
        // The adapter shows skuLines itself, so the list is changed in place and the adapter is
        // notified, not replaced.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, skuLines);
        ((ListView) findViewById(R.id.sku_list)).setAdapter(adapter);
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                param.addParam("goodsId", goodsId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        super.disposeResult(api, result);
        // The base class has already handled the reply; a null result leaves the screen unchanged.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                ResultGetGoodsDetail detail = fromJson(result, ResultGetGoodsDetail.class);
                if (!detail.isSuccess()) {
                    showToast(detail.getFriendlyMessage());
                    return;
                }
                ResultGetGoodsDetail.Data.GoodsInfo info = detail.getData().getGoodsInfo();
                // Without goods info the name comes from the SKUs below, where each SKU overwrites
                // it, so the last one's name is shown.
                if (info != null) {
                    tvGoodsName.setText(info.getGoodsName());
                    if (info.getMerchantInfo() != null) {
                        tvMerchant.setText(info.getMerchantInfo().getMerchantName() + "  "
                                + info.getMerchantInfo().getContactPhone());
                    }
                }
                // Cleared before refilling so a second reply doesn't add its SKUs to the first
                // one's.
                skuLines.clear();
                if (detail.getData().getSkus() != null) {
                    for (Skus sku : detail.getData().getSkus()) {
                        if (info == null) {
                            tvGoodsName.setText(sku.getGoodsName());
                        }
                        // Each row is the SKU name, two spaces and the price text, with the
                        // introduction on a second line only when it isn't null.
                        skuLines.add(sku.getSkuName() + "  " + sku.getPriceDescription()
                                + (sku.getIntroduce() == null ? "" : "\n" + sku.getIntroduce()));
                    }
                }
                // Needed after changing skuLines, or the list would keep showing the old rows.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
