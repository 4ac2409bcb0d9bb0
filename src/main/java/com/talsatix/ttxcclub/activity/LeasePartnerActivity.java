/*
 * Shows partner-merchant entry buttons and an optional banner carousel, using one banner-list
 * request for two purposes selected by displayPosition. By default it asks for LEASE banners and
 * shows them in the auto-flowing view. The car_beauty button switches to LADDER, whose response
 * either opens LadderPublicActivity, shows the link text as a toast, or falls back to a merchant
 * lookup; in the first two cases the position is then reset to LEASE. The merchant lookup uses
 * isLease to choose between car rental and partner training, and it opens a merchant screen only
 * when exactly one merchant comes back.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BannerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetMerchantByType;
import com.talsatix.ttxcclub.view.AutoFlowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作商家
 */
public class LeasePartnerActivity extends DataLoadActivity implements View.OnClickListener {

    private List<Banner> bannerList;
    private AutoFlowView mAutoFlowView;
    private BannerAdapter bannerAdapter;
    /**
     * Decides how a BANNER_LIST response is handled; it starts as LEASE and only the car_beauty
     * button sets it to LADDER.
     */
    private int displayPosition = BannerDisplayPosition.LEASE.getPosition();
    private LinearLayout showLayout;

    private int merchantId;
    /**
     * Set by the two service buttons and read both when building and when handling the merchant
     * lookup; true selects car rental and false selects partner training.
     */
    private Boolean isLease = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_lease_partner;
    }

    @Override
    protected void init() {
        initView();
        listener();
        loadData(API.BANNER_LIST, false);
    }

    private void initView() {
        bannerList = new ArrayList<>();
        showLayout = findViewById(R.id.show_linear);
        showLayout.setVisibility(View.GONE);
        mAutoFlowView = (AutoFlowView) findViewById(R.id.auto_repair_figure);
        //设置长宽比例
        double itemHeight = F.mDisplayWidth * 5.0 / 12.0;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) itemHeight);

        mAutoFlowView.setLayoutParams(itemParams);

        bannerAdapter = new BannerAdapter(this, bannerList);
        mAutoFlowView.setAdapter(bannerAdapter);
    }

    private void listener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.maintain_service).setOnClickListener(this);
        findViewById(R.id.car_beauty).setOnClickListener(this);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case BANNER_LIST:
                param.addParam("displayPosition", displayPosition);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                // Both branches send the school id; only the merchant category differs.
                if(isLease){
                    //汽车租赁
                    param.addParam("drivingSchoolId", F.drivingSchoolId);
                    param.addParam("merchantCategoryType", MerchantCategoryType.CarRental);
                }else{
                    //陪练
                    param.addParam("drivingSchoolId", F.drivingSchoolId);
                    param.addParam("merchantCategoryType", MerchantCategoryType.ClubPartnerTraining);
                }
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
            case BANNER_LIST://广告图
                ResultBannerList result = fromJson(json, ResultBannerList.class);
                if (!result.isSuccess()) {
                    return;
                }
                List<Banner> banners = result.getData().getBanners();
                // LEASE banners replace the carousel contents, and the wrapping layout shows only
                // when there is at least one banner.
                if (displayPosition == BannerDisplayPosition.LEASE.getPosition()) {
                    bannerList.clear();
                    if (banners != null && banners.size() > 0) {
                        showLayout.setVisibility(View.VISIBLE);
                        bannerList.addAll(banners);
                    } else {
                        showLayout.setVisibility(View.GONE);
                    }
                    // Called after the clear as well, so an empty result also redraws the
                    // carousel.
                    bannerAdapter.notifyDataSetChanged();
                } else if (displayPosition == BannerDisplayPosition.LADDER.getPosition()) {
                    if (banners == null || banners.size() == 0) {
                        //无配置
                        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                        return;
                    } else {
                        //跳转到链接页面
                        String url = result.getData().getBanners().get(0).getDetailLink();
                        // A link containing http opens LadderPublicActivity, which fetches the
                        // LADDER banner again by itself; any other non-null text is shown as a
                        // toast.
                        if (url != null && url.contains("http")) {
                            switchActivity(LadderPublicActivity.class, null);
                        } else if (url != null && !url.contains("http")) {
                            showToast(url);
                        }
                    }
                    // Reached only for a non-empty LADDER list; an empty list returns earlier and
                    // leaves the position at LADDER.
                    displayPosition = BannerDisplayPosition.LEASE.getPosition();
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType typeResult = fromJson(json, ResultGetMerchantByType.class);
                if(!typeResult.isSuccess()) {
                    showToast(typeResult.getFriendlyMessage());
                    return;
                }
                List<ResultGetMerchantByType.Data> data = typeResult.getData();
                // A null list and an empty list both show the under-construction toast; lists with
                // two or more merchants do nothing.
                if(data == null) {
                    showToast("正在建设中");
                    return;
                }
                // Only a single merchant opens a screen directly, passing its merchantId.
                if(data.size() == 1){
                    if(isLease){
                        //汽车租赁
                        merchantId = typeResult.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(CarTenancyActivity.class, bundle);
                    }else{
                        //陪练
                        merchantId = typeResult.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(ClubPartnerActivity.class, bundle);
                    }
                }else if(data.size() == 0){
                    showToast("正在建设中");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                onBackPressed();
                break;
            }
            case R.id.maintain_service: {
                // Set before the request because initParams reads it when building the parameters.
                isLease = true;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                break;
            }
            case R.id.car_beauty: {
                // Must change before loadData so that the response is routed to the LADDER branch.
                displayPosition = BannerDisplayPosition.LADDER.getPosition();
                loadData(API.BANNER_LIST, false);
                isLease = false;
                break;
            }
        }

    }
}
