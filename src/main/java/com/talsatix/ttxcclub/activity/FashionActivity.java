/*
 * Shows a web page for the banner the server lists for the fashion position, and lets that page
 * call back into the app. init requests the banner list. disposeResult takes the first banner,
 * adds an AuthToken to its link when the banner needs login, registers the bridge methods and
 * loads the page. The page's uploadImage call opens a menu; the chosen photo is rotated and
 * cropped or compressed, then an UPLOAD_NOTIFY request and the upload inherited from
 * ShareUploadBaseActivity follow, and the result or a cancel is reported back through javascript:
 * URLs. The share fields kept from the banner feed the share menu.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.ShareMenuForWebViewDialog;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.talsatix.ttxcclub.view.UploadMenuDialog;
import com.vallazo.common.jsbridge.BridgeWebView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FashionActivity extends ShareUploadBaseActivity implements View.OnClickListener,
		ShareMenuForWebViewDialog.OnShareMenuItemClickListener, OnItemClickListener,
		UploadMenuDialog.OnUploadMenuSelectListener {

	private BridgeWebView webView;
	private JavascriptBridge jsb;
	private AlertView mPhotoMenuView;

	/**
	 * Set to the first entry of trainPrices when the enrollment price reply has at least one.
	 */
	private EnrollmentTrainPrice.Data.TrainPrice trainPrice;
	private List<EnrollmentTrainPrice.Data.TrainPrice> trainPrices;
	/**
	 * Final URL loaded in the web view, including the AuthToken query parameter for banners that
	 * need login; it stays null until a banner reply yields a non-empty link.
	 */
	private String detailLink;
	private LinearLayout order_no_detail;
	private TextView share_tv;
	private TextView web_title;
	/**
	 * Share fields copied from the first banner's shared data; they stay null until a banner reply
	 * arrives.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareCoverImg;
	private String shareLink;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_fashion;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		// 读取网页地址并显示网页
		loadData(API.BANNER_LIST, true);
	}

	private void initView() {

		order_no_detail = (LinearLayout) findViewById(R.id.order_no_detail);
		order_no_detail.setVisibility(View.GONE);
		share_tv = (TextView) findViewById(R.id.share_tv);
		web_title = (TextView) findViewById(R.id.web_title);
		webView = (BridgeWebView) findViewById(R.id.web_content);
		jsb = new JavascriptBridge(webView);
		String userAgentString = webView.getSettings().getUserAgentString();
		// Appends a marker to the default user agent so every request the page makes carries it.
		userAgentString = userAgentString + ";dfssclub-android";
		webView.getSettings().setUserAgentString(userAgentString);
		webView.getSettings().setJavaScriptEnabled(true);
		// Downloads started from the page are routed to MyDownload.
		webView.setDownloadListener(new MyDownload());
	}

	/**
	 * Registers the three names the page can call through the bridge; each handler returns the
	 * same fixed JSON string whatever it does.
	 */
	private void addJavaMethods() {
		jsb.addJavaMethod("uploadImage", new JavascriptBridge.Function() {

			@Override
			public Object execute(JSONObject request) {
				uploadImage(request);
				return "{\"ret\":123}";
			}
		});

		jsb.addJavaMethod("openEnrollmentListPage", new JavascriptBridge.Function() {

			@Override
			public Object execute(JSONObject request) {
				switchActivity(CarChooseActivity.class, null);
				return "{\"ret\":123}";
			}
		});

		jsb.addJavaMethod("openEnrollmentPage", new JavascriptBridge.Function() {

			@Override
			public Object execute(JSONObject request) {
				// Enrollment first fetches prices; the signup screen opens only from the
				// GET_ENROLLMENT_TRAINPRICE reply.
				getTrainPrice();
				return "{\"ret\":123}";
			}
		});
	}

	private void loadLinkUrl() {
		if (TextUtils.isEmpty(detailLink)) {
			return;
		}
		webView.loadUrl(detailLink);
	}

	private void setListener() {
		int[] listenedIds = { R.id.practice_btn_back, R.id.share_tv, R.id.web_btn_finish };
		for (int id : listenedIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void getTrainPrice() {
		loadData(API.GET_ENROLLMENT_TRAINPRICE, false);
	}

	/**
	 * The request object is not read; the method only shows the upload menu stretched to the full
	 * display width, and the choice arrives in takePicture, fromGallery or cancelUpload.
	 */
	private void uploadImage(JSONObject request) {
		UploadMenuDialog mUploadMenu = new UploadMenuDialog(FashionActivity.this);
		mUploadMenu.setOnUploadMenuSelectListener(FashionActivity.this);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = mUploadMenu.getWindow().getAttributes();
		params.width = display.getWidth();
		mUploadMenu.getWindow().setAttributes(params);
		mUploadMenu.show();
	}

	@Override
	protected void initParams(MParam param) {
		// Only BANNER_LIST and UPLOAD_NOTIFY get extra parameters; other APIs, such as
		// GET_ENROLLMENT_TRAINPRICE, go to loadData(param) with none added here.
		switch (param.getApi()) {
		case BANNER_LIST:
			param.addParam("displayPosition", BannerDisplayPosition.FASHION.getPosition());
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		case UPLOAD_NOTIFY:
			// fileUploads is inherited state; both upload paths call compressPhoto before
			// requesting UPLOAD_NOTIFY.
			param.addParam("fileUploads", fileUploads);
			break;
		default:
			break;
		}

		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String json) {
		// A null reply is dropped silently, with no toast.
		if (json == null)
			return;

		switch (api) {
		case BANNER_LIST:
			ResultBannerList resultBannerList = fromJson(json, ResultBannerList.class);
			if (!resultBannerList.isSuccess()) {
				return;
			}
			List<Banner> banners = resultBannerList.getData().getBanners();
			String url = "";
			// An empty or missing list shows the placeholder layout and leaves the web view
			// unloaded.
			if (banners == null || banners.size() == 0) {
				order_no_detail.setVisibility(View.VISIBLE);
				return;
			}
			// Only the first banner is used; any further ones are ignored.
			Banner b = banners.get(0);
			shareTitle = b.getSharedData().getTitle();
			shareContent = b.getSharedData().getContent();
			shareCoverImg = b.getSharedData().getCoverImg();
			shareLink = b.getSharedData().getLink();
			if (b.isNeedLogin()) {
				if (F.isLogin()) {
					String token = F.mUser.getToken();
					// The token is joined with & when the link already has a query and with ?
					// otherwise, so page?id=3 becomes page?id=3&AuthToken=<token> while page
					// becomes page?AuthToken=<token>.
					if (b.getDetailLink().indexOf("?") != -1) {
						url = b.getDetailLink() + "&AuthToken=" + token;
					} else {
						url = b.getDetailLink() + "?AuthToken=" + token;
					}

				} else {
					// A guest is sent to LoginActivity and this reply loads nothing.
					startActivity(new Intent(FashionActivity.this, LoginActivity.class));
					return;
				}
			} else {
				url = b.getDetailLink();
			}
			if (TextUtils.isEmpty(url)) {
				return;
			}
			// The header keeps its layout text when the banner has no title.
			if (!TextUtils.isEmpty(b.getTitle())) {
				web_title.setText(b.getTitle());
			}
			detailLink = url;
			webView.setVisibility(View.VISIBLE);
			// Registration happens before loadUrl so the bridge methods are in place when the page
			// runs; each successful banner reply registers them again.
			addJavaMethods();
			loadLinkUrl();
			break;
		case UPLOAD_NOTIFY:
			ResultGetUploadNotify resultGetUploadNotify = fromJson(json, ResultGetUploadNotify.class);
			if (!resultGetUploadNotify.isSuccess()) {
				showToast(resultGetUploadNotify.getFriendlyMessage());
				return;
			}

			// The server's file list replaces uploadNotifies, whose first URL uploadImageCallback
			// later sends to the page.
			uploadNotifies = resultGetUploadNotify.getData().getFiles();
			uploadNextPhoto(false);
			break;
		case GET_ENROLLMENT_TRAINPRICE:
			EnrollmentTrainPrice enrollmenttrainprice = fromJson(json, EnrollmentTrainPrice.class);
			// A reply without data ends here; an empty price list also opens nothing.
			if (enrollmenttrainprice == null || enrollmenttrainprice.getData() == null) {
				return;
			}
			trainPrices = enrollmenttrainprice.getData().getTrainPrices();
			if (trainPrices != null && trainPrices.size() > 0) {
				trainPrice = trainPrices.get(0);
				Bundle bundle = new Bundle();
				// The whole reply goes to OnlineSignupActivity with position 0, matching the
				// trainPrice chosen above, and noBack as the string "true".
				bundle.putSerializable("enrollmentTrainPrice", enrollmenttrainprice);
				bundle.putInt("position", 0);
				bundle.putString("noBack", "true");
				switchActivity(OnlineSignupActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.practice_btn_back:
			onBackPressed();
			break;
		case R.id.share_tv:
			showShareMenuDialog();
			break;
		case R.id.web_btn_finish:
			finish();
			break;
		}
	}

	class MyDownload implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {

			// Only links ending in .apk are handled: the URL is first handed to any app that can
			// view it, and then a background copy is started; every other download is dropped.
			if (url.endsWith(".apk")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				return;
			}
			DownloadThread dd = new DownloadThread(url);
			dd.start();
		}
	};

	public class DownloadThread extends Thread {
		private String urlpath;

		public DownloadThread(String urlpath) {
			this.urlpath = urlpath;
		}

		@Override
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(urlpath);
				is = url.openConnection().getInputStream();

				// The copy runs only when external storage is mounted; otherwise the opened stream
				// is just closed in finally.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// Each download writes to the same fixed name in the external storage root,
					// overwriting any earlier copy.
					File file = new File(Environment.getExternalStorageDirectory(), "yingyong.apk");
					if (!file.exists()) {
						file.createNewFile();
					}
					fos = new FileOutputStream(file);
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					int len = 0;
					byte[] buffer = new byte[1024];
					len = is.read(buffer);
					while (len != -1) {
						fos.write(buffer, 0, len);
						len = is.read(buffer);
					}
					fos.flush();
					fos.close();
					if (is != null) {
						is.close();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// finally closes both streams whether the copy finished, failed or was skipped; a
				// close error is only printed.
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/* 显示分享菜单对话框 */
	private void showShareMenuDialog() {
		// Stretches the dialog to the full display width; its item clicks arrive in the share
		// callbacks below.
		ShareMenuForWebViewDialog shareMenu = new ShareMenuForWebViewDialog(this);
		shareMenu.setOnShareMenuItemClickListener(this);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = shareMenu.getWindow().getAttributes();
		params.width = display.getWidth();
		shareMenu.getWindow().setAttributes(params);
		shareMenu.show();
	}

	/* 分享给微信朋友 */
	@Override
	public void onWeChatShare() {
		// Each share handler passes the fields kept from the first banner; all may be null if no
		// banner reply has arrived.
		shareViaWeChat(shareTitle, shareContent, shareCoverImg, shareLink);
	}

	/* 分享给微信朋友圈 */
	@Override
	public void onWeChatMomentsShare() {
		shareViaWeChatMoments(shareContent, shareContent, shareCoverImg, shareLink);
	}

	/* 分享给新浪微博 */
	@Override
	public void onSinaWeiboShare() {
		shareViaSinaWeibo(shareTitle, shareContent, shareCoverImg, shareLink);
	}

	/* 分享给 QQ */
	@Override
	public void onQqShare() {
		shareViaQq(shareTitle, shareContent, shareCoverImg, shareLink);
	}

	/* 邮箱 */
	@Override
	public void onEmailShare() {
		shareViaEmail(shareTitle, shareContent, shareCoverImg, shareLink);
	}

	/* QQ空间 */
	@Override
	public void onQZoneShare() {
		shareViQZone(shareTitle, shareContent, shareCoverImg, shareLink);
	}

	@Override
	public void onRefresh() {
		// Reloads only the current page; the banner list is not fetched again.
		webView.reload();
	}

	/*
	 * 上传图片
	 */
	@Override
	public void onItemClick(Object o, int position) {
		// 取消主动上传时调用
		if (position == AlertView.CANCELPOSITION) {
			uploadImageCancelCallback();
			return;
		}

		// Position 0 starts the camera and 1 the gallery; other positions do nothing.
		switch (position) {
		case 0:
			takePhoto();
			break;
		case 1:
			selectPhoto();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getMaxPhotoNum() {
		// One photo per upload, matching uploadImageCallback, which sends only the first URL.
		return 1;
	}

	private void uploadImageCancelCallback() {
		// Posting onto the web view runs the script call on the view's thread, whichever thread
		// calls this.
		webView.post(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl("javascript:uploadImageCancelCallback()");
			}
		});
	}

	/** 读取图片的旋转角度 */
	public static int readPictureDegree(String filename) {
		// Returns 0 when the tag is missing, normal, mirrored or unreadable; ORIENTATION_ROTATE_90
		// gives 90.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filename);
			// 读取图片中相机方向信息
			int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return degree;
	}

	/**
	 * Decodes the whole file at full size, rotates it about its centre and writes a quality-100
	 * JPEG to capturePhotoPath; onActivityResult passes capturePhotoPath as path, so the photo is
	 * rotated in place.
	 */
	public void adjustPhotoRotation(String path, int orientationDegree) {
		Bitmap bm = BitmapFactory.decodeFile(path);
		Matrix matrix = new Matrix();
		float targetX, targetY;
		// Integer halves, so a 4001-pixel-wide image pivots at x 2000.
		targetX = bm.getWidth() / 2;
		targetY = bm.getHeight() / 2;
		matrix.setRotate(orientationDegree, targetX, targetY);
		Bitmap b2 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		// The source bitmap is recycled once the rotated copy exists, freeing its memory before
		// encoding.
		if (bm != null) {
			bm.recycle();
		}
		File file = new File(capturePhotoPath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			b2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception ex) {
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, including a cancelled camera, gallery or crop, tells
		// the page the upload was cancelled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照：先修正图片方向再裁剪
			case RequestCode.CAPTURE_PHOTO:
				// A photo tagged 90, 180 or 270 degrees is rotated by that angle before cropping;
				// any other value leaves the file untouched.
				int mDegree = 0;
				mDegree = readPictureDegree(capturePhotoPath);
				if (mDegree == 90) {
					adjustPhotoRotation(capturePhotoPath, 90);
				} else if (mDegree == 270) {
					adjustPhotoRotation(capturePhotoPath, 270);
				} else if (mDegree == 180) {
					adjustPhotoRotation(capturePhotoPath, 180);
				}
				beginCrop(Uri.fromFile(new File(capturePhotoPath)));
				break;
			case RequestCode.SELECT_PHOTO:
				addSelectPhoto(data);
				break;
			// 裁剪完成
			case Crop.REQUEST_CROP:
				// The cropped square is compressed on this thread, then the upload-notify request
				// is sent.
				Uri resultUri = Crop.getOutput(data);
				compressPhoto(resultUri.getPath());
				loadData(API.UPLOAD_NOTIFY, false);
			default:
				break;
			}
		} else {
			cancelUpload();
		}
	}

	private void beginCrop(Uri source) {
		// The crop output always goes to the same cache file, replacing the last one, and is
		// forced to a square.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(this);
	}

	private void addSelectPhoto(Intent data) {
		// The gallery result must carry code 100; any other code, or none (read as -1), ends here
		// without telling the page.
		int code = data.getIntExtra("code", -1);
		if (code != 100) {
			return;
		}

		List<String> files = data.getStringArrayListExtra("path");
		processPhotosAndUpload(files);
	}

	private void processPhotosAndUpload(List<String> photos) {
		String[] paths = new String[photos.size()];
		paths = photos.toArray(paths);

		new AsyncTask<String, Void, Void>() {

			// Set on the background thread and read in onPostExecute, which runs after
			// doInBackground.
			private boolean compressFailed = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressHUD();
			}

			@Override
			protected Void doInBackground(String... parames) {
				try {
					// The first failing photo stops the loop and the upload is cancelled in
					// onPostExecute.
					for (String path : parames) {
						compressPhoto(path);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					compressFailed = true;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dismissProgressHUD();
				if (compressFailed) {
					showToast("图片处理失败");
					cancelUpload();
					return;
				}
				// Upload notify is requested only after every photo compressed without error.
				loadData(API.UPLOAD_NOTIFY, false);
			}

		}.execute(paths);
	}

	@Override
	protected void onFinishUpload() {
		uploadImageCallback();
	}

	private void uploadImageCallback() {
		// 列表仅有一个元素，即上传的图片URL
		List<String> imgUrlJson = new ArrayList<String>();
		// Builds a one-element list holding the first notified file's URL.
		imgUrlJson.add(uploadNotifies.get(0).getUrl());

		String json = F.toJson(imgUrlJson);
		// The JSON goes inside single quotes in a javascript: URL, so the page receives it as a
		// string argument.
		webView.loadUrl("javascript:uploadImageCallback('" + json + "')");
		clearTemp();
	}

	@Override
	public void takePicture() {
		takePhoto();
	}

	@Override
	public void fromGallery() {
		selectPhoto();
	}

	@Override
	public void cancelUpload() {
		// Each cancel path, from the upload menu, the alert or a failed activity result, ends in
		// the page's uploadImageCancelCallback.
		uploadImageCancelCallback();
	}
}
