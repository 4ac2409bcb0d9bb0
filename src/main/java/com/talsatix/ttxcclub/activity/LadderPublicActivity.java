/*
 * Shows a promotion page inside a bridged WebView and lets that page call back into native code
 * for image upload and online enrollment. On start it requests the banner list. The first banner
 * supplies the share texts, the title and the link. An AuthToken query parameter is appended to
 * the link when the banner requires login, and only then are the JavaScript handlers registered
 * and the link loaded. The page's uploadImage handler opens a camera/gallery menu, and the chosen
 * photo goes through a rotation fix and square crop, or through compression, before an
 * UPLOAD_NOTIFY request and the inherited upload of each photo. The resulting URL, or a cancel
 * signal, is then pushed back to the page through javascript: URLs.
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
 *  推广页面
 */
public class LadderPublicActivity extends ShareUploadBaseActivity implements View.OnClickListener,
        ShareMenuDialog.OnShareMenuItemClickListener, OnItemClickListener, UploadMenuDialog.OnUploadMenuSelectListener{

    private TextView web_title; //标题
    private TextView share_tv; //分享
    private BridgeWebView webView; //加载页面
    private LinearLayout order_no_detail;
    private JavascriptBridge jsb;
    /**
     * Final page URL, including any AuthToken parameter; it is set only after a usable banner
     * response and is read by loadLinkUrl.
     */
    private String detailLink;

    /**
     * Share fields copied from the first banner's shared data; they stay null until the banner
     * list arrives, so sharing before that passes nulls to the share helpers.
     */
    private String shareTitle;
    private String shareContent;
    private String shareCoverImg;
    private String shareLink;

    private AlertView mPhotoMenuView; //上传图片选择菜单

    /**
     * First entry and full list from the last enrollment-price response; the sign-up screen
     * receives the whole response plus position 0 rather than these fields.
     */
    private EnrollmentTrainPrice.Data.TrainPrice trainPrice;
    private List<EnrollmentTrainPrice.Data.TrainPrice> trainPrices;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_ladder_public;
    }

    @Override
    protected void init() {
        // Views must be found before the banner request goes out, because its result handler
        // writes to web_title, order_no_detail and webView.
        initView();
        setListener();
        //推广/上拍
        loadData(API.BANNER_LIST, true);
    }

    /**
     * 最大上传图片数量
     */
    @Override
    protected int getMaxPhotoNum(){
        // Limits picking to one photo, which matches uploadImageCallback reporting only the first
        // uploaded URL.
        return 1;
    }

    private void initView() {
        order_no_detail = (LinearLayout) findViewById(R.id.order_no_detail);
        // Hidden until the banner list comes back empty.
        order_no_detail.setVisibility(View.GONE);
        share_tv = findViewById(R.id.share_tv);
        web_title = findViewById(R.id.web_title);
        webView = (BridgeWebView) findViewById(R.id.web_content);
        // The bridge wraps the WebView here, but its handlers are added only in disposeResult once
        // a link is known.
        jsb = new JavascriptBridge(webView);

        // Keeps the default user agent and appends a fixed suffix, which the loaded page and its
        // server see on each request.
        String oldStr = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(oldStr + ";dfssclub-android");
        // JavaScript must be on both for the page to call the bridge handlers and for the
        // javascript: URLs used by the upload callbacks.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Registers the page-callable handlers; each returns the same fixed JSON string at once, while
     * the real work (a dialog, an activity switch or a network request) finishes later.
     */
    private void addJavaMethods() {
        //打开图片上传
        jsb.addJavaMethod("uploadImage", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject data) {
                uploadImage(data);
                return "{\"ret\":123}";
            }
        });

        //打开报名列表页面
        jsb.addJavaMethod("openEnrollmentListPage", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject data) {
                switchActivity(CarChooseActivity.class, null);
                return "{\"ret\":123}";
            }
        });


        //打开在线报名页面
        jsb.addJavaMethod("openEnrollmentPage", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject data) {
                // The response comes back in disposeResult under GET_ENROLLMENT_TRAINPRICE, which
                // opens the sign-up screen.
                getTrainPrice();
                return "{\"ret\":123}";
            }
        });

    }

    /**
     * 加载链接页面
     */
    private void loadLinkUrl(){
        // Nothing loads when no banner produced a link.
        if(TextUtils.isEmpty(detailLink)){
            return;
        }
        L.d("linkUrl", detailLink);
        webView.loadUrl(detailLink);
    }

    private void setListener() {
        findViewById(R.id.practice_btn_back).setOnClickListener(this);
        findViewById(R.id.share_tv).setOnClickListener(this);
        findViewById(R.id.web_btn_finish).setOnClickListener(this);
    }

    /**
     * 在线报名接口
     */
    private void getTrainPrice() {
        loadData(API.GET_ENROLLMENT_TRAINPRICE, false);
    }

    /**
     * 上传照片
     */
    private void uploadImage(JSONObject data) {
        // The menu's choice comes back through takePicture, fromGallery or cancelUpload, which
        // this activity implements.
        UploadMenuDialog menuDialog = new UploadMenuDialog(this);
        menuDialog.setOnUploadMenuSelectListener(this);
        //让对话框宽度铺满屏幕
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = menuDialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        menuDialog.getWindow().setAttributes(attributes);
        menuDialog.show();
    }

    @Override
    protected void initParams(MParam param) {
        // Adds per-API parameters and then sends the request in every case; APIs not listed here,
        // such as GET_ENROLLMENT_TRAINPRICE, go out with no extra parameters.
        switch (param.getApi()) {
            case BANNER_LIST:
                param.addParam("displayPosition", BannerDisplayPosition.LADDER.getPosition());
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case UPLOAD_NOTIFY:
                param.addParam("fileUploads", fileUploads);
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
            case BANNER_LIST://推广/排名
                ResultBannerList bannerResult = fromJson(json, ResultBannerList.class);
                if (!bannerResult.isSuccess()) {
                    return;
                }
                List<Banner> banners = bannerResult.getData().getBanners();
                // A missing or empty list shows the no-configuration layout and leaves the WebView
                // without a link.
                if (banners == null || banners.size() == 0) {
                    //无配置
                    order_no_detail.setVisibility(View.VISIBLE);
                } else {
                    //跳转到链接页面
                    Banner banner = banners.get(0);

                    shareTitle = banner.getSharedData().getTitle();
                    shareContent = banner.getSharedData().getContent();
                    shareCoverImg = banner.getSharedData().getCoverImg();
                    shareLink = banner.getSharedData().getLink();

                    String linkUrl;
                    // A login-required banner sends a logged-out user to the login screen and
                    // stops here without loading anything.
                    if(banner.isNeedLogin()){
                        //需要登录
                        if(!F.isLogin()){
                            startActivity(new Intent(LadderPublicActivity.this, LoginActivity.class));
                            return;
                        }
                        //组装授权请求
                        if(banner.getDetailLink().indexOf("?") != -1){
                            linkUrl = banner.getDetailLink() + "&AuthToken=" + F.mUser.getToken();
                        }else{
                            linkUrl = banner.getDetailLink() + "?AuthToken=" + F.mUser.getToken();
                        }
                    }else{
                        //无需登录
                        linkUrl = banner.getDetailLink();
                    }

                    if(linkUrl == null || linkUrl == ""){
                        return;
                    }
                    if(banner.getTitle() != null && banner.getTitle() != ""){
                        web_title.setText(banner.getTitle());
                    }
                    // Order matters: detailLink must be set before loadLinkUrl reads it, and the
                    // handlers are registered before the page loads so that its first calls find
                    // them.
                    this.detailLink = linkUrl;
                    webView.setVisibility(View.VISIBLE);
                    //添加接口
                    addJavaMethods();
                    //加载链接页面
                    loadLinkUrl();
                }
                break;

            case UPLOAD_NOTIFY://上传
                ResultGetUploadNotify result = fromJson(json, ResultGetUploadNotify.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // The server's file list is kept in the inherited uploadNotifies, which the
                // next-photo upload and later uploadImageCallback read.
                uploadNotifies = result.getData().getFiles();
                uploadNextPhoto(false);
                break;
                //在线报名
          case GET_ENROLLMENT_TRAINPRICE:
              EnrollmentTrainPrice enrollPriceResult = fromJson(json, EnrollmentTrainPrice.class);
                // Each level of the response is checked, so a missing data object or price list
                // simply opens no screen.
                if (enrollPriceResult == null || enrollPriceResult.getData() == null
                        || enrollPriceResult.getData().getTrainPrices() == null) {
                    return;
                }

                trainPrices = enrollPriceResult.getData().getTrainPrices();
                // An empty list does nothing; otherwise the whole response goes to the sign-up
                // screen, with position 0 selecting its first price and noBack passed as the
                // string "true".
                if (trainPrices.size() > 0) {
                    trainPrice = trainPrices.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentTrainPrice", enrollPriceResult);
                    bundle.putInt("position", 0);
                    bundle.putString("noBack", "true");
                    switchActivity(OnlineSignupActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed, while the finish button closes the activity directly.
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

    private void showShareMenuDialog() {
        ShareMenuDialog shareMenuDialog = new ShareMenuDialog(this);
        shareMenuDialog.setOnShareMenuItemClickListener(this);
        //让对话框宽度铺满屏幕
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = shareMenuDialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        shareMenuDialog.getWindow().setAttributes(attributes);
        shareMenuDialog.show();
    }

    /**
     * Each share handler passes the share fields taken from the first banner.
     */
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

    //QQ空间
    @Override
    public void onQZoneShare() {
        shareViQZone(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    /**
     * Handles the photo menu: the cancel position tells the page the upload was cancelled, 0 takes
     * a photo, 1 picks from the gallery, and any other position does nothing.
     */
    @Override
    public void onItemClick(Object o, int position) {
        //-1 表示取消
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
     * 取消上传
     */
    private void uploadImageCancelCallback() {
        // Posting queues the javascript: load on the WebView's message queue, so the caller need
        // not be on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:uploadImageCancelCallback()");
            }
        });
    }

    //获取图片的旋转角度
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to a clockwise angle, e.g. ORIENTATION_ROTATE_90 gives 90;
        // normal, mirrored or missing tags, and files that throw IOException, all give 0.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    //按照一定的角度处理图片
    public void adjustPhotoRotation (String path,int orientationDegree){
        // Decodes the whole image, rotates it about its centre and writes it as a quality-100 JPEG
        // to capturePhotoPath, whatever path was read. Errors while writing or closing are caught
        // and ignored.
        Bitmap bm=BitmapFactory.decodeFile(path);
        Matrix m=new Matrix();
        m.setRotate(orientationDegree,bm.getWidth()/2, bm.getHeight()/2);
        // With the matrix applied, a 90 or 270 degree turn swaps the dimensions, e.g. 4000×3000
        // becomes 3000×4000.
        Bitmap bm1=Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),m,true);
        if(bm!=null){
            bm.recycle();
        }
        File file=new File(capturePhotoPath);
        BufferedOutputStream bos = null;
        try {
            bos=new BufferedOutputStream(new FileOutputStream(file));
            bm1.compress(Bitmap.CompressFormat.JPEG,100,bos);
            bos.flush();
        } catch (Exception e) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, for any request code, tells the page the upload was cancelled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.SELECT_PHOTO: //多图片选择
                    addSelectPhoto(data);
                    break;
                case RequestCode.CAPTURE_PHOTO: //拍照
                    // Only 90, 180 and 270 trigger a rewrite; with 0 the file is not decoded, and
                    // either way it then goes to a square crop.
                    int rotation = readPictureDegree(capturePhotoPath);
                    if(rotation == 90){
                        adjustPhotoRotation(capturePhotoPath,90);
                    }else if(rotation == 270){
                        adjustPhotoRotation(capturePhotoPath,270);
                    }else if(rotation == 180){
                        adjustPhotoRotation(capturePhotoPath,180);
                    }
                    beginCrop(Uri.fromFile(new File(capturePhotoPath)));
                    break;
                case Crop.REQUEST_CROP: //裁剪
                    // The cropped file is compressed here on the UI thread, unlike gallery picks,
                    // and is then announced to the server through UPLOAD_NOTIFY.
                    Uri output = Crop.getOutput(data);
                    compressPhoto(output.getPath());
                    loadData(API.UPLOAD_NOTIFY, false);
                    break;
            }
        } else {
            cancelUpload();
        }

    }

    private void beginCrop(Uri source) {
        // Crop output always goes to the same file name in the cache directory, so each crop
        // overwrites the previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    private void addSelectPhoto(Intent data){
        // The picker must return code 100 with a path list; any other code ends here without a
        // callback to the page.
        int code = data.getIntExtra("code", -1);
        if (code != 100) {
            return;
        }
        final List<String> paths = data.getStringArrayListExtra("path");
        processPhotosAndUpload(paths);
    }

    /**
     * 上传压缩图片
     */
    private void processPhotosAndUpload(List<String> paths){
        // Compression runs off the UI thread behind a progress HUD. The first exception stops the
        // loop, clears temporary files and signals cancel to the page; otherwise UPLOAD_NOTIFY
        // starts the upload.
        String[] photoPaths = new String[paths.size()];
        paths.toArray(photoPaths);
        new AsyncTask<String, Void, Void>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask makes background
            // writes visible to onPostExecute, so no extra synchronisation is used.
            private boolean failed;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(String... params) {
                try {
                    for (String path : params) {
                        compressPhoto(path);
                    }
                } catch (Exception e) {
                    failed = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                if (failed) {
                    clearTemp();
                    cancelUpload();
                    return;
                }
                loadData(API.UPLOAD_NOTIFY, false);
            }
        }.execute(photoPaths);
    }


    @Override
    protected void onFinishUpload() {
        uploadImageCallback();
    }

    /**
     * 上传图片回调
     */
    private void uploadImageCallback() {
        // Only the first uploaded file's URL is sent, wrapped in a JSON array such as ["<url>"]
        // and passed as the single-quoted string argument of uploadImageCallback.
        List<String> urls = new ArrayList<>();
        urls.add(uploadNotifies.get(0).getUrl());
        String data = F.toJson(urls);
        webView.loadUrl("javascript:uploadImageCallback('" + data + "')");
        // Temporary files are cleared only after the page has been given the URL.
        clearTemp();
    }

    /**
     * These menu choices map onto the same inherited actions as photo-menu positions 0 and 1.
     */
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

}
