/*
 * Loads one merchant good by the goodsId from the launching intent, shows one radio button per
 * SKU, and lets the user enter a matched price and submit it as a one-item order. init reads the
 * extras, binds views and listeners, then requests GET_MERCHANT_GOODS_DETAIL. initParams adds each
 * API's parameters and passes the request to loadData, and disposeResult receives each response
 * keyed by API. Picking a radio button copies that SKU's fields into shared fields. Submitting
 * validates the price, asks for confirmation, builds skuData and requests GET_ECO_ORDER. On
 * success those fields plus the returned order id go to PayForPartnerActivity and this screen
 * closes.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultTenancyCommitSuccess;
import com.talsatix.ttxcclub.result.ResultTenancyDetailList;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 价格匹配
 */
public class PurchasePriceMatchActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * mDetailContent is made visible when the detail has at least one SKU, and mNoDetail when it
     * has none.
     */
    private View mDetailContent, mNoDetail;
    private TextView mTvName;
    private TextView mTvIntroduce;
    private PhotoView mPvPriceMatchImg;
    private FlowRadioGroup mRgPriceType;
    private EditText mEtMatchPrice;
    private LinearLayout layout_buy_type_detail;

    /**
     * Set only from a successful detail response; onCheckedChanged reads SKUs from mSkus by the
     * checked button's id.
     */
    private ResultTenancyDetailList.Data mData;
    private List<ResultTenancyDetailList.Data.Skus> mSkus;

    /**
     * Holds the entered price; it is serialized to JSON and stored under skuInfo's "extraInfo"
     * key.
     */
    private Map<String, Object> extraInfo = new HashMap<String, Object>();

    /**
     * Both are reused across submits; skuData is cleared before skuInfo is added, so each order
     * carries exactly one SKU entry.
     */
    private Map<String, Object> skuInfo = new HashMap<String, Object>();
    private List<Map<String, Object>> skuData = new ArrayList<Map<String, Object>>();

    private DisplayImageOptions options;

    private int goodsId;
    /**
     * Filled by onCheckedChanged (SKU fields) and checkBeforeCommit (price), then read when
     * building the order and the bundle for the payment screen.
     */
    private String icon, goodsName, price, skuName, priceDescription;
    private int skuId;

    @Override
    protected void init() {
        // goodsId must be read before the detail request starts, because initParams adds it to
        // that request.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, false);
    }

    private void loadExtraData() {
        Bundle bd = getIntent().getExtras();
        if (bd == null) {
            return;
        }
        // If the key is absent, Bundle.getInt returns 0.
        goodsId = bd.getInt("goods_id");
    }


    private void initView() {
        // The default goods image is shown while loading, for an empty URI and on failure; RGB_565
        // uses 2 bytes per pixel instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods).showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        mDetailContent = findViewById(R.id.sv_price_match_detail_content);
        mNoDetail = findViewById(R.id.price_match_no_detail);
        mTvName = (TextView) findViewById(R.id.tv_price_match_name);
        mTvIntroduce = (TextView) findViewById(R.id.tv_price_match_introduce);
        mPvPriceMatchImg = (PhotoView) findViewById(R.id.pv_price_match_img);
        mEtMatchPrice = (EditText) findViewById(R.id.et_match_price);
        mRgPriceType = (FlowRadioGroup) findViewById(R.id.flow_radiogroup_price_type);
        layout_buy_type_detail = (LinearLayout) findViewById(R.id.layout_buy_type_detail);
    }

    private void setListener() {
        int[] items = {R.id.setting_btn_back, R.id.btn_price_match_submit};
        for (int id : items) {
            findViewById(id).setOnClickListener(this);
        }

        mRgPriceType.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;

            case R.id.btn_price_match_submit:
                checkBeforeCommit();
                break;
        }
    }

    private void showConfirmSubmitDialog() {

        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton("返回编辑");
        dialog.setRightButton("确认提交");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("是否确定提交信息并立即购买");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                //提交订单
                extraInfo.put("price", price);

                skuInfo.put("skuId", skuId);
                skuInfo.put("purchaseCount", 1);
                skuInfo.put("extraInfo", F.toJson(extraInfo));
                skuData.clear();
                skuData.add(skuInfo);

                // The order parameters themselves are attached in initParams under GET_ECO_ORDER.
                loadData(API.GET_ECO_ORDER, false);
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId works as a list index because setContent gives each button its position as its
        // id, so checking the second button (id 1) reads mSkus.get(1).
        icon = mSkus.get(checkedId).icon;
        goodsName = mSkus.get(checkedId).goodsName;

        mTvName.setText(mSkus.get(checkedId).goodsName);
        mTvIntroduce.setText(mSkus.get(checkedId).introduce);

        // The image comes from the goods-level icon in mData, while the stored icon field comes
        // from the chosen SKU.
        ImageLoaderUtil.display(this, mData.goodsInfo.icon, mPvPriceMatchImg, options);
        skuName = mSkus.get(checkedId).skuName;

        priceDescription = mSkus.get(checkedId).priceDescription;
        skuId = mSkus.get(checkedId).skuId;
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                param.addParam("goodsId", goodsId);
                break;

            case GET_ECO_ORDER:
                // The order is sent with null mobileNum and shortMsgCode and marked as not coming
                // from the shopping cart.
                param.addParam("mobileNum", null);
                param.addParam("shortMsgCode", null);
                param.addParam("isFromShoppingCart", false);
                param.addParam("skus", skuData);
                break;

            default:
                break;
        }
        // Every API, including ones with no case above, is passed on to loadData after its
        // parameters are added.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response ends handling silently, with no toast.
        if (result == null) {
            return;
        }

        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                // This local shadows the mData field; the field is assigned from its data member
                // below.
                ResultTenancyDetailList mData = fromJson(result, ResultTenancyDetailList.class);
                if (mData.isSuccess()) {
                    this.mData = mData.data;
                    mSkus = this.mData.skus;

                    // With zero SKUs only the empty view is shown and no buttons are built.
                    if (mSkus.size() == 0) {
                        mNoDetail.setVisibility(View.VISIBLE);
                    } else {
                        mDetailContent.setVisibility(View.VISIBLE);
                        setContent(this.mData);
                    }

                    // With one SKU the chooser row is hidden; its single button is still created
                    // and checked by setContent.
                    if (mSkus.size() == 1) {
                        layout_buy_type_detail.setVisibility(View.GONE);
                    }


                } else {
                    showToast(mData.getFriendlyMessage());
                }
                break;
            case GET_ECO_ORDER:
                ResultTenancyCommitSuccess resultSuccess = fromJson(result, ResultTenancyCommitSuccess.class);
                if (resultSuccess.isSuccess()) {

                    Bundle bundle = new Bundle();
                    bundle.putString("goodsName", goodsName);
                    bundle.putString("skuName", skuName);
                    bundle.putString("priceDescription", priceDescription);
                    bundle.putString("imgUrl", icon);
                    bundle.putString("orderId", resultSuccess.data.orderId);
                    // The entered text is parsed here, for example "12.5" becomes 12.5.
                    bundle.putDouble("price", Double.valueOf(price));
                    bundle.putInt("fromActivity", 1);
                    switchActivity(PayForPartnerActivity.class, bundle);

                    // Closing this screen means going back from the payment screen does not return
                    // to the price form.
                    finish();

                } else {
                    showToast(resultSuccess.getFriendlyMessage());
                }
                break;
        }

    }

    /**
     * Buttons get ids 0, 1, 2 … matching mSkus positions, which onCheckedChanged relies on.
     */
    private void setContent(ResultTenancyDetailList.Data mData) {
        for (int i = 0; i < mSkus.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
                    .inflate(R.layout.view_radiobutton, null);
            radioButton.setId(i);
            radioButton.setText(mSkus.get(i).skuName);

            if (i == 0) {
                // The first SKU is preselected, so a choice exists before the user taps anything.
                radioButton.setChecked(true);
            }

            mRgPriceType.addView(radioButton);
        }
    }

    private void checkBeforeCommit() {
        // The price is stored here as text and reused by the confirm dialog and the order bundle.
        price = mEtMatchPrice.getText().toString();
        if (TextUtils.isEmpty(price)) {
            showToast("请输入价钱");
            return;
        }

        // Worked examples: "12.345" gives index 2 and 6-2-1 = 3 decimals, which is rejected;
        // "12.34" gives 2 and passes; "12" has index -1 and skips both checks.
        int index = price.indexOf(".");
        if (index == 0) {//小数点不在第一位
            showToast("小数点不能在第一位");
            return;
        }

        if (index > 0 && (price.length() - index - 1) > 2) {
            showToast("小数点后只允许2位");
            return;
        }
        showConfirmSubmitDialog();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_purchase_price_match;
    }
}
