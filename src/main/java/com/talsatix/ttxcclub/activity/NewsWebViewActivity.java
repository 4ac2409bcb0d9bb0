/*
 * Shows an article or message page in an embedded HTML5WebView, with a share menu and an optional
 * draggable sign-up button. init builds the web view and its JavaScript bridge first, then reads
 * the intent extras to choose the URL, title and which buttons show, then wires clicks and one
 * more bridge method. Back navigation goes to the page's own JS callback when asked to, otherwise
 * through web history before closing. Share actions build their image and link from the extras
 * with fallbacks, and the sign-up button either opens car selection or loads the user's enrollment
 * orders and routes on whether any exist.
 */
package com.talsatix.ttxcclub.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ShareMenuForWebViewDialog;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ShareInfo;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.util.L;

import org.json.JSONObject;

public class NewsWebViewActivity extends ShareBaseActivity implements View.OnClickListener,
		ShareMenuForWebViewDialog.OnShareMenuItemClickListener, View.OnTouchListener {

	private RelativeLayout relative_title;
	private HTML5WebView mWebView;
	private JavascriptBridge jsb;
	private String title, imgUrl, content, contentUrl, MsgUrl, linkUrl, share_Url;
	/**
	 * Image used by imageUrl when no imgUrl extra was given.
	 */
	private String defaultSharedLogo = "http://cdn.app.example/logo_72_72.png";
	private TextView share_tv;
	private String shareTitle;
	/**
	 * Raw screen position where the sign-up button was pressed (x1, y1) and released (x2, y2);
	 * onTouch compares them to tell a tap from a drag.
	 */
	private int x1, x2, y1, y2;
	private int articleType = 0;
	private int articleId;
	private String logo;
	// 悬浮在页面内的【在线报名】按钮
	private ImageView ivSignUpNow;
	// 用于悬浮按钮拖拽
	private int startX, startY;
	/**
	 * From the show_sign_up extra; it can only make the sign-up button visible, never hide it.
	 */
	private boolean showSignUp;
	/**
	 * From not_show_share, or set true for message pages; when true it hides the share button
	 * after every other share rule.
	 */
	private boolean notShowShare;
	// 是否使用JS提供的返回按钮
	private boolean mUseJSBack;
	private int drivingSchoolId = 0;
	private Context context;

	/**
	 * addJavaMethods must run after initView, because jsb is created inside initWebView.
	 */
	@Override
	protected void init() {
		initView();
		setListener();
		addJavaMethods();
	}

	private void initView() {
		relative_title = (RelativeLayout) findViewById(R.id.relative_title);
		share_tv = (TextView) findViewById(R.id.share_tv);
		initWebView();
		initData();
	}

	/**
	 * Registers a bridge method pages can call to open ElectronicJournalActivity; like the other
	 * bridge methods it answers the page with a fixed JSON string.
	 */
	private void addJavaMethods() {
		jsb.addJavaMethod("openOtherSvcInCulturePlate", new JavascriptBridge.Function() {
			@Override
			public Object execute(JSONObject json) {
				openOtherSvcInCulturePlate();
				return "{\"ret\":123}";
			}
		});
	}

	private void openOtherSvcInCulturePlate() {
		switchActivity(ElectronicJournalActivity.class, null);
	}

	/**
	 * Reads the intent extras, which must be present, and sets the title, URL and button
	 * visibility from them. mWebView must already exist, so initWebView runs before this.
	 */
	private void initData() {
		TextView tvTitle = (TextView) findViewById(R.id.View_title);
		((IconFontTextView) findViewById(R.id.back_to)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ivSignUpNow = (ImageView) findViewById(R.id.iv_sign_up_now);
		ivSignUpNow.setOnTouchListener(this);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		shareTitle = bundle.getString("shareTitle");
		imgUrl = bundle.getString("imgUrl");
		content = bundle.getString("content");
		linkUrl = bundle.getString("linkUrl");
		articleType = bundle.getInt("articleType");
		drivingSchoolId = bundle.getInt("drivingSchoolId");

		String stepUrl = bundle.getString("stepUrl");
		articleId = bundle.getInt("articleId");
		contentUrl = bundle.getString("contentUrl");
		showSignUp = bundle.getBoolean("show_sign_up", false);
		notShowShare = bundle.getBoolean("not_show_share", false);
		mUseJSBack = bundle.getBoolean("useJSBack", false);
		MsgUrl = bundle.getString("MsgUrl");
		// A non-empty MsgUrl overrides every other extra: it loads that URL under a fixed title
		// and returns before the title-bar, share and sign-up rules below run.
		if (MsgUrl != null && !MsgUrl.isEmpty()) {
			mWebView.loadUrl(MsgUrl);
			notShowShare = true; // 系统提醒消息详情不能分享
			title = "详情";
			tvTitle.setText(title);
			return;
		}
		if (title != null && !title.isEmpty()) {
			relative_title.setVisibility(View.VISIBLE);
		} else {
			relative_title.setVisibility(View.GONE);
		}
		Log.i("获取到的name值为", stepUrl);
		// Picks both the title and the query suffix: an articleType query for 8, 13, 67, 68, 69,
		// 71, 72, 73 and the one fixed title, an articleId query for 9, 16, 24 and every other
		// type, contentUrl as is for 22 and 36, and bare stepUrl for 48. Types 22, 24 and 36 keep
		// the layout's title text. For type 9 with articleId 5 the URL is stepUrl followed by
		// ?articleId=5&DeviceId=...
		if (articleType == 8) {
			tvTitle.setText("优惠活动");
			mWebView.loadUrl(stepUrl + initArticleUrl());
		} else if (articleType == 9) {
			tvTitle.setText("大客户团报");
			mWebView.loadUrl(stepUrl + initFileUrl(articleId));
		} else if (articleType == 13 || articleType == 69 || articleType == 67 || articleType == 71 || articleType == 72
				|| articleType == 73) {
			tvTitle.setText(title);
			mWebView.loadUrl(stepUrl + initArticleUrl());
		} else if ((title != null) && title.equals("投资者关系")) {
			tvTitle.setText(title);
			mWebView.loadUrl(stepUrl + initArticleUrl());
		} else if ((articleType == 22) || (articleType == 36)) {
			mWebView.loadUrl(contentUrl);
		} else if (articleType == 24) {
			mWebView.loadUrl(stepUrl + initFileUrl(articleId));
		} else if (articleType == 16) {
			tvTitle.setText(title);
			mWebView.loadUrl(stepUrl + initFileUrl(articleId));
		} else if (articleType == 48) {
			tvTitle.setText(title);
			mWebView.loadUrl(stepUrl);
		} else if (articleType == 68) {
			tvTitle.setText(title);
			mWebView.loadUrl(stepUrl + initArticleUrl());
		} else {// 其他类型
			tvTitle.setText(title);
			mWebView.loadUrl(stepUrl + initFileUrl(articleId));
		}

		// The rules below only ever hide the share button after this first choice, so any one of
		// them wins, and notShowShare is applied last.
		if ((title != null)
				&& (title.equals("科目三理论") || title.equals("科目一") || title.equals("学员培训协议") || title.equals("摩托车科目一")
						|| title.equals("摩托车科目三") || title.equals("货车专用题") || title.equals("客车专用题"))) {
			share_tv.setVisibility(View.GONE);
		} else {
			share_tv.setVisibility(View.VISIBLE);
		}
		if (articleType == 46 || articleType == 71 || articleType == 72 || articleType == 73 || articleType == 69) {
			share_tv.setVisibility(View.GONE);
		}

		if (articleType == 48) {
			share_tv.setVisibility(View.GONE);
		}
		// show the sign up button
		if (showSignUp) {
			ivSignUpNow.setVisibility(View.VISIBLE);
		}
		// 分享按钮
		if (notShowShare) {
			share_tv.setVisibility(View.GONE);
		}

	}

	/**
	 * Lets the sign-up button be dragged while still acting as a button. Down records the start
	 * point and each move shifts the button. On release, a total movement over 15 pixels returns
	 * true, which consumes the release so the click listener from setListener does not fire; a
	 * shorter movement returns false and the tap reaches signUpNow.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getRawX();
			startY = (int) event.getRawY();
			x1 = (int) event.getRawX();
			y1 = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int nowX = (int) event.getRawX();
			int nowY = (int) event.getRawY();
			// Moves the button by the change since the last event, then makes this event the new
			// reference, so each step applies only the increment.
			int movedX = nowX - startX;
			int movedY = nowY - startY;
			int l = ivSignUpNow.getLeft();
			int t = ivSignUpNow.getTop();
			l = l + movedX;
			t = t + movedY;
			int r = l + ivSignUpNow.getWidth();
			int b = t + ivSignUpNow.getHeight();
			ivSignUpNow.layout(l, t, r, b);
			startX = nowX;
			startY = nowY;
			break;
		case MotionEvent.ACTION_UP:
			x2 = (int) event.getRawX();
			y2 = (int) event.getRawY();
			// Straight-line distance from press to release: from (100, 200) to (109, 212) it is
			// sqrt(81 + 144) = 15, which is not over 15, so that still counts as a tap.
			double distance = Math.sqrt((Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2)));
			if (distance > 15) {
				return true;
			} else {
				return false;
			}

		default:
			break;
		}
		return false;
	}

	/**
	 * Builds the query for pages keyed by article id. The domain parameter drops the first seven
	 * characters and the last character of F.domain, so F.domain must be at least eight characters
	 * long.
	 */
	private String initFileUrl(int articleId) {
		String para1, para2, para3, para4;
		para1 = "?articleId=" + articleId;
		para2 = "&DeviceId=" + F.deviceId;
		para3 = "&drivingSchoolId=" + F.drivingSchoolId;
		para4 = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
		return para1 + para2 + para3 + para4;
	}

	/**
	 * Same layout as initFileUrl but keyed on the articleType field, so it must be called after
	 * initData has read articleType; shareUrl uses it too.
	 */
	private String initArticleUrl() {
		String para1, para2, para3, para4;
		para1 = "?articleType=" + articleType;
		para2 = "&DeviceId=" + F.deviceId;
		para3 = "&drivingSchoolId=" + F.drivingSchoolId;
		para4 = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
		return para1 + para2 + para3 + para4;
	}

	/**
	 * Produces the same string as initArticleUrl.
	 */
	private String initBaseJPUrl() {
		String para1, para2;
		para1 = "?articleType=" + articleType;
		para2 = "&DeviceId=" + F.deviceId;
		String para3 = "&drivingSchoolId=" + F.drivingSchoolId;
		String para4 = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
		return para1 + para2 + para3 + para4;
	}

	/**
	 * Creates the web view in code and fills new_webview with it. jsb is created here, so every
	 * bridge registration must come after this call.
	 */
	private void initWebView() {
		mWebView = new HTML5WebView(this);
		LinearLayout frameLayout = (LinearLayout) findViewById(R.id.new_webview);
		frameLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDisplayZoomControls(false);
		jsb = new JavascriptBridge(mWebView);
		jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {
			@Override
			public Object execute(JSONObject json) {
				exitUIWebView();
				return "{\"ret\":123}";
			}
		});
		jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function() {
			@Override
			public Object execute(JSONObject json) {
				shareInfo(json);
				return "{\"ret\":123}";
			}
		});
		webSettings.setDefaultTextEncodingName("UTF-8");
		mWebView.setWebViewClient(new WebViewClient() {
			// Returns true for every URL, so this client handles all navigation itself: tel: links
			// go to the system through ACTION_VIEW, links ending in .pdf (case-insensitive) open
			// in WebViewUploadPdfActivity with the URL as stepUrl, and anything else loads in this
			// same view.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.toLowerCase().startsWith("tel:")) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
				} else if (url.toLowerCase().endsWith(".pdf")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(NewsWebViewActivity.this, WebViewUploadPdfActivity.class);
					bundle.putString("stepUrl", url);
					bundle.putString("title", "详情");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	/**
	 * Called from the page through the bridge. The JSON is mapped to ShareInfo; option 1 shares to
	 * WeChat, 2 to WeChat Moments, and any other value does nothing.
	 */
	protected void shareInfo(JSONObject json) {
		L.d("shareInfo", json.toString());
		ShareInfo info = fromJson(json.toString(), ShareInfo.class);
		switch (info.getOption()) {
		case 1:
			shareViaWeChat(info.getTitle(), info.getText(), info.getImageUrl(), info.getUrl());
			break;
		case 2:
			shareViaWeChatMoments(info.getTitle(), info.getText(), info.getImageUrl(), info.getUrl());
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the back key on its down event and consumes it, so the system never closes the
	 * activity directly and exitWeb decides instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exitWeb();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitUIWebView() {
		finish();
	}

	/**
	 * Order matters: a page opened with useJSBack gets a backCallback call and handles going back
	 * itself; otherwise web history is walked back one step per press, and the activity finishes
	 * only when there is no history left.
	 */
	private void exitWeb() {
		if (mUseJSBack) {
			jsb.require("backCallback", null, null);
		} else if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	private void setListener() {
		int[] ids = new int[] { R.id.share_tv, R.id.back_to, R.id.web_btn_finish, R.id.iv_sign_up_now };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.share_tv:
			showShareMenuDialog();
			break;
		case R.id.back_to:
			exitWeb();
			break;
		case R.id.web_btn_finish:
			finish();
			break;
		case R.id.iv_sign_up_now:
			signUpNow();
			break;
		}
	}

	/**
	 * Records a click_enrollment event with StatService first. Without a login it goes straight to
	 * car selection; with one it requests GET_ENROLLMENTORDERS, and disposeResult picks the next
	 * screen from the reply.
	 */
	private void signUpNow() {
		StatService.onEvent(this, "click_enrollment", "在线报名", 1);
		if (!F.isLogin()) {
			switchActivity(CarChooseActivity.class, null);
		} else {
			// loadd enrollments already done
			loadData(API.GET_ENROLLMENTORDERS, true);
		}

	}

	@Override
	protected void initParams(MParam param) {

		if (param.getApi().ordinal() == API.GET_ENROLLMENTORDERS.ordinal()) {
			loadData(param);
		} else {
			loadData(param);
		}

	}

	@Override
	protected void disposeResult(API api, String s) {
		// A null response is ignored.
		if (s == null) {
			return;
		}
		switch (api) {
		case GET_ENROLLMENTORDERS:
			EnrollmentOrders eo = fromJson(s, EnrollmentOrders.class);
			// With no past enrollment the user goes to car selection; otherwise the whole parsed
			// object is passed on under enrollmentOrders.
			if (eo.getData().getEnrollmentHistorys().size() == 0) {
				switchActivity(CarChooseActivity.class, null);
			} else {
				Bundle bd = new Bundle();
				bd.putSerializable("enrollmentOrders", eo);
				switchActivity(EnrollmentOrdersActivity.class, bd);

			}
			break;
		}
	}

	private void showShareMenuDialog() {
		ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(this);
		dialog.setOnShareMenuItemClickListener(this);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Stretches the dialog to the full display width.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	/**
	 * Falls back to the default logo only when no imgUrl extra was given; the choice is also kept
	 * in logo.
	 */
	private String imageUrl() {
		if (imgUrl != null) {
			logo = imgUrl;
		} else {
			logo = defaultSharedLogo;
		}
		return logo;
	}

	/**
	 * Returns an empty string when articleId is 0. Unlike the other builders it keeps F.domain
	 * from its first character, drops only the last one, and adds isShare=true.
	 */
	private String paramsUrl() {
		String params = "";
		if (articleId != 0) {
			String para1, para2, para4, para5;
			para1 = "?articleId=" + articleId;
			para2 = "&DeviceId=" + F.deviceId;
			para4 = "&domain=" + F.domain.substring(0, F.domain.length() - 1);
			para5 = "&isShare=true";
			params = para1 + para2 + para5 + para4;
		}
		return params;
	}

	/**
	 * Prefers the linkUrl extra, then contentUrl for types 22 and 36, and otherwise the shared
	 * news-detail page with the articleType query from initArticleUrl; the result is also kept in
	 * share_Url.
	 */
	private String shareUrl() {
		if (linkUrl != null) {
			share_Url = linkUrl;
		} else if ((articleType == 22) || (articleType == 36)) {
			share_Url = contentUrl;
		} else {
			share_Url = "http://api.app.example/H5App/Shared/index.html#/newsDetail" + initArticleUrl();
		}
		return share_Url;
	}

	@Override
	public void onWeChatShare() {
		// Each menu choice shares the same image and link, taken from imageUrl and shareUrl.
		shareViaWeChat(shareTitle, content, imageUrl(), shareUrl());
	}

	@Override
	public void onWeChatMomentsShare() {
		shareViaWeChatMoments(content, content, imageUrl(), shareUrl());
	}

	@Override
	public void onSinaWeiboShare() {
		shareViaSinaWeibo(shareTitle, content, imageUrl(), shareUrl());
	}

	@Override
	public void onQqShare() {
		shareViaQq(shareTitle, content, imageUrl(), shareUrl());
	}

	@Override
	public void onEmailShare() {
		shareViaEmail(shareTitle, content, imageUrl(), shareUrl());
	}

	@Override
	public void onQZoneShare() {
		shareViQZone(shareTitle, content, imageUrl(), shareUrl());
	}

	@Override
	public void onRefresh() {
		mWebView.reload();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_news_webview;
	}
}
