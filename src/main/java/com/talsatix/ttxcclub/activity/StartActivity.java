/*
 * Runs the app's launch screen: it registers the device and either shows the privacy agreement
 * dialog or, once consent is stored, fetches the device environment and copies its server settings
 * into the static fields of F. After that it shows any cached launch banner, requests the current
 * banner and shows and caches it when its image URL differs, downloading the bitmap on a
 * background thread. A five-second countdown then opens GuideActivity unless the user taps skip or
 * the ad first. The thisPageIsFinish flag, the single timeCount and ACache keys prefixed with the
 * driving school id are shared across these steps.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.dialog.OnPPClickLister;
import com.talsatix.ttxcclub.dialog.PrivacyProtocolDialog;
import com.talsatix.ttxcclub.mayactivity.GuideActivity;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.DeviceEnvironment;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetDeviceEnvironment;
import com.talsatix.ttxcclub.result.ResultUrlNewArticle;
import com.talsatix.ttxcclub.util.ACache;
import com.talsatix.ttxcclub.view.Shimmer;
import com.talsatix.ttxcclub.view.ShimmerTextView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class StartActivity extends DataLoadActivity implements View.OnClickListener {

	private ImageView add_page;
	private RelativeLayout layout_main;
	private TextView show_timer;
	private ShimmerTextView captcha;
	private RelativeLayout showPage;
	/**
	 * Set only in onPause after consent; once true, checkIsHaveBitMap stops early, no countdown is
	 * created and an already-running countdown does not navigate when it ends.
	 */
	private boolean thisPageIsFinish = false;
	private DisplayImageOptions options;
	/**
	 * Image URL of the banner on screen, compared with the newest banner's URL to decide whether
	 * to redisplay and recache; it stays null when no cached bitmap existed.
	 */
	private String imgUrl;
	private String detailLink;
	private String addLink;
	private String title;
	/**
	 * Used as the shimmer text colour until a banner supplies its own, and passed to
	 * Color.parseColor, so any replacement must be a colour string it accepts.
	 */
	private String fontColor = "#2A2A2A";
	private ACache mACache;
	private Bitmap bitmap;
	private Banner newBanner;
	private Banner oldBanner;
	private static Drawable drawable;
	private String shareTitle;
	private String shareContent;
	private String shareCoverImg;
	private String shareLink;
	private boolean canShare;
	private Shimmer shimmer;
	private String label;

	private PrivacyProtocolDialog dialog;

	private int screenHeight, screenWidth;

	//获取设备环境
	private DeviceEnvironment deviceEnvironment;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private String serviceUrl;
	private String snsServiceUrl;
	private String videoTeachingServiceUrl;
	private String carApptServiceUrl;

	/**
	 * Set by the dialog's link callback before loading GET_POST_URL_BY_CATEGORY; read both when
	 * building that request and when choosing the page title for its result.
	 */
	private String categoryId = "";

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_start;
	}

	@Override
	protected boolean showNetworkConnection(boolean isHideActivity) {
		return false;
	}

	@Override
	protected void init() {

		// initView must run first, because it finds the views that setListener attaches to and may
		// already start the device-environment request for a returning user.
		initView();
		setListener();
		getScreenWH();
		// Device registration is requested before the privacy choice is known, on every launch.
		loadData(API.APP_ADD_DEVICE,false);


	}

	private void showPrivacyProtocolDialog(){
		dialog.setOnPPClickListener(new OnPPClickLister() {
			@Override
			public void clickLink(int position) {
				// Only positions 1 and 2 load an agreement page; any other position is ignored.
				if(position == 1){//服务协议
					categoryId  =  "FuWuXieYi";
					loadData(API.GET_POST_URL_BY_CATEGORY,true);
				}else if(position == 2){//隐私政策
					categoryId  =  "yinsibaomi";
					loadData(API.GET_POST_URL_BY_CATEGORY,true);
				}
			}
			@Override
			public void clickNo() {
				finish();
			}
			@Override
			public void clickYes() {
				// Accepting stores consent in memory and in preferences, then continues startup
				// the same way a returning user's launch does in initView.
				F.isConsentToPrivacyAgreement = true;
				editor.putBoolean("AGREEMENT_PP",true);
				editor.commit();
				checkDeviceEnv();
			}
		});

		dialog.show();
	}

	private void initView() {
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		// With no stored school, id 2 is used; the id prefixes every banner and bitmap cache key,
		// so each school keeps its own launch ad.
		F.drivingSchoolId = sp.getLong("SCHOOL_ID",2l);
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		add_page = (ImageView) findViewById(R.id.add_page);
		layout_main = (RelativeLayout) findViewById(R.id.layout_main);
		show_timer = (TextView)findViewById(R.id.get_captcha);
		captcha =(ShimmerTextView) findViewById(R.id.captcha);
		showPage = (RelativeLayout) findViewById(R.id.show_page);
		mACache = ACache.get(this);

		dialog = new PrivacyProtocolDialog(this);

		F.isConsentToPrivacyAgreement = sp.getBoolean("AGREEMENT_PP",false);
		// Without stored consent nothing past registration loads until the user accepts in the
		// dialog.
		if(!F.isConsentToPrivacyAgreement){
			showPrivacyProtocolDialog();
		}else{
			checkDeviceEnv();
		}
	}


	private void setListener() {
		// Both the skip text and the ad image route to this activity's onClick.
		final int[] ids = new int[] {
				R.id.captcha, R.id.add_page,
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void getScreenWH() {
		WindowManager wm = getWindowManager();
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	protected void checkDeviceEnv() {
		loadData(API.DEVICE_ENVIRONMENT_GET,false);
	}

	/**
	 * Adds the parameters each API needs, then sends the request; APIs absent from the switch,
	 * such as device registration, go out without extra parameters.
	 */
	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()){
			case BANNER_LIST:
				param.addParam("displayPosition",BannerDisplayPosition.LAUNCH.getPosition());
				param.addParam("drivingSchoolId",F.drivingSchoolId);
			break;
			case DEVICE_ENVIRONMENT_GET:
				param.addParam("deviceId",F.deviceId);
				break;
			case GET_POST_URL_BY_CATEGORY:
				param.addParam("categoryId", categoryId);
				break;

		}
		loadData(param);
	}
	@Override
	protected void disposeResult(API api,String string) {
		switch (api) {
			case BANNER_LIST:
				if (string == null) return;
				ResultBannerList resultBannerList = fromJson(string, ResultBannerList.class);
				if (!resultBannerList.isSuccess()) return;
				// An empty list clears the cached banner and bitmap, so the next launch shows no
				// ad; otherwise only the first banner is used.
				if(resultBannerList.getData().getBanners().size() == 0){
					newBanner = null;
					mACache.put(F.drivingSchoolId +"banner", newBanner);
					mACache.put(F.drivingSchoolId +"bitmap", (Bitmap) null);
					break;
				}
				newBanner = resultBannerList.getData().getBanners().get(0);

				addLink = newBanner.getImgUrl();
				// Example: a cached banner with image "a" and a new one with "a" changes nothing;
				// a new "b" redisplays and recaches; with no cached bitmap imgUrl is null, so any
				// new image is shown.
				if(addLink != null){
					if(imgUrl == null){
						setAddPage2();
						putBanner();
					}else if(!imgUrl.equals(addLink)){
						setAddPage2();
						putBanner();
					}
				}else{
					// A banner without an image drops the cached bitmap but leaves the cached
					// banner object as it was.
					mACache.put(F.drivingSchoolId +"bitmap", (Bitmap) null);
				}
				break;
			case DEVICE_ENVIRONMENT_GET:
				// Runs before the null and success checks, so the ad, the countdown and the banner
				// request proceed even when the environment request fails.
				checkIsHaveBitMap();
				if (string == null) return;
				ResultGetDeviceEnvironment resultGetDeviceEnvironment = fromJson(string, ResultGetDeviceEnvironment.class);
				if (!resultGetDeviceEnvironment.isSuccess()) return;
				if(resultGetDeviceEnvironment.getData() != null){
					deviceEnvironment = resultGetDeviceEnvironment.getData();

					serviceUrl = deviceEnvironment.getServiceUrl();
					snsServiceUrl = deviceEnvironment.getSnsServiceUrl();
					videoTeachingServiceUrl = deviceEnvironment.getVideoTeachingServiceUrl();
					carApptServiceUrl = deviceEnvironment.getCarApptServiceUrl();

					// The values below are stored in F for the rest of the app to read.
					F.launchNotice = resultGetDeviceEnvironment.getData().getLaunchNotice();
					F.evaluationPromptIntervalMinutes = deviceEnvironment.getEvaluationPromptIntervalMinutes();

					//接口数据初始化到app
					F.address = deviceEnvironment.getLiveVideoChatServer().getAddress();
					F.maxChatLength = deviceEnvironment.getLiveVideoChatServer().getMaxChatLength();
					F.heartbeatInterval = deviceEnvironment.getLiveVideoChatServer().getHeartbeatInterval();
					F.AddVideoUrl = deviceEnvironment.getNeutvApiAddress();
					F.auditPrompt = deviceEnvironment.getLiveVideoChatServer().getAuditPrompt();

					F.showAppVersion = deviceEnvironment.isShowAppVersion();

					F.maxUploadSize= resultGetDeviceEnvironment.getData().getVodVideoSetting().getMaxUploadSize();
					F.maxUploadDuration = resultGetDeviceEnvironment.getData().getVodVideoSetting().getMaxUploadDuration();
					F.format = resultGetDeviceEnvironment.getData().getVodVideoSetting().getFormat();
					// Each server URL replaces its default in F only when non-empty; an empty or
					// null value keeps the existing domain.
					if(!TextUtils.isEmpty(serviceUrl)){
						F.domain = serviceUrl;
					}
					if(!TextUtils.isEmpty(snsServiceUrl)){
						F.domainSns = snsServiceUrl;
					}
					if(!TextUtils.isEmpty(videoTeachingServiceUrl)){
						F.domainVideo = videoTeachingServiceUrl;
					}
					if(!TextUtils.isEmpty(carApptServiceUrl)){
						F.domainCarApptService = carApptServiceUrl;
					}
				}
				break;

			case GET_POST_URL_BY_CATEGORY:
				if (string == null) return;
				ResultUrlNewArticle resultUrlNewArticle = fromJson(string, ResultUrlNewArticle.class);
				if (!resultUrlNewArticle.isSuccess()) return;
				Bundle bundle = new Bundle();

				// Any category other than the service agreement gets the privacy-policy title.
				if(categoryId == "FuWuXieYi"){
					bundle.putString("link_title", "服务协议");
				}else{
					bundle.putString("link_title", "隐私政策");
				}

				// Agreement pages open with sharing turned off.
				bundle.putBoolean("Can_Share",false);
				bundle.putString("link_url",resultUrlNewArticle.getData().getH5Url());
				switchActivity(TbsActivity.class,bundle);
				break;
		}
	}

	/**
	 * The banner object is cached at once; its bitmap is cached later by the download thread,
	 * which also assigns this activity's bitmap field.
	 */
	private void putBanner() {
		mACache.put(F.drivingSchoolId +"banner", newBanner);
		new Thread(){
			@Override
			public void run() {
				returnBitMapAndPut(addLink);
			}
		}.start();
	}

	/**
	 * 下载图片并缓存为bitmap
	 * @param urlString
	 */
	public void returnBitMapAndPut(String urlString) {
		URL fileUrl = null;
		try {
			fileUrl = new URL(urlString);
		} catch(MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed URL is logged and nothing is cached.
		if (fileUrl == null) return;
		try {
			InputStream in = fileUrl.openConnection().getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, and that null is cached as
				// the bitmap.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				mACache.put(F.drivingSchoolId +"bitmap", bitmap);
				this.bitmap = bitmap;
			} finally {
				// Closing in finally releases the stream even when decoding or caching throws.
				in.close();
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	private void checkIsHaveBitMap() {
		// The field is filled before the finish check, so it holds the cached bitmap either way.
		bitmap  = mACache.getAsBitmap(F.drivingSchoolId +"bitmap");
		if(thisPageIsFinish)return;

		// Both branches schedule the same display after 100 ms; only with a cached bitmap is the
		// old banner restored, so clicks, sharing and the shimmer colour use its data.
		if(bitmap != null) {
			oldBanner = (Banner) mACache.getAsObject(F.drivingSchoolId +"banner");
			initBanner();
			new Handler().postDelayed(addPageRunnable, 100);
		}else{
			new Handler().postDelayed(addPageRunnable, 100);
		}
		// The newest banner is requested only while the page is still active.
		loadData(API.BANNER_LIST,false);

	}

	private void initBanner() {
		// Copies the banner's link, text and share data into the fields read by onClick and
		// switchDetailWeb.
		imgUrl = oldBanner.getImgUrl();
		detailLink = oldBanner.getDetailLink();
		title = oldBanner.getTitle();
		fontColor = oldBanner.getFontColor();
		label = oldBanner.getLabel();

		shareTitle = oldBanner.getTitle();
		shareContent = oldBanner.getSharedData().getContent();
		shareCoverImg = oldBanner.getSharedData().getCoverImg();
		shareLink = oldBanner.getSharedData().getLink();
	}

	Runnable addPageRunnable = new Runnable() {
		@Override
		public void run() {
			setAddPage();
		}
	};

	private void setAddPage() {
		// Removing the layout background lets the ad image show.
		layout_main.setBackgroundResource(0);
		if(bitmap != null) {
			add_page.setImageBitmap(bitmap);
		}
		startCountDownForNextSend();
	}

	/**
	 * Adopts the new banner, shows the cached bitmap immediately if there is one, then lets
	 * ImageLoaderUtil load the new URL into the same view.
	 */
	private void setAddPage2() {
		oldBanner = newBanner;
		initBanner();
		layout_main.setBackgroundResource(0);
		if(bitmap != null) {
			add_page.setImageBitmap(bitmap);
		}
		ImageLoaderUtil.display(this, addLink, add_page, options);
		startCountDownForNextSend();
	}

	private TimeCount timeCount;
	private void startCountDownForNextSend() {
		showPage.setVisibility(View.VISIBLE);
		// Only one countdown is ever created, so calls from both setAddPage and setAddPage2 do not
		// restart it: 5000 ms total, ticking every 1000 ms.
		if(!thisPageIsFinish && timeCount == null) {
			timeCount = new TimeCount(5000, 1000);//构造CountDownTimer对象
			timeCount.start();
		}
		// Toggles only when no shimmer is running, so a second call does not cancel the first
		// animation.
		if (shimmer == null || !shimmer.isAnimating())
			toggleAnimation(captcha);
	}

 class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Navigates only if the page has not already been left and finished in onPause.
			if(!thisPageIsFinish){
				switchActivity(GuideActivity.class, null);
				finish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			// Example: 4987 ms remaining shows "4", since integer division drops the fraction.
			int seconds = (int)millisUntilFinished / 1000;
			show_timer.setText(seconds + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancelling first keeps onFinish from opening GuideActivity a second time.
			case R.id.captcha:
				if(timeCount != null)
					timeCount.cancel();
				switchActivity(GuideActivity.class, null);
				finish();
				break;
			case R.id.add_page:
				//在线报名广告跳转到选车页面
				if(!TextUtils.isEmpty(label) &&label.contains("在线报名")){
					// Reached when the banner label contains the text named in the comment above;
					// the label is passed on as "from".
					if(timeCount != null)
						timeCount.cancel();
					Bundle bundle = new Bundle();
					bundle.putString("from", label);
					switchActivity(CarChooseActivity.class, bundle);
					finish();
					return;
				}
				// Other ads open the detail link; an empty link makes the tap do nothing and the
				// countdown keeps running.
				switchDetailWeb(detailLink);
				break;
			default:
				break;
		}
	}

	private void switchDetailWeb(String url) {
		if(TextUtils.isEmpty(url)) return;
		if (timeCount != null)
			timeCount.cancel();
		// Sharing is offered only when the banner has a non-empty share link.
		if(shareLink != null && !shareLink.isEmpty()){
			canShare = true;
		}else {
			canShare = false;
		}
		// WebActivity receives the link, title and share data, with "from" set to "start".
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("Can_Share",canShare);
		intent.putExtra("link_title", title);
		intent.putExtra("link_url", url);
		intent.putExtra("Share_TITLE", shareTitle);
		intent.putExtra("Share_CONTEN", shareContent);
		intent.putExtra("Share_COVERIMG", shareCoverImg);
		intent.putExtra("Share_LINK", shareLink);
		intent.putExtra("Is_True", true);
		intent.putExtra("from", "start");
		startActivity(intent);
		finish();
	}

	public void toggleAnimation(View view) {
		// Calling again while animating stops the shimmer; otherwise a new one starts in the
		// current fontColor.
		if (shimmer != null && shimmer.isAnimating()) {
			shimmer.cancel();
		} else {
			shimmer = new Shimmer();
			captcha.setTextColor(Color.parseColor(fontColor));
			shimmer.start(captcha);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the JPush pause call in onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After consent, leaving the screen finishes it and marks it finished, so pending
		// callbacks do not navigate; before consent, opening an agreement page keeps this
		// activity, so the user returns to the dialog.
		if(F.isConsentToPrivacyAgreement){
			thisPageIsFinish = true;
			finish();
		}

		// Stops the countdown so it cannot fire after the screen is left.
		if(timeCount != null)
			timeCount.cancel();
		JPushInterface.onPause(this);
	}
}
