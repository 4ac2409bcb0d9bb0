/*
 * Shows the car-service home screen: a banner carousel above a set of service entries, each of
 * which opens a web article screen or starts a server lookup whose reply picks the next screen.
 * init builds the views, wires clicks and requests banners. initParams fills each request's
 * parameters and hands them to loadData(param). disposeResult routes each reply by API. onClick
 * sets merchantCategoryType before the merchant lookup; both initParams and the later merchant and
 * goods replies read it, so one click drives a chain of up to two requests.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BannerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetMerchantByType;
import com.talsatix.ttxcclub.result.ResultGetRescueServices;
import com.talsatix.ttxcclub.result.ResultMaintainGoods;
import com.talsatix.ttxcclub.view.AutoFlowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车服务activity界面
 */
public class CarServiceActivity1 extends DataLoadActivity implements View.OnClickListener {

    /**
     * The same list instance is given to bannerAdapter, so it is cleared and refilled in place and
     * the adapter sees the change after notifyDataSetChanged.
     */
    private List<Banner> bannerList;
    private BannerAdapter bannerAdapter;
    private LinearLayout showLayout;
    private Boolean isInsurance = false;
    /**
     * Set by the maintenance, beauty and insurance clicks. It is read when building the merchant
     * request and again when routing the merchant and goods replies, so it must stay unchanged
     * until that chain ends.
     */
    private int merchantCategoryType;
    /**
     * Taken from the first merchant in the category reply. It is sent with the goods request and
     * passed on as "merchant_id".
     */
    private int merchantId;
    private AutoFlowView mAutoFlowView;

    @Override
    protected void init() {
        initView();
        setListener();
        // Runs after initView so that bannerList, the adapter and the carousel exist before the
        // banner reply arrives.
        loadData(API.BANNER_LIST,false);

        StatService.onEvent(this, "click_car_maintenance", "汽车修理", 1);
    }

    private void initView() {
        bannerList = new ArrayList<>();

        showLayout = (LinearLayout) findViewById(R.id.show_linear);
        // The banner area stays hidden until a banner reply with at least one banner arrives.
        showLayout.setVisibility(View.GONE);

        mAutoFlowView= (AutoFlowView) findViewById(R.id.prepare_exam_view_flow);
        mAutoFlowView.setVisibility(View.GONE);

        //广告大小
        double screenParam = F.mDisplayWidth * 5.0 / 12.0;
        // The carousel height is 5/12 of the display width, truncated to int. For example, a 1080
        // px wide display gives 1080 * 5 / 12 = 450 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) screenParam
        );
        mAutoFlowView.setLayoutParams(layoutParams);

        // The adapter is built on bannerList, which is still empty here.
        bannerAdapter = new BannerAdapter(this, bannerList);
        mAutoFlowView.setAdapter(bannerAdapter);
    }

    private void setListener() {
        // Every id here gets this activity as its click listener. Each must exist in
        // activity_car_service1, because findViewById returns null for an id it cannot find and
        // the call on it would throw.
        int[] mIDs = {
                R.id.service_explain,
                R.id.setting_btn_back,
                R.id.layout_car_maintain,
                R.id.layout_car_be,
                R.id.layout_care_insurance,
                R.id.layout_car_save,
                R.id.layout_car_wash
        };
        for (int id : mIDs) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    protected void initParams(MParam param) {
        // APIs without a case here are sent with no extra parameters.
        switch (param.getApi()) {
            case BANNER_LIST:
                param.addParam("displayPosition", 8);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("merchantCategoryType", merchantCategoryType);
                break;
            case POST_GOODS_LIST:
                param.addParam("merchantId", merchantId);
                // An empty goods category and an empty takenId, with takeCount 1, request from the
                // start of the merchant's goods.
                param.addParam("merchantGoodsCategoryId", "");
                param.addParam("takenId", "");
                param.addParam("takeCount", 1);
                break;
            case CAR_RESCUE_SERVICES:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        // The filled parameters go back to loadData, which sends the actual request.
        loadData(param);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_service1;
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is dropped for every API, with no toast and no change to the screen.
        if (json == null) {return;}
        switch (api) {
            case BANNER_LIST: //5
                ResultBannerList resultBannerList = fromJson(json, ResultBannerList.class);
                // A failed banner reply leaves the current banners and their visibility as they
                // were.
                if (!resultBannerList.isSuccess()) {return;}
                bannerList.clear();
                List<Banner> banners = resultBannerList.getData().getBanners();
                // With zero banners the area is hidden. bannerList has just been cleared, but the
                // adapter is not notified in this branch.
                if(banners.size()==0){
                    showLayout.setVisibility(View.GONE);
                    mAutoFlowView.setVisibility(View.GONE);
                }
                if (banners.size() > 0) {
                    showLayout.setVisibility(View.VISIBLE);
                    mAutoFlowView.setVisibility(View.VISIBLE);
                    bannerList.addAll(banners);
                    bannerAdapter.notifyDataSetChanged();
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE://175
                ResultGetMerchantByType resultGetMerchantByType = fromJson(json, ResultGetMerchantByType.class);

                if (!resultGetMerchantByType.isSuccess()) {
                    showToast(resultGetMerchantByType.getFriendlyMessage());
                    return;
                }
                if (resultGetMerchantByType.getData().size() > 0) {
                    // For car maintenance, any merchant at all opens the maintenance screen
                    // directly and no goods request follows.
                    if (merchantCategoryType == MerchantCategoryType.CarMaintenance) {
                        switchActivity(MaintianActivity.class, null);
                        return;
                    }
                    // Only the first merchant is used; any others in the reply are ignored.
                    merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                    // The goods reply comes back through the POST_GOODS_LIST case below, where
                    // merchantCategoryType still holds the category from the click.
                    loadData(API.POST_GOODS_LIST, true);
                } else {
                    showToast("正在建设中");
                }
                break;
            case POST_GOODS_LIST://144
                ResultMaintainGoods resultGetGoods = fromJson(json, ResultMaintainGoods.class);
                // This reply counts as successful only when status is 0, instead of using
                // isSuccess as the other cases do.
                if (resultGetGoods.getStatus() != 0) {
                    showToast(resultGetGoods.getFriendlyMessage());
                    return;
                }
                // Routing by item count: 0 shows a toast. 1 opens the beauty detail screen with
                // goodsId for beauty, or the insurance screen for insurance, and does nothing for
                // any other category. More than 1 opens the beauty screen with merchant_id only.
                if (resultGetGoods.getData().getItems().size() == 0) {
                    showToast("暂无商品");
                } else if (resultGetGoods.getData().getItems().size() == 1) {
                    if (merchantCategoryType == MerchantCategoryType.CarBeautyAndDecoration) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchant_id", merchantId);
                        bundle.putInt("goodsId", resultGetGoods.getData().getItems().get(0).getGoodsId());
                        switchActivity(CarDecoratBeautifulActivity.class, bundle);
                    } else if (merchantCategoryType == MerchantCategoryType.CarInsurance) {
                        switchActivity(CarInsureActivity.class, null);
                    }
                } else if (resultGetGoods.getData().getItems().size() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("merchant_id", merchantId);
                    switchActivity(CarDecoratBeautifulActivity.class, bundle);
                }
                break;
            case CAR_RESCUE_SERVICES://160 查询救援
                ResultGetRescueServices resultGetRescueServices = fromJson(json, ResultGetRescueServices.class);
                if (!resultGetRescueServices.isSuccess()) {
                    showToast(resultGetRescueServices.getFriendlyMessage());
                    return;
                }
                // A null or empty item list is treated like an unfinished service and only shows a
                // toast.
                if (resultGetRescueServices.getData().getItems() == null || resultGetRescueServices.getData().getItems().size() == 0) {
                    showToast("正在建设中");
                } else {
                    switchActivity(CarRescueActivity.class, null);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A bundle is made for every click but filled and used only by the car wash and service
        // explanation entries.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.layout_car_maintain:
                //汽车修理
                merchantCategoryType = MerchantCategoryType.CarMaintenance;
                // The category assigned just before this call is what initParams sends and what
                // the reply handler checks.
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                break;
            case R.id.layout_car_be:
                //汽车美容
                merchantCategoryType = MerchantCategoryType.CarBeautyAndDecoration;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                break;
            case R.id.layout_car_save:
                //汽车救援
                loadData(API.CAR_RESCUE_SERVICES, false);
                break;
            case R.id.layout_care_insurance:
                //汽车保险
                merchantCategoryType = MerchantCategoryType.CarInsurance;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                break;
            case R.id.layout_car_wash:
                //汽车洗车
                bundle.putString("title", "洗车");
                // Both article entries open the same bundled web page. They differ only in title
                // and articleType (42 here, 20 for the service explanation).
                bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                bundle.putInt("articleType", 42);
                bundle.putLong("drivingSchoolId", F.drivingSchoolId);
                switchActivity(CheckPublicityActivity.class, bundle);
                break;
            case R.id.service_explain:
                //服务说明
                bundle.putString("title", "服务说明");
                bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                bundle.putInt("articleType", 20);
                bundle.putLong("drivingSchoolId", F.drivingSchoolId);
                switchActivity(CheckPublicityActivity.class, bundle);
                break;
            case R.id.setting_btn_back:
                //返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs while the screen is visible and is stopped in onStop.
        mAutoFlowView.startAutoScroll();
    }
    @Override
    public void onStop() {
        super.onStop();
        mAutoFlowView.stopAutoScroll();
    }

}
