/*
 * Home "more" screen: a set of shortcut tiles that either open screens directly, some only after
 * login, or start server requests whose results decide where to go. State that spans a request is
 * kept in fields: onClick sets categoryId or displayPosition, initParams sends it, and
 * disposeResult reads it again to choose a title or a banner branch. An empty ladder banner list
 * chains into a merchant-list request, whose response opens the partner page when exactly one
 * merchant is returned.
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
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.mayactivity.BaseJPActivity;
import com.talsatix.ttxcclub.mayactivity.Recommend2Activity;
import com.talsatix.ttxcclub.mayactivity.TScenterActivity;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.DatingEvent;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.model.PrepareExamEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetMerchantByType;
import com.talsatix.ttxcclub.result.ResultPostArticle;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeMoreActivity extends DataLoadActivity implements
		View.OnClickListener {
	/**
	 * Kept from the tap to the response: it is sent as the article category and then used to
	 * choose the page title.
	 */
	private String categoryId = "";
	/**
	 * Set just before each banner request; it both filters the banners and selects which branch
	 * handles the response.
	 */
	private int displayPosition;
	/**
	 * Only assigned when the merchant list has exactly one entry.
	 */
	private int merchantId;

	@Override
	protected void init() {
		initView();
		setListener();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_home_more;
	}

	private void setListener() {

		int[] needClickIds = { R.id.btn_back, R.id.home_xing_ye_bank,
				R.id.home_recommend, R.id.car_beauty, R.id.change_class_type,
				R.id.layout_icon_1, R.id.layout_icon_2, R.id.layout_icon_3,
				R.id.layout_icon_4 };
		for (int id : needClickIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 后退
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.layout_icon_1:
			categoryId = "xuecheliucheng";
			loadData(API.GET_POST_BY_CATEGORY, true);
			break;

		case R.id.layout_icon_10:
			categoryId = "jiesongxianlu";
			loadData(API.GET_POST_BY_CATEGORY, true);
			break;

		case R.id.layout_icon_11:

			// Logged-out users are sent to login and the tap ends there; the tile must be tapped
			// again afterwards.
			if (!F.isLogin()) {
				switchActivity(LoginActivity.class, null);
				return;
			}
			switchActivity(MyIntegralMallActivity.class, null);

			break;

		case R.id.layout_icon_2:

			switchActivity(BaseJPActivity.class, null);
			break;

		case R.id.layout_icon_3:

			if (!F.isLogin()) {
				switchActivity(LoginActivity.class, null);
				return;
			}

			switchActivity(MyIntegralMallActivity.class, null);
			break;

		case R.id.layout_icon_4:
			switchActivity(TScenterActivity.class, null);
			break;

		case R.id.layout_icon_5:
			StatService.onEvent(this, "click_enrollment", "在线报名", 1);
			// Logged-out users go straight to car selection, while logged-in users first fetch
			// their enrollment orders to choose the screen.
			if (F.isLogin() == false) {
				switchActivity(CarChooseActivity.class, null);
			} else {
				loadData(API.GET_ENROLLMENTORDERS, true);
			}
			break;

		case R.id.layout_icon_6:
			StatService.onEvent(this, "click_exam_prepare", "备考约考", 1);
			// Only posts a PrepareExamEvent on the default EventBus; this screen opens nothing
			// itself.
			EventBus.getDefault().post(new PrepareExamEvent());
			break;

		case R.id.layout_icon_7:
			StatService.onEvent(this, "click_car_appt", "在线约车", 1);
			if (F.isLogin() == false) {
				// Login is started for a result with RequestCode.ONLINE_CAR so its outcome can be
				// told apart; DatingEvent is posted only when already logged in.
				switchActivityForResult(LoginActivity.class, RequestCode.ONLINE_CAR, null);
				return;
			}
			EventBus.getDefault().post(new DatingEvent());
			break;

		case R.id.layout_icon_8:
			if (!F.isLogin()) {
				switchActivity(LoginActivity.class, null);
				return;
			}
			switchActivity(Recommend2Activity.class, null);
			break;

		case R.id.layout_icon_9:
			categoryId = "jiakaozhinan";
			loadData(API.GET_POST_BY_CATEGORY, true);
			break;

		case R.id.car_beauty:
			StatService.onEvent(this, "click_partner_training", "汽车陪练", 1);
			// Ladder banners are fetched first; the response decides between the ladder page, a
			// message, or a merchant lookup.
			displayPosition = BannerDisplayPosition.LADDER.getPosition();
			loadData(API.BANNER_LIST, false);
			break;

		case R.id.change_class_type:
			loadData(API.POST_SCHOOLINFO_CHECK, true);
			break;

		case R.id.home_recommend:
			StatService.onEvent(this, "click_rec_with_gift", "推荐有礼", 1);
			displayPosition = BannerDisplayPosition.RECOMMEND.getPosition();
			loadData(API.BANNER_LIST, false);
			break;

		case R.id.home_xing_ye_bank:
			displayPosition = BannerDisplayPosition.XING_YE_BANK.getPosition();
			loadData(API.BANNER_LIST, false);
			break;

		}

	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_POST_BY_CATEGORY:
			param.addParam("categoryId", categoryId);
			break;

		case BANNER_LIST:
			// Banners are filtered by the tapped position and by the globally held driving school
			// id.
			param.addParam("displayPosition", displayPosition);
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;

		case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			// The merchant lookup is always for the ClubPartnerTraining category.
			param.addParam("merchantCategoryType",
					MerchantCategoryType.ClubPartnerTraining);
			break;

		}
		loadData(param);

	}

	@Override
	protected void disposeResult(API api, String code) {
		if (code == null) {
			return;
		}

		switch (api) {
		case GET_POST_BY_CATEGORY:

			ResultPostArticle postArticle = fromJson(code,
					ResultPostArticle.class);
			String title = "";
			if (!postArticle.isSuccess()) {

				showToast(postArticle.getFriendlyMessage());
				return;
			}
			String h5Url = postArticle.getData().getH5Url();

			Intent intent = new Intent();
			intent.setClass(this, TbsActivity.class);

			// The title is matched from categoryId; a category with no match opens with an empty
			// title. For example, layout_icon_1 sets "xuecheliucheng", giving the title 学车流程.
			if (categoryId == "GongSiJianJie") {
				title = "公司简介";
			} else if (categoryId == "fazhanlicheng") {

				title = "发展历程";
			} else if (categoryId == "rongyuzizhi") {

				title = "荣誉资质";

			} else if (categoryId == "jiakaozhinan") {

				title = "驾考指南";
			} else if (categoryId == "jiesongxianlu") {

				title = "接送路线";

			} else if (categoryId == "xuecheliucheng") {

				title = "学车流程";

			}
			Bundle bundle1 = new Bundle();
			// The article opens in TbsActivity with sharing off and the title and H5 URL under
			// these keys.
			bundle1.putBoolean("Can_Share", false);
			bundle1.putString("link_title", title);
			bundle1.putString("link_url", h5Url);
			intent.putExtras(bundle1);
			startActivity(intent);
			break;

		case GET_ENROLLMENTORDERS:

			EnrollmentOrders enrollmentOrders = fromJson(code,
					EnrollmentOrders.class);

			// With no past enrollments the user starts choosing a car; with one or more, the
			// orders list opens.
			if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
				switchActivity(CarChooseActivity.class, null);
			} else {
				switchActivity(EnrollmentOrdersActivity.class, null);
			}

			break;

		case POST_SCHOOLINFO_CHECK:
			Result rr = fromJson(code, Result.class);
			// Status 0 opens the class-change payment; any other status opens
			// StudentSettleActivity with bindScenario 11.
			if (rr.getStatus() == 0) {
				switchActivity(ChangeClassTypePaymentActivity.class, null);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("bindScenario", 11);
				switchActivity(StudentSettleActivity.class, bundle);
			}
			break;

		case BANNER_LIST:
			ResultBannerList banerList = fromJson(code, ResultBannerList.class);

			if (!banerList.isSuccess()) {

				return;
			}

			List<Banner> banners = banerList.getData().getBanners();

			// The branch follows the displayPosition current when the response arrives, so a
			// different banner tap before then changes how this response is handled.
			if (displayPosition == BannerDisplayPosition.RECOMMEND
					.getPosition()) {
				if (banners == null || banners.size() == 0) {
					showToast("正在建设中");
					return;
				}
				switchActivity(Recommend2Activity.class, null);
			} else if (displayPosition == BannerDisplayPosition.XING_YE_BANK
					.getPosition()) {

				if (banners == null || banners.size() == 0) {
					showToast("正在建设中");
					return;
				}

			} else if (displayPosition == BannerDisplayPosition.LADDER
					.getPosition()) {

				// No ladder banners means the merchant list is requested instead, and the
				// GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE case below handles the result.
				if (banners == null || banners.size() == 0) {
					loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,
							false);
					return;
				}

				String detailLink = banerList.getData().getBanners()
						.get(0).getDetailLink();

				// Only the first banner's link is used. Text containing "http" opens the ladder
				// page, any other text is shown as a toast, and a null link does nothing.
				if (detailLink != null && detailLink.contains("http")) {
					switchActivity(LadderPublicActivity.class, null);
				} else if (detailLink != null && !detailLink.contains("http")) {

					showToast(detailLink);

				}
			}
			break;

		case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
			ResultGetMerchantByType merchantByType = fromJson(code,
					ResultGetMerchantByType.class);

			if (!merchantByType.isSuccess()) {
				showToast(merchantByType.getFriendlyMessage());
				return;
			}

			List<ResultGetMerchantByType.Data> datas = merchantByType.getData();
			// A null list or an empty list shows the under-construction toast.
			if (datas == null) {
				showToast("正在建设中");
				return;
			}
			// Exactly one merchant opens its partner page with that merchant's id.
			if (datas.size() == 1) {
				merchantId = merchantByType.getData().get(0).getMerchantId();

				Bundle bundle3 = new Bundle();

				bundle3.putInt("merchantId", merchantId);
				switchActivity(ClubPartnerActivity.class, bundle3);

			} else if (datas.size() == 0) {
				showToast("正在建设中");
			}

			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		
	}
}
