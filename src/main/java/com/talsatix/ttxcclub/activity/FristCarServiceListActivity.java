/*
 * Hub screen for car services: some entries open another screen at once, while the car rental and
 * insurance entries first ask the server. They navigate only when it returns usable data, and
 * otherwise show the under-construction toast. initParams adds the request fields each API needs
 * and forwards the param to loadData(param), and disposeResult parses each reply and picks the
 * next screen. The fields displayPosition, MerchantType and merchantId are shared between those
 * steps: a click sets MerchantType, initParams sends it, and disposeResult reads it again to
 * choose the target activity.
 */
package com.talsatix.ttxcclub.activity;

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
import com.talsatix.ttxcclub.result.ResultInsuranceSkus;

import java.util.List;

/**
 * @description 首次用车服务列表
 */
public class FristCarServiceListActivity extends DataLoadActivity implements View.OnClickListener {

	/**
	 * Banner position sent with BANNER_LIST and checked again when its reply arrives. It starts at
	 * INDEX and is moved along by disposeResult.
	 */
	private int displayPosition = BannerDisplayPosition.INDEX.getPosition();
	/**
	 * Sent as takenId with POST_GOODS_LIST. Nothing in this class changes it from the empty
	 * string.
	 */
	private  String takenId = "";
	/**
	 * Merchant category chosen by the last click. It must be set before
	 * GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE is requested, because both the request and the
	 * reply handling read it.
	 */
	private int MerchantType;
	private int merchantId;
	private int merchantGoodsCategoryId;
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_frist_car_service_list;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.car_service_list_back).setOnClickListener(this);
		findViewById(R.id.maintain_service).setOnClickListener(this);
		findViewById(R.id.layout_care_insurance).setOnClickListener(this);
		findViewById(R.id.lease_partner).setOnClickListener(this);
		findViewById(R.id.first_car_service).setOnClickListener(this);
	}

	private void initView() {

	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case BANNER_LIST:
			param.addParam("displayPosition", displayPosition);
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
			//获取租赁合作商
		case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("merchantCategoryType", MerchantType);
			break;
			//用户上车学习状态
		case GET_USER_LEARNSTATUS:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
			//获取商家分类列表
		case GET_MERCHANT_GOODS_CATEGORY:
			param.addParam("merchantId", merchantId);
			break;
			//获取商家商品列表
		case POST_GOODS_LIST:
			// Asks for two items per call for the current merchant and goods category.
			param.addParam("takenId", takenId);
			param.addParam("takeCount", 2);
			param.addParam("merchantId", merchantId);
			param.addParam("merchantGoodsCategoryId", merchantGoodsCategoryId);
			break;
			//用户车保认证
		case GET_GOODS_INSURANCESKUS:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		default:
			break;
		}
		
		loadData(param);
	}
	
	@Override
	protected void disposeResult(API api, String result) {
		switch (api) {
		case BANNER_LIST:
			ResultBannerList resultBannerList = fromJson(result, ResultBannerList.class);
			if(resultBannerList.isSuccess() == false){
				return;
			}
			List<Banner> Banners = resultBannerList.getData().getBanners();
			// A reply for INDEX moves the position to VIDEO_PLAY and requests the banner list
			// again, and the VIDEO_PLAY reply then does nothing. FASHION and OUTSELL open their
			// screens only when banners exist, then reset the position to INDEX so the next
			// request starts over.
			if(displayPosition == BannerDisplayPosition.INDEX.getPosition()){
				displayPosition = BannerDisplayPosition.VIDEO_PLAY.getPosition();
				loadData(API.BANNER_LIST, false);
			}else if(displayPosition == BannerDisplayPosition.FASHION.getPosition()){
				if(Banners==null||Banners.size()==0){
					showToast("正在建设中");
					return;
				}
				switchActivity(FashionActivity.class, null);
				displayPosition = BannerDisplayPosition.INDEX.getPosition();
			}else if(displayPosition == BannerDisplayPosition.OUTSELL.getPosition()){
				if(Banners==null||Banners.size()==0){
					showToast("正在建设中");
					return;
				}
				switchActivity(OutSellPublicActivity.class, null);
				displayPosition = BannerDisplayPosition.INDEX.getPosition();
			}else if(displayPosition == BannerDisplayPosition.VIDEO_PLAY.getPosition()){
				
			}
			break;
			//获取租赁商家信息
		case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
			ResultGetMerchantByType resultGetMerchantByType = fromJson(result, ResultGetMerchantByType.class);
			if(resultGetMerchantByType.isSuccess() == false){
				return;
			}
			List<ResultGetMerchantByType.Data> data = resultGetMerchantByType.getData();
			// A null or empty list shows the toast. Exactly one merchant opens its page with
			// merchantId in the bundle: CarTenancyActivity for car rental or ClubPartnerActivity
			// for club partner training. Two or more merchants lead nowhere from here.
			if(data==null){
				showToast("正在建设中");
				return;
			}else if(data.size() == 1){
				if(MerchantType == MerchantCategoryType.CarRental){
					merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
					Bundle  bundle = new Bundle();
					bundle.putInt("merchantId", merchantId);
					switchActivity(CarTenancyActivity.class, bundle);
				}else if(MerchantType == MerchantCategoryType.ClubPartnerTraining){
					merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
					Bundle  bundle = new Bundle();
					bundle.putInt("merchantId", merchantId);
					switchActivity(ClubPartnerActivity.class, bundle);
				}
			}else if(data.size() == 0){
				showToast("正在建设中");
				return;
			}
			
			break;
			
			//车保认证
		case GET_GOODS_INSURANCESKUS:
			ResultInsuranceSkus resultInsuranceSkus = fromJson(result,ResultInsuranceSkus.class);
			if(resultInsuranceSkus.isSuccess() == false){
				return;
			}
			// Insurance opens only if data exists, its merchant id is non-zero, and at least one
			// of the addition, business or compulsion SKU lists is non-empty.
			if(resultInsuranceSkus.getData() == null || resultInsuranceSkus.getData().getMerchantInfo().getMerchantId() == 0){
				showToast("正在建设中");
				return;
			}
			if(resultInsuranceSkus.getData().getAddition().getSkus().size() == 0 &&
					resultInsuranceSkus.getData().getBusiness().getSkus().size() == 0 &&
					resultInsuranceSkus.getData().getCompulsion().getSkus().size() == 0 ){
				showToast("正在建设中");
				return;
			}
			switchActivity(CarInsureActivity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.car_service_list_back:
			onBackPressed();
			break;
		case R.id.maintain_service:
			switchActivity(HomeMoreActivity.class, null);
			break;
		case R.id.lease_partner://租赁合作商
			// Records a click_car_rental event with the Baidu statistics service before the
			// merchant request is sent.
			StatService.onEvent(this, "click_car_rental", "汽车租赁", 1);
			MerchantType = MerchantCategoryType.CarRental;
			loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
			break;
		case R.id.layout_care_insurance://车保认证
			loadData(API.GET_GOODS_INSURANCESKUS, true);
			break;
		case R.id.first_car_service:
			switchActivity(CarServiceActivity1.class, null);
			break;
			
		default:
			break;
		}
	}
}
