/*
 * Displays one points-shop exchange record passed in as a serialized "items" extra. It shows the
 * creation text, status, the first SKU's icon and name, points paid, order id, pickup prompt and
 * contact phone, plus either the consignee delivery block or the no-delivery block. Views come
 * from ButterKnife, which must bind before initView reads them. A copy button puts the order id on
 * the clipboard. initParams adds the school id to city-list requests, and disposeResult turns a
 * successful redeem response into PointExchangedActivity.
 */
package com.talsatix.ttxcclub.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultPointExchangeRecordList;
import com.talsatix.ttxcclub.util.PriceUtils;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 积分商城详情（商品兑换详情）
 */
public class PointExchangeDetailActivity extends DataLoadActivity implements View.OnClickListener {

    @Bind(R.id.item_tv_order_number)
    TextView itemTvOrderNumber;
    @Bind(R.id.order_tv_to_pay)
    TextView orderTvToPay;
    @Bind(R.id.id_img_goodsimg)
    ImageView idImgGoodsimg;
    @Bind(R.id.id_tv_goods_name)
    TextView idTvGoodsName;
    @Bind(R.id.id_tv_amount)
    TextView idTvAmount;
    @Bind(R.id.id_tv_someinfo)
    TextView idTvSomeinfo;
    @Bind(R.id.id_lv_goodsinfo)
    LinearLayout idLvGoodsinfo;
    @Bind(R.id.id_layout)
    LinearLayout idLayout;
    @Bind(R.id.view_frist_hint)
    View viewFristHint;
    @Bind(R.id.et_order_id)
    TextView etOrderId;
    @Bind(R.id.et_name)
    TextView etName;
    @Bind(R.id.et_phone_num)
    TextView etPhoneNum;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.edit_address_ji)
    TextView editAddressJi;
    @Bind(R.id.layout_kuai_di)
    LinearLayout layoutKuaiDi;
    @Bind(R.id.tv_by_user)
    TextView tvByUser;
    @Bind(R.id.tv_contact_num)
    TextView tvContactNum;
    @Bind(R.id.layout_no_express)
    LinearLayout layoutNoExpress;
    /**
     * Sent as the "isExpress" extra to PointExchangedActivity after a successful redeem.
     */
    private boolean isExpress = true;
    private DisplayImageOptions options;
    /**
     * The record read in loadExtraData; initView takes every displayed value from it.
     */
    private ResultPointExchangeRecordList.Data.Items items;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_point_exchange_detail;
    }

    @Override
    protected void init() {
        // Binding comes first because loadExtraData and initView are followed by code that reads
        // the bound fields.
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        items = (ResultPointExchangeRecordList.Data.Items) bundle.getSerializable("items");
    }

    private void initView() {
        // The same goods placeholder covers loading, empty URI and failure, and RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Both blocks start hidden, and the consignee check below shows exactly one of them.
        layoutKuaiDi.setVisibility(View.GONE);
        layoutNoExpress.setVisibility(View.GONE);
        itemTvOrderNumber.setText(items.getCreated());
        orderTvToPay.setText(items.getStatusTxt());
        // Only the first SKU's icon and name are shown.
        ImageLoaderUtil.display(this, items.getOrderSkus().get(0).getIcon(), idImgGoodsimg, options);
        idTvGoodsName.setText(items.getOrderSkus().get(0).getGoodsName());
        // Concatenating an empty string makes the argument text, so setText does not treat it as a
        // resource id.
        idTvAmount.setText(PriceUtils.m2(items.getPaymentPoint()) + "");
        etOrderId.setText(items.getOrderId());
        tvByUser.setText(items.getSelfPickupPrompt());
        tvContactNum.setText("咨询电话 :" + items.getRedeemContactPhone());

        // The pickup prompt and the contact line are each hidden when their value is null or
        // empty.
        tvByUser.setVisibility((items.getSelfPickupPrompt() == null || items.getSelfPickupPrompt().equals("")) ? View.GONE : View.VISIBLE);
        tvContactNum.setVisibility((items.getRedeemContactPhone() == null || items.getRedeemContactPhone().equals("")) ? View.GONE : View.VISIBLE);

        // A null or empty consignee selects the no-delivery block; otherwise the name, phone, city
        // and address fill the delivery block.
        if (items.getConsignee() == null || items.getConsignee().equals("")) {//无快递
            layoutNoExpress.setVisibility(View.VISIBLE);
        } else {
            layoutKuaiDi.setVisibility(View.VISIBLE);
            etName.setText(items.getConsignee());
            etPhoneNum.setText(items.getConsigneePhoneNum());
            tvCity.setText(items.getConsigneeCity());
            editAddressJi.setText(items.getConsigneeDetailedAddress());
        }

    }

    /**
     * Puts the trimmed content on the system clipboard through the CLIPBOARD_SERVICE manager.
     */
    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    private void setListener() {
        // The back button and the copy label both route to onClick.
        int[] noTransViewId = new int[]{R.id.integral_mall_btn_back, R.id.tv_copy};

        for (int id : noTransViewId) {
            findViewById(id).setOnClickListener(this);
        }

    }

    @Override
    protected void initParams(MParam param) {
        // Only the city-list request gets drivingSchoolId; every request is then passed to
        // loadData.
        switch (param.getApi()) {
            case GET_POINTSHOP_DELIVERY_CITY_LIST://城市
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        loadData(param);
    }


    @Override
    protected void disposeResult(API api, String result) {
        // The parent handles the result first, and a null result stops further handling.
        super.disposeResult(api, result);
        if (result == null)
            return;
        switch (api) {
            case POST_POINTSHOP_REDEEMSKU:
                Result result1 = fromJson(result, Result.class);
                // The server message is shown whether or not the redeem succeeded; only success
                // moves on and finishes this screen.
                showToast(result1.getFriendlyMessage());
                if (!result1.isSuccess()) return;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isExpress", isExpress);
                switchActivityAndFinish(PointExchangedActivity.class, bundle);

                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral_mall_btn_back:
                onBackPressed();
                break;
            case R.id.tv_copy:
                // Copies the displayed order id and confirms with a toast.
                copy(etOrderId.getText().toString().trim(), this);
                showToast("复制成功");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
