/*
 * Shows a rules page inside a bridged web view, lets that page ask the app for a photo, and then
 * uploads the photo for it. init asks for the banner list, and disposeResult uses the first banner
 * to build the page URL and the share data, registers the Java methods the page can call, and
 * loads the URL. A page call to uploadImage opens a camera/gallery menu. The result of that choice
 * returns through onActivityResult, is rotated, cropped or compressed, and is then sent with an
 * UPLOAD_NOTIFY request. Once the inherited upload flow finishes, the first file URL is passed
 * back to the page through a JavaScript callback, and a cancel at any step calls the page's cancel
 * callback instead. Links that end in .apk are opened in a viewer and also saved to external
 * storage.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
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
import com.vallazo.common.util.L;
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

/**
 * 积分规则
 */
public class PointRuleActivity extends ShareUploadBaseActivity implements View.OnClickListener, ShareMenuForWebViewDialog.OnShareMenuItemClickListener, OnItemClickListener, UploadMenuDialog.OnUploadMenuSelectListener{

    private BridgeWebView webView;
    private JavascriptBridge jsb;
    private AlertView mPhotoMenuView;
    /**
     * The page URL last built from a banner, with the auth token already appended when the banner
     * needs login.
     */
    private String detailLink;
    private LinearLayout order_no_detail;
    private TextView share_tv;
    private TextView web_title;

    private List<EnrollmentTrainPrice.Data.TrainPrice> trainPrices;
    private EnrollmentTrainPrice.Data.TrainPrice trainPrice;

    /**
     * Copied from the first banner's shared data when the list arrives, so sharing before then
     * passes nulls to the share helpers.
     */
    private String shareTitle;
    private String shareContent;
    private String shareCoverImg;
    private String shareLink;

    @Override
    protected void init() {
        initView();
        setListener();
        // The banner list is requested only here, so the page URL exists only after its result
        // reaches disposeResult.
        loadData(API.BANNER_LIST, true);
    }

    private void initView() {
        order_no_detail = (LinearLayout) findViewById(R.id.order_no_detail);
        // Hidden at start and shown only when the banner list comes back empty.
        order_no_detail.setVisibility(View.GONE);
        share_tv = (TextView) findViewById(R.id.share_tv);

        web_title = (TextView) findViewById(R.id.web_title);
        web_title.setText("积分规则");

        webView = (BridgeWebView) findViewById(R.id.web_content);
        jsb = new JavascriptBridge(webView);

        // 设置native与JS都接收的UA信息
        String ua = webView.getSettings().getUserAgentString();
        // The suffix is added to the existing user agent rather than replacing it, so the page can
        // still see the normal browser UA.
        webView.getSettings().setUserAgentString(ua + ";dfssclub-android");

        webView.getSettings().setJavaScriptEnabled(true);
        // Web downloads go to MyDownload, which handles only links that end in .apk.
        webView.setDownloadListener(new MyDownload());

    }


    /**
     * 添加供JS调用的JAVA函数
     */
    private void addJavaMethods() {
        //uploadImage
        jsb.addJavaMethod("uploadImage", new JavascriptBridge.Function() {
            // Each bridge function only starts native work and returns at once with the same fixed
            // JSON string, and any result reaches the page later through a JavaScript callback.
            public Object execute(org.json.JSONObject param) {
                uploadImage(param);
                return "{\"ret\":123}";
            }
        });
        //openEnrollmentListPage
        jsb.addJavaMethod("openEnrollmentListPage", new JavascriptBridge.Function() {
            public Object execute(org.json.JSONObject param) {
                switchActivity(CarChooseActivity.class,null);
                return "{\"ret\":123}";
            }
        });
        //openEnrollmentPage
        jsb.addJavaMethod("openEnrollmentPage", new JavascriptBridge.Function() {
            public Object execute(org.json.JSONObject param) {
                // Requests the price list, and disposeResult opens the signup screen when at least
                // one price comes back.
                getTrainPrice();
                return "{\"ret\":123}";
            }
        });

    }

    private void loadLinkUrl() {
        // Does nothing until disposeResult has set detailLink.
        if (TextUtils.isEmpty(detailLink)) {
            return;
        }
        L.d("linkUrl", detailLink);
        webView.loadUrl(detailLink);
    }



    /**
     * 监听事件
     */
    private void setListener() {
        int[] ids = {R.id.practice_btn_back, R.id.share_tv, R.id.web_btn_finish};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 获取报名价目
     */
    private void getTrainPrice(){
        loadData(API.GET_ENROLLMENT_TRAINPRICE, false);
    }


    /**
     * 上传图片
     * @param param
     */
    private void uploadImage(org.json.JSONObject param){
        // Opens the camera/gallery menu. The param from the page is not read, and the menu's
        // choices come back through takePicture, fromGallery or cancelUpload.
        UploadMenuDialog upload = new UploadMenuDialog(PointRuleActivity.this);
        upload.setOnUploadMenuSelectListener(this);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = upload.getWindow().getAttributes();
        // Stretches the dialog window to the full display width.
        lp.width = d.getWidth();
        upload.getWindow().setAttributes(lp);
        upload.show();
    }

    @Override
    protected void initParams(MParam vParams) {
        switch (vParams.getApi()) {
            case BANNER_LIST:
                // Adds the request parameters for each API before passing the request on to the
                // inherited loadData. APIs with no case here are sent without extra parameters.
                vParams.addParam("drivingSchoolId", F.drivingSchoolId);
                vParams.addParam("displayPosition", 16);
                break;
            case UPLOAD_NOTIFY:
                // fileUploads is the inherited list of prepared photos, filled before this request
                // is made.
                vParams.addParam("fileUploads", fileUploads);
                break;
        }
        loadData(vParams);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
            case BANNER_LIST:
                ResultBannerList result = fromJson(json, ResultBannerList.class);
                // A failed banner response falls through with no action, which leaves the web view
                // unloaded.
                if (!result.isSuccess()) {

                }
                else {
                    //banner
                    List<Banner> banners = result.getData().getBanners();
                    if (banners == null || banners.size() == 0) {
                        order_no_detail.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Only the first banner is used, both for the share data and for the page
                    // link.
                    Banner banner = banners.get(0);
                    shareTitle = banner.getSharedData().getTitle();
                    shareContent = banner.getSharedData().getContent();
                    shareCoverImg = banner.getSharedData().getCoverImg();
                    shareLink = banner.getSharedData().getLink();
                    String linkUrl;
                    if (banner.isNeedLogin()) {
                        // Without a login the activity opens the login screen and returns before
                        // detailLink is set, so no page is loaded here.
                        if (!F.isLogin()) {
                            Intent intent = new Intent(PointRuleActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // The token goes in as a query parameter, joined with & when the link
                        // already has a query and with ? when it does not. For example, a link
                        // ending in rule?a=1 becomes rule?a=1&AuthToken=<token>, and a link ending
                        // in rule becomes rule?AuthToken=<token>.
                        if (banner.getDetailLink().indexOf("?") != -1) {
                            linkUrl = banner.getDetailLink() + "&AuthToken=" + F.mUser.getToken();
                        }
                        else{
                            linkUrl = banner.getDetailLink() + "?AuthToken=" + F.mUser.getToken();
                        }

                    }
                    else {
                        linkUrl = banner.getDetailLink();
                    }
                    if (linkUrl == null || linkUrl.isEmpty()) {
                            return;
                    }
                    if (banner.getTitle() != null && !banner.getTitle().isEmpty()) {
                        web_title.setText(banner.getTitle());
                    }
                    detailLink = linkUrl;

                    webView.setVisibility(View.VISIBLE);
                    // The Java methods are registered before the URL loads, so the page's script
                    // can call them from its first run.
                    addJavaMethods();
                    loadLinkUrl();
                }
                break;

            case UPLOAD_NOTIFY: //上传图片通知
                ResultGetUploadNotify resultUpload = fromJson(json, ResultGetUploadNotify.class);
                if (!resultUpload.isSuccess()) {
                    showToast(resultUpload.getFriendlyMessage());
                    return;
                }
                // Stores the server's file records, and uploadNextPhoto continues the inherited
                // upload until onFinishUpload is called.
                uploadNotifies = resultUpload.getData().getFiles();
                uploadNextPhoto(false);
                break;
            case GET_ENROLLMENT_TRAINPRICE:
                EnrollmentTrainPrice result2 = fromJson(json, EnrollmentTrainPrice.class);
                if (result2 == null || result2.getData() == null) {
                    return;
                }
                trainPrices = result2.getData().getTrainPrices();
                // Only the first price is kept, and the signup screen gets the whole response with
                // position 0 and noBack set to "true".
                if (trainPrices.size()>0){
                    trainPrice = trainPrices.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentTrainPrice",result2);
                    bundle.putInt("position",0);
                    bundle.putString("noBack","true");
                    switchActivity(OnlineSignupActivity.class, bundle);
                }
                break;
        }

    }

    /**
     * 点击事件监听器
     *
     * @param v
     */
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

    /**
     * 分享
     */
    private void showShareMenuDialog() {
        ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(this);
        dialog.setOnShareMenuItemClickListener(this);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onWeChatShare() {
        shareViaWeChat(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onWeChatMomentsShare() {
        // Passes shareContent as both the title and the content arguments.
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

    @Override
    public void onRefresh() {
        // Refresh from the share menu reloads the current page rather than requesting the banner
        // list again.
        webView.reload();
    }

    @Override
    public void onItemClick(Object o, int position) {
        //取消按钮
        if (position == AlertView.CANCELPOSITION) {
            uploadImageCancelCallback();
            return;
        }
        switch (position) {
            // Menu position 0 takes a photo and position 1 picks from the gallery, and other
            // positions do nothing.
            case 0:
                takePhoto();
                break;
            case 1:
                selectPhoto();
                break;
        }
    }

    /**
     * 取消回调
     *
     */
    private void uploadImageCancelCallback(){
        // The call is posted to the web view's own thread, because loadUrl has to run on the UI
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:uploadImageCancelCallback()");
            }
        });
    }

    /**
     * 判断图片方向
     * @param path
     * @return
     */
    public static int readPictureDegree(String path) {
            // Turns the EXIF orientation tag into a clockwise angle of 0, 90, 180 or 270. A
            // missing tag, a mirrored orientation or a read error all give 0, so the caller then
            // leaves the photo unrotated.
            int degree = 0;
            try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    int orientation = exifInterface.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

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

    public void adjustPhotoRotation(String f, int degree) {
        Bitmap bm = BitmapFactory.decodeFile(f);
        Matrix m = new Matrix();
        // Rotates about the bitmap's centre, and createBitmap with the matrix gives a bitmap whose
        // width and height are swapped for 90 and 270.
        m.setRotate(degree, bm.getWidth() / 2, bm.getHeight() / 2);
        Bitmap rotatedImage = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        if(bm!=null){
            bm.recycle();
        }
        // The rotated JPEG is written to capturePhotoPath at quality 100 rather than to f. Since
        // the only callers pass capturePhotoPath, the photo is overwritten in place.
        File image = new File(capturePhotoPath);
        BufferedOutputStream bos = null;
        try {
        bos = new BufferedOutputStream(
                new FileOutputStream(image));
        rotatedImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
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
        // Any result other than OK, for any request, cancels the upload and calls the page's
        // cancel callback.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                    case RequestCode.CAPTURE_PHOTO: //拍照
                            //拍照完成
                            int degree = readPictureDegree(capturePhotoPath);
                            if (degree == 90) {
                                    adjustPhotoRotation(capturePhotoPath, 90);
                            } else if (degree == 270) {
                                    adjustPhotoRotation(capturePhotoPath, 270);
                            } else if (degree == 180) {
                                    adjustPhotoRotation(capturePhotoPath, 180);
                            }
                            beginCrop(Uri.fromFile(new File(capturePhotoPath)));
                            break;
                    case RequestCode.SELECT_PHOTO: //相册
                            // Gallery picks skip cropping and go straight to compression and
                            // upload.
                            addSelectPhoto(data);
                            break;
                    case Crop.REQUEST_CROP: //裁剪图片后的回调
                            // The cropped file is compressed on the UI thread and then announced
                            // with UPLOAD_NOTIFY. Gallery photos follow a different path through
                            // an AsyncTask.
                            String croppedImagePath = Crop.getOutput(data).getPath();
                            compressPhoto(croppedImagePath);
                            loadData(API.UPLOAD_NOTIFY, false);
                            break;
                }
        } else {
            cancelUpload();
        }

    }

    /**
     * 开启图片裁剪
     *
     * @param uri
     */
    private void beginCrop(Uri uri) {
        // The crop always writes to the same file in the cache dir, so each crop replaces the one
        // before it.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // asSquare keeps the crop square, and its result comes back to onActivityResult as
        // Crop.REQUEST_CROP.
        Crop.of(uri, outputUri).asSquare().start(this);
    }


    /**
     * 添加选择的图片
     * @param data
     */
    private void addSelectPhoto(Intent data) {
        int code = data.getIntExtra("code", -1);
        // Only an extra code of 100 counts as a valid pick. Any other value returns without
        // uploading and without calling the page's cancel callback.
        if (code != 100) {
                return;
        }
        List<String> paths = data.getStringArrayListExtra("path");
        processPhotosAndUpload(paths);
    }

    /**
     * 处理图片并上传
     *
     * @param paths 图片路径
     */
    private void processPhotosAndUpload(List<String> paths) {
        // Paths are copied into an array to serve as the AsyncTask's varargs.
        String[] photos = new String[paths.size()];
        paths.toArray(photos);
        new AsyncTask<String, Void, Void>() {

            private boolean failed;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(String... params) {
                // The first exception stops the loop, so later photos are left uncompressed, and
                // it marks the whole batch as failed.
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
                // onPostExecute runs on the UI thread, so cancelUpload and the next request start
                // from there. An empty path list compresses nothing but still sends UPLOAD_NOTIFY.
                if (failed) {
                    cancelUpload();
                    return;
                }
                loadData(API.UPLOAD_NOTIFY, false);
            }
        }.execute(photos);
    }

    /**
     * 所有图片已上传完成
     */
    @Override
    protected void onFinishUpload() {
        uploadImageCallback();
    }

    /**
     * 上传图片回调
     */
    private void uploadImageCallback() {
        List<String> list = new ArrayList<String>();
        // Only the first uploaded URL is sent, which matches getMaxPhotoNum returning 1. The list
        // is serialised to a JSON array and wrapped in single quotes inside the JavaScript call.
        list.add(uploadNotifies.get(0).getUrl());
        String result = F.toJson(list);

        final String template = "uploadImageCallback('" + result + "')";
        webView.loadUrl("javascript:" + template);
        // Runs after the page has been given the URL.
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
    protected int getLayoutResID() {
        return R.layout.activity_fashion;
    }

    @Override
    protected int getMaxPhotoNum() {
        // Limits each upload to one photo, which uploadImageCallback relies on when it reads only
        // index 0.
        return 1;
    }

    /**
     * Copies the stream at urlpath into a file with a fixed name in the root of external storage.
     */
    public class DownloadThread extends Thread{

        private String urlpath;

        public DownloadThread(String path){
            urlpath = path;
        }

        public void run(){

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(urlpath);
                is = url.openConnection().getInputStream();
                // When external storage is not mounted, the stream is opened but nothing is
                // written.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File file = new File(Environment.getExternalStorageDirectory(), "yingyong.apk");
                    if (!file.exists())
                        file.createNewFile();
                    // FileOutputStream truncates the file, so an earlier download of the same name
                    // is overwritten.
                    fos = new FileOutputStream(file);

                    byte[] buf = new byte[1024];
                    int ch;
                    ch = is.read(buf);
                    // Copies up to 1024 bytes per read until read returns -1.
                    while (ch != -1) {
                        fos.write(buf, 0, ch);
                        ch = is.read(buf);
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
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    class MyDownload implements DownloadListener{

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Only .apk links are handled. The URL is handed to a viewer and is also downloaded in
            // the background at the same time, and other downloads are ignored.
            if(url.endsWith(".apk")){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                DownloadThread download = new DownloadThread(url);
                download.start();
            }
        }

    }
}
