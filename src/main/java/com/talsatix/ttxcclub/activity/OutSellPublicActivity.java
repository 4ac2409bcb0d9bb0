/*
 * Shows the page behind the first banner for the out-sell position in a bridge WebView and
 * connects that page to native screens and to photo upload. The banner-list response decides the
 * share data and the page link, adding an auth token when the banner needs login. Only after a
 * link is built are the JavaScript methods registered and the page loaded. A photo request from
 * the page goes through the upload menu, camera or gallery, rotation and crop, compression, an
 * UPLOAD_NOTIFY request and the base class's upload steps. The result goes back to the page as a
 * JavaScript call. Upload state such as fileUploads, uploadNotifies and capturePhotoPath is
 * inherited from ShareUploadBaseActivity.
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
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.ShareMenuDialog;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.talsatix.ttxcclub.view.UploadMenuDialog;
import com.vallazo.common.jsbridge.BridgeWebView;
import com.vallazo.common.util.L;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, the share menu, the photo alert menu and the upload
 * menu, so every callback lands on this one instance and shares its fields.
 */
public class OutSellPublicActivity extends ShareUploadBaseActivity
        implements View.OnClickListener, ShareMenuDialog.OnShareMenuItemClickListener, OnItemClickListener, UploadMenuDialog.OnUploadMenuSelectListener {

    private BridgeWebView webView;
    /**
     * Set only when the banner response yields a non-empty link; loadLinkUrl does nothing while
     * this is empty.
     */
    private String detailLink;
    private LinearLayout order_no_detail;
    private TextView share_tv;
    private TextView web_title;

    /**
     * Copied from the first banner's shared data; they stay null if no banner was loaded, and the
     * share handlers then pass nulls on.
     */
    private String shareTitle;
    private String shareContent;
    private String shareCoverImg;
    private String shareLink;

    private AlertView mPhotoMenuView;

    private JavascriptBridge jsb;

    /**
     * Filled from the train-price response; the first entry is kept, and the whole response goes
     * to the signup screen with position 0.
     */
    private List<EnrollmentTrainPrice.Data.TrainPrice> trainPrices;
    private EnrollmentTrainPrice.Data.TrainPrice trainPrice;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_out_sell_public;
    }

    @Override
    protected void init() {
        // Views are looked up before the listeners are set and before the banner request, because
        // disposeResult writes to order_no_detail, web_title and webView.
        initView();
        setListener();
        loadData(API.BANNER_LIST, true);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        order_no_detail = ((LinearLayout) findViewById(R.id.order_no_detail));
        order_no_detail.setVisibility(View.GONE);
        share_tv = (TextView) findViewById(R.id.share_tv);
        web_title = ((TextView) findViewById(R.id.web_title));
        webView = ((BridgeWebView) findViewById(R.id.web_content));

        // Wraps the WebView now, but no Java methods exist on it until addJavaMethods runs after a
        // link is built.
        jsb = new JavascriptBridge(webView);

        WebSettings settings = webView.getSettings();
        String oldUa = settings.getUserAgentString();
        // Appends a marker to the WebView's existing user agent instead of replacing it, so the
        // page's requests carry both.
        webView.getSettings().setUserAgentString(oldUa + ";dfssclub-android");
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 加入本地交互
     */
    private void addJavaMethods() {
        // 上传照片
        jsb.addJavaMethod("uploadImage", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject jsonObject) {
                // The payload is ignored and the returned string is fixed; the real result reaches
                // the page later through uploadImageCallback or uploadImageCancelCallback.
                uploadImage(jsonObject);
                //这里可以回传String型参数给web
                return "{\"ret\":123}";
            }
        });

        // 打开报名列表界面
        jsb.addJavaMethod("openEnrollmentListPage", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject jsonObject) {
                switchActivity(CarChooseActivity.class, null);
                return "{\"ret\":123}";
            }
        });

        // 打开在线报名界面
        jsb.addJavaMethod("openEnrollmentPage", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject jsonObject) {

                // Only starts the request; the signup screen opens later from disposeResult if
                // prices come back.
                getTrainPrice();
                return "{\"ret\":123}";
            }
        });
    }

    /**
     * 加载链接地址
     */
    private void loadLinkUrl() {
        if (TextUtils.isEmpty(detailLink)) {
            return;
        }
        L.d("linkUrl", detailLink);

        webView.loadUrl(detailLink);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Each id must exist in the layout, since findViewById is dereferenced directly.
        int[] ids = new int[]{
                R.id.practice_btn_back,
                R.id.share_tv,
                R.id.web_btn_finish
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }


    }

    /**
     * 请求 获取集训价格数据
     */
    private void getTrainPrice() {
        // The reply is handled in the GET_ENROLLMENT_TRAINPRICE case of disposeResult.
        loadData(API.GET_ENROLLMENT_TRAINPRICE, false);
    }

    /**
     * JS 上传图片
     *
     * @param jsonObject
     */
    private void uploadImage(JSONObject jsonObject) {
        // The menu reports the choice to takePicture, fromGallery or cancelUpload on this
        // activity; its window is widened to the display width before it is shown.
        UploadMenuDialog uploadMenuDialog = new UploadMenuDialog(this);
        uploadMenuDialog.setOnUploadMenuSelectListener(this);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = uploadMenuDialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        uploadMenuDialog.getWindow().setAttributes(lp);
        uploadMenuDialog.show();
    }

    @Override
    protected void initParams(MParam mParam) {
        // Adds per-API parameters and then sends the request; GET_ENROLLMENT_TRAINPRICE gets no
        // extra parameters.
        switch (mParam.getApi()) {
            case BANNER_LIST:
                mParam.addParam("displayPosition", BannerDisplayPosition.OUTSELL.getPosition());
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case UPLOAD_NOTIFY:
                // fileUploads is inherited upload state that must be filled before this request is
                // sent.
                mParam.addParam("fileUploads", fileUploads);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String decodeResult) {
        // A null result means there is nothing to parse, so the screen is left as it is.
        if (decodeResult == null) {
            return;
        }
        switch (api) {
            case BANNER_LIST:
                ResultBannerList resultBannerList = fromJson(decodeResult, ResultBannerList.class);
                // On a failed response neither the empty view nor the page is shown.
                if (!resultBannerList.isSuccess()) {
                    return;
                }
                List<Banner> banners = resultBannerList.getData().getBanners();
                if (banners == null || banners.size() == 0) {
                    // 没有数据
                    order_no_detail.setVisibility(View.VISIBLE);
                    break;

                } else {
                    // Only the first banner is used; any others are ignored.
                    Banner banner = banners.get(0);
                    shareTitle = banner.getSharedData().getTitle();
                    shareContent = banner.getSharedData().getContent();
                    shareCoverImg = banner.getSharedData().getCoverImg();
                    shareLink = banner.getSharedData().getLink();

                    String linkUrl = "";
                    if (banner.isNeedLogin()) {
                        if (F.isLogin()) {
                            // The token is joined with '&' if the link already has a query and
                            // with '?' otherwise, e.g. "/p?a=1" becomes "/p?a=1&AuthToken=t" and
                            // "/p" becomes "/p?AuthToken=t".
                            if (banner.getDetailLink().indexOf("?") != -1) {
                                linkUrl = banner.getDetailLink() + "&AuthToken=" + F.mUser.getToken();
                            } else {
                                linkUrl = banner.getDetailLink() + "?AuthToken=" + F.mUser.getToken();
                            }
                        } else {
                            // Without a login the login screen opens and this response is dropped,
                            // so no page is loaded here.
                            startActivity(new Intent(this, LoginActivity.class));
                            break;
                        }
                    } else {
                        linkUrl = banner.getDetailLink();
                    }
                    // An empty link stops before the bridge or page load; the title is replaced
                    // only when the banner has one.
                    if (!TextUtils.isEmpty(linkUrl)) {
                        if (!TextUtils.isEmpty(banner.getTitle())) {
                            web_title.setText(banner.getTitle());
                        }
                    } else {
                        break;
                    }

                    detailLink = linkUrl;
                    webView.setVisibility(View.VISIBLE);
                    // The bridge methods are added before the page loads, so the page can call
                    // them as soon as it runs.
                    addJavaMethods();
                    loadLinkUrl();
                }
                break;
            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultGetUploadNotify = fromJson(decodeResult, ResultGetUploadNotify.class);
                // A failed notify shows the server's message and stops the upload chain.
                if (!resultGetUploadNotify.isSuccess()) {
                    showToast(resultGetUploadNotify.getFriendlyMessage());
                    break;
                }
                // Replaces the inherited notify list with the server's files; uploadNextPhoto then
                // carries on the base class's upload of them.
                uploadNotifies = resultGetUploadNotify.getData().getFiles();
                uploadNextPhoto(false);
                break;
            case GET_ENROLLMENT_TRAINPRICE:
                EnrollmentTrainPrice enrollmentTrainPrice = fromJson(decodeResult, EnrollmentTrainPrice.class);
                // A missing body or data object opens nothing.
                if (enrollmentTrainPrice == null || enrollmentTrainPrice.getData() == null) {
                    break;
                }
                trainPrices = enrollmentTrainPrice.getData().getTrainPrices();

                // The signup screen opens only when at least one price exists; it gets the full
                // response, index 0 and the "noBack" flag as the string "true".
                if (trainPrices != null && trainPrices.size() > 0) {
                    trainPrice = trainPrices.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentTrainPrice", enrollmentTrainPrice);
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
        // Only the three ids registered in setListener reach here; close finishes the activity,
        // while back goes through onBackPressed.
        switch (v.getId()) {
            // 关闭
            case R.id.web_btn_finish:
                finish();
                break;
            // 返回
            case R.id.practice_btn_back:
                onBackPressed();
                break;
            // 分享
            case R.id.share_tv:
                showShareMenuDialog();
                break;
        }
    }

    /**
     * 显示分享菜单
     */
    private void showShareMenuDialog() {
        ShareMenuDialog shareMenuDialog = new ShareMenuDialog(this);
        shareMenuDialog.setOnShareMenuItemClickListener(this);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = shareMenuDialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        shareMenuDialog.getWindow().setAttributes(lp);
        shareMenuDialog.show();
    }

    @Override
    public void onWeChatShare() {
        shareViaWeChat(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(shareContent, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onQqShare() {
        shareViaQq(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    /**
     * The cancel position tells the page the upload was cancelled; 0 opens the camera, 1 the
     * gallery, and any other position does nothing.
     */
    @Override
    public void onItemClick(Object o, int position) {
        // -1: 取消
        if (position == AlertView.CANCELPOSITION) {
            uploadImageCancelCallback();
            return;
        }
        switch (position) {
            case 0:
                takePhoto();
                break;
            case 1:
                selectPhoto();
                break;
        }
    }

    /**
     * 取消 上传 JS callback
     */
    private void uploadImageCancelCallback() {
        // Queued on the WebView so the JavaScript call runs on its UI thread, whichever callback
        // triggers the cancel.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:uploadImageCancelCallback()");
            }
        });
    }

    /**
     * 获取拍照后照片角度
     *
     * @param path 接收的照片
     * @return 返回旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Returns 0 for normal orientation, for any other EXIF value and when the file cannot be
        // read; e.g. ROTATE_90 gives 90.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 纠正照片位置
     *
     * @param path    接受的照片路径
     * @param degrees 旋转角度
     */
    public void adjustPhotoRotation(String path, int degrees) {
        // Decodes the full image at path, but the rotated JPEG is always written to
        // capturePhotoPath at quality 100; write errors are swallowed.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        // Rotating about the centre with createBitmap's matrix gives a bitmap sized to the rotated
        // bounds, e.g. 4000x3000 at 90 degrees becomes 3000x4000.
        matrix.setRotate(degrees, (bitmap.getWidth() / 2), bitmap.getHeight() / 2);
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // The source is recycled once the rotated copy exists, to free its pixels before writing.
        if (bitmap != null) {
            bitmap.recycle();
        }

        File file = new File(capturePhotoPath);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first, before the cases below.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 剪切
                case Crop.REQUEST_CROP:
                    // The cropped file is compressed and then the notify request starts the
                    // upload.
                    Uri uri = Crop.getOutput(data);
                    compressPhoto(uri.getPath());
                    loadData(API.UPLOAD_NOTIFY, false);
                    break;
                // 拍照
                case RequestCode.CAPTURE_PHOTO:
                    // Only 90, 180 and 270 rewrite the file; a degree of 0 goes straight to
                    // cropping.
                    int degress = readPictureDegree(capturePhotoPath);
                    if (degress == 90) {
                        adjustPhotoRotation(capturePhotoPath, 90);
                    } else if (degress == 270) {
                        adjustPhotoRotation(capturePhotoPath, 270);
                    } else if (degress == 180) {
                        adjustPhotoRotation(capturePhotoPath, 180);
                    }
                    Uri sorceUri = Uri.fromFile(new File(capturePhotoPath));
                    beginCrop(sorceUri);
                    break;
                // 相册多选
                case RequestCode.SELECT_PHOTO:
                    addSelectPhoto(data);
                    break;
            }
        } else {
            // Any non-OK result, for whichever request, tells the page the upload was cancelled.
            cancelUpload();
        }
    }

    /**
     * 初始化图片剪切界面
     *
     * @param uri
     */
    private void beginCrop(Uri uri) {
        // The crop always writes to the same cache file, overwriting the previous crop, and
        // asSquare forces a square selection.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(uri, destination).asSquare().start(this);
    }

    /**
     * 添加选择的照片
     *
     * @param intent
     */
    private void addSelectPhoto(Intent intent) {
        // The gallery result must carry code 100; anything else returns without a cancel callback
        // to the page.
        int code = intent.getIntExtra("code", -1);
        if (code != 100) {
            return;
        }
        List<String> paths = intent.getStringArrayListExtra("path");
        processPhotosAndUpload(paths);
    }

    /**
     * 上传照片 处理 JS callback
     *
     * @param paths
     */
    private void processPhotosAndUpload(List<String> paths) {
        // Copied into an array so the paths can be passed as the task's varargs.
        String[] photoPaths = new String[paths.size()];
        paths.toArray(photoPaths);

        new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress HUD covers compression and is dismissed before the notify request
                // is sent.
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(String... params) {
                // The try wraps the whole loop, so an exception on one path skips the paths after
                // it, yet UPLOAD_NOTIFY is still requested in onPostExecute.
                try {
                    for (String path : params) {
                        compressPhoto(path);
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                dismissProgressHUD();
                loadData(API.UPLOAD_NOTIFY, false);
            }
        }.execute(photoPaths);
    }

    @Override
    protected void onFinishUpload() {
        // Called when the base class finishes uploading; it hands the result to the page.
        uploadImageCallback();
    }

    private void uploadImageCallback() {
        List<String> photoUrls = new ArrayList<>();
        // Only the first notify's URL is sent, matching the one-photo limit; e.g. URL u becomes
        // uploadImageCallback('["u"]'), and the temporary files are then cleared.
        photoUrls.add(uploadNotifies.get(0).getUrl());
        String photoUrlsJson = F.toJson(photoUrls);
        webView.loadUrl("javascript:uploadImageCallback('" + photoUrlsJson + "')");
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
        uploadImageCancelCallback();
    }

    @Override
    protected int getMaxPhotoNum() {
        // One photo per upload, which is why uploadImageCallback reads only index 0.
        return 1;
    }

}
