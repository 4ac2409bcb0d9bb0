/*
 * Lets the user pick one of five related-industry tiles or go back, and routes each tile either to
 * an article page or to a server lookup. The training tile first asks for banners at the ladder
 * position, then opens a page, shows the banner text or falls back to a merchant list query. The
 * rental tile queries the merchant list directly. The isLease and displayPosition fields carry the
 * choice made in onClick through to initParams, which adds the request parameters, and to
 * disposeResult, which acts on the JSON reply.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetMerchantByType;

import java.util.List;

public class RelatedIndustryActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Picks the merchant category in the list query and which page a single merchant opens: true
     * after the rental tile, false after the training tile.
     */
    private Boolean isLease = false;
    /**
     * Id of the only merchant in the last one-entry list reply, passed on under the key
     * "merchantId".
     */
    private int merchantId;
    /**
     * Banner position sent with BANNER_LIST and used by disposeResult to pick a branch; the
     * training tile sets it to LADDER, and it is reset to INDEX once a ladder or out-sell reply
     * has been handled.
     */
    private int displayPosition;

    @Override
    protected void init() {
        setListen();
    }

    public void setListen(){
        // Each id must exist in the layout, because the listener is set without a null check.
        int[] ids = {R.id.setting_btn_back,R.id.car_beauty,R.id.maintain_service,R.id.fund,R.id.safety_preach,R.id.layout_academy};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_related_industry;

    }

    @Override
    protected void initParams(MParam param) {
        // Both merchant-list branches send drivingSchoolId, and only merchantCategoryType depends
        // on isLease.
        switch (param.getApi()) {
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                if (isLease){
                    param.addParam("drivingSchoolId", F.drivingSchoolId);
                    param.addParam("merchantCategoryType", MerchantCategoryType.CarRental);
                }else {
                    param.addParam("drivingSchoolId",F.drivingSchoolId);
                    param.addParam("merchantCategoryType", MerchantCategoryType.ClubPartnerTraining);
                }
                break;
            case BANNER_LIST:
                param.addParam("displayPosition",displayPosition);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is ignored without any message.
        if (result == null) return;
        switch (api) {

            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType gb = fromJson(result, ResultGetMerchantByType.class);
                if (!gb.isSuccess()) {
                    showToast(gb.getFriendlyMessage());
                    return;
                }
                List<ResultGetMerchantByType.Data> data = gb.getData();
                // A null list and an empty list both end in the under-construction toast.
                if (data == null){
                    showToast("正在建设中");
                    return;
                }
                // Exactly one merchant opens its page directly. For example, a rental reply
                // holding one merchant with id 7 opens CarTenancyActivity with merchantId 7. Two
                // or more merchants lead to no navigation here.
                if (data.size() == 1) {
                    if (isLease){
                        merchantId = gb.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(CarTenancyActivity.class, bundle);
                    }else {
                        merchantId = gb.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(ClubPartnerActivity.class, bundle);
                    }
                } else if (data.size() == 0) {
                    showToast("正在建设中");
                }
                break;
            case BANNER_LIST:
                ResultBannerList bannerList = fromJson(result, ResultBannerList.class);
                if (! bannerList.isSuccess()){
                    return;
                }
                List<Banner> banners = bannerList.getData().getBanners();
                // The INDEX position takes no action on a banner reply.
                if (displayPosition == BannerDisplayPosition.INDEX.getPosition()){

                }else if (displayPosition == BannerDisplayPosition.LADDER.getPosition()){
                    // With no ladder banner, the code falls back to the merchant list. isLease is
                    // false after the training tile, so it lists ClubPartnerTraining merchants.
                    if (banners == null || banners.size() == 0 ){
                        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                        return;
                    }
                    String detailLink = bannerList.getData().getBanners().get(0).getDetailLink();
                    // A first-banner link containing "http" opens the ladder page, other non-null
                    // text is shown as a toast, and a null link does nothing.
                    if (detailLink != null && detailLink.contains("http")){
                        switchActivity(LadderPublicActivity.class, null);
                    }else if (detailLink != null && ! detailLink.contains("http")){
                        showToast(detailLink);
                    }
                    // Resetting to INDEX stops later banner replies from running the ladder branch
                    // again.
                    displayPosition = BannerDisplayPosition.INDEX.getPosition();
                }else if (displayPosition == BannerDisplayPosition.OUTSELL.getPosition()){
                    if (banners == null || banners.size() == 0){
                        showToast("正在建设中");
                        return;
                    }
                    switchActivity(OutSellPublicActivity.class,null);
                    displayPosition = BannerDisplayPosition.INDEX.getPosition();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the fund tile uses this Intent; the other tiles go through switchActivity with the
        // bundle.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
            case R.id.car_beauty:   //汽车陪练
                StatService.onEvent(this, "click_partner_training", "汽车陪练", 1);
                // Set before the request so that initParams sends the ladder position and
                // disposeResult takes the ladder branch for the reply.
                displayPosition = BannerDisplayPosition.LADDER.getPosition();
                loadData(API.BANNER_LIST, false);
                isLease = false;
                break;
            case R.id.maintain_service:  //汽车租赁
                StatService.onEvent(this, "click_car_rental", "汽车租赁", 1);
                isLease = true;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                break;
            case R.id.fund:  //基金会
                // The three article tiles pass a title, an articleType, drivingSchoolId cast to
                // int, and a route inside the bundled local web app to CheckPublicityActivity.
                bundle.putString("title", "示例基金会");
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putInt("articleType", 15);
                bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                intent.putExtras(bundle);
                intent.setClass(this, CheckPublicityActivity.class);
                startActivity(intent);
                break;
            case R.id.safety_preach://安全宣讲团
                bundle.putString("title", "安全宣讲团");
                bundle.putInt("articleType", 11);
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(CheckPublicityActivity.class, bundle);
                break;
            case R.id.layout_academy: //研究院
                bundle.putString("title", "示例研究院");
                bundle.putInt("articleType", 50);
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(CheckPublicityActivity.class, bundle);
                break;
        }
    }
}
