/*
 * Shows one car type and training price option passed in through intent extras, with a photo,
 * price fields and an optional video link, and lets the user start enrollment. init reads the
 * extras, then builds the views, then wires the listeners; this order matters because initView
 * reads videoId, enrollmentTemplate and the text values that loadExtraData fills. Pressing sign-up
 * requests a token check. When disposeResult receives a successful result, it forwards the price
 * data to a signup screen chosen by enrollmentTemplate.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultLogin;
import com.talsatix.ttxcclub.util.ActivityUtils;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CarChooseIntroduceActivity extends DataLoadActivity implements View.OnClickListener{

	private EnrollmentTrainPrice enrollmentTrainPrice;
	private RelativeLayout layout_video_play;
	private ImageView iv_play_video, image_car;
	private DisplayImageOptions options;
	private String videoId, FchrCarTypePhotoPath, FchrCarTypeName, FchrTrainPriceName, FchrPerDriveTypeName, FlotPrice, FchrDescription, FlotRealPrice, contractTemplateUrl;
	/**
	 * mPosition indexes the trainPrices list inside enrollmentTrainPrice; enrollmentTemplate
	 * selects both the price visibility and the signup screen.
	 */
	private int mPosition, enrollmentTemplate;
	private TextView text_cartypename, text_trainpricename, text_driving_license, text_realprice, text_description;
	private LinearLayout layout_prices;

	@Override
	protected void init() {
		ActivityUtils.getInstance().pushActivity(this);
		loadExtraData();
		initView();
		setListener();
	}

	private void loadExtraData(){
		Bundle extras = getIntent().getExtras();
		// With no extras, every field keeps its default: strings stay null and ints stay 0.
		if(extras == null){
			return ;
		}
		FchrCarTypePhotoPath = extras.getString("FchrCarTypePhotoPath");
		FchrCarTypeName = extras.getString("FchrCarTypeName");
		FchrTrainPriceName = extras.getString("FchrTrainPriceName");
		FchrPerDriveTypeName = extras.getString("FchrPerDriveTypeName");
		FlotPrice = extras.getString("FlotPrice");
		FchrDescription = extras.getString("FchrDescription");
		enrollmentTrainPrice = (EnrollmentTrainPrice) extras.getSerializable("enrollmentTrainPrice");
		mPosition = extras.getInt("position");
		FlotRealPrice = extras.getString("FlotRealPrice");
		// The video id comes from the train price at mPosition in the serialized list, not from
		// its own extra, so enrollmentTrainPrice must be present for this line to work.
		videoId = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getVodVideoId();
		enrollmentTemplate = extras.getInt("enrollmentTemplate");
		contractTemplateUrl = extras.getString("contractTemplateUrl");
	}

	/**
	 * 设置监听
	 */
	private void setListener(){
		// Each of these ids must exist in the layout, because findViewById is used without a null
		// check.
		int[] ids = new int[]{R.id.btn_back, R.id.btn_sign_up, R.id.layout_video_play};
		for(int id : ids){
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView(){
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.ic_avatar_default)
		.showImageForEmptyUri(R.mipmap.ic_avatar_default)
		.showImageOnFail(R.mipmap.ic_avatar_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		layout_video_play = findViewById(R.id.layout_video_play);
		image_car = findViewById(R.id.image_car);
		iv_play_video = findViewById(R.id.iv_play_video);
		// The play icon is shown only for a non-empty video id; onClick repeats the same test
		// before opening the video.
		if(videoId != null && !videoId.isEmpty()){
			iv_play_video.setVisibility(View.VISIBLE);
		}else{
			iv_play_video.setVisibility(View.GONE);
		}
		layout_prices = findViewById(R.id.layout_prices);
		// Template 2 hides the whole price block; every other value, including the default 0,
		// shows it.
		if(enrollmentTemplate == 2){//高安专版时隐藏价格
			layout_prices.setVisibility(View.GONE);
		}else{
			layout_prices.setVisibility(View.VISIBLE);
		}

		text_cartypename = findViewById(R.id.text_cartypename);
		text_trainpricename =findViewById(R.id.text_trainpricename);
		text_driving_license =findViewById(R.id.text_driving_license);
		text_realprice =findViewById(R.id.text_realprice);
		text_description = findViewById(R.id.text_description);
		text_cartypename.setText(FchrCarTypeName);
		text_trainpricename.setText(FchrTrainPriceName);
		text_driving_license.setText(FchrPerDriveTypeName);
		// Prefixes the yuan sign to the raw string, so "99" is shown as "￥99".
		text_realprice.setText("￥"+FlotRealPrice);
		// The literal text "null" is treated as no description, which leaves the layout's own text
		// in place.
		if(!FchrDescription.equals("null")){
			text_description.setText(FchrDescription);
		}
		ImageLoaderUtil.display(this, FchrCarTypePhotoPath, image_car, options);
	}

	@Override
	protected void initParams(MParam param) {
		API api = param.getApi();
		// The switch has no cases, so every API goes straight to loadData unchanged.
		switch (api) {
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String json) {
		// A null response is ignored for every API.
		if(json == null){
			return ;
		}
		switch (api) {
		case CHECK_AUTHTOKEN: {//验证token
			ResultLogin resultLogin = fromJson(json, ResultLogin.class);
			// An unsuccessful token check does nothing, and the user stays on this screen.
			if(resultLogin.isSuccess()){
				Bundle bundle = new Bundle();
				bundle.putSerializable("enrollmentTrainPrice", enrollmentTrainPrice);
				bundle.putInt("position", mPosition);
				bundle.putInt("enrollmentTemplate", enrollmentTemplate);
				bundle.putString("contractTemplateUrl", contractTemplateUrl);
				// Templates 0 and 5 open OnlineSignupActivity, templates 1, 3 and 4 open
				// OnlineSignupNeedPhotoActivity, template 2 opens OnlineSignupForGaoAnActivity,
				// and any other value shows a "under construction" toast.
				if(enrollmentTemplate == 0){
					switchActivity(OnlineSignupActivity.class, bundle);
				}else if(enrollmentTemplate == 1){
					switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
				}else if(enrollmentTemplate == 2){//高安专版
					switchActivity(OnlineSignupForGaoAnActivity.class, bundle);
				}else if(enrollmentTemplate == 3){
					switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
				}else if(enrollmentTemplate == 4){
					switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
				}else if(enrollmentTemplate == 5){
					switchActivity(OnlineSignupActivity.class, bundle);
				}else {//其它
					showToast("建设中");
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_car_choose1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {//返回
			onBackPressed();
			break;
		}
		case R.id.btn_sign_up: {//立即报名
			// Sign-up does not navigate here; it only starts the token check, and the screen
			// switch happens later in disposeResult.
			loadData(API.CHECK_AUTHTOKEN, false);
			break;
		}
		case R.id.layout_video_play:
			// Clicks on the video area are ignored when there is no video id.
			if(videoId != null && !videoId.isEmpty()){
				Bundle bundle = new Bundle();
				bundle.putString("vodVideoId", videoId);
				switchActivity(VideoDetailActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}
}
