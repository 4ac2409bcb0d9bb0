/*
 * Lets the user publish a local video with a title, description, category and cover image. On
 * start it reads the video path from the intent, saves one frame as a cover and uploads it at
 * once, checks the video's duration and size against limits, and requests the category list.
 * Pressing upload validates the form. Gallery videos are first compressed to H.264 on a worker
 * thread, then the video is posted and its returned upload id, together with the cover id, is sent
 * as the add request through loadData and initParams. The cover and video upload ids are fields
 * written by async callbacks and read when the add request is built.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.FV;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.VideoEditAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.VideoCategory;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetVideoCategoryList;
import com.talsatix.ttxcclub.result.ResultUpVideo;
import com.talsatix.ttxcclub.util.FileUtils;
import com.talsatix.ttxcclub.util.VideoUpUtil;
import com.talsatix.ttxcclub.videoUtil.ExtractFrameWorkThread;
import com.talsatix.ttxcclub.videoUtil.ExtractVideoInfoUtil;
import com.talsatix.ttxcclub.view.VideoTypePickerView;
import com.galdavo.smallvideorecord2.LocalMediaCompress;
import com.galdavo.smallvideorecord2.StringUtils;
import com.galdavo.smallvideorecord2.model.AutoVBRMode;
import com.galdavo.smallvideorecord2.model.BaseMediaBitrateConfig;
import com.galdavo.smallvideorecord2.model.LocalMediaConfig;
import com.galdavo.smallvideorecord2.model.OnlyCompressOverBean;
import com.vallazo.common.view.svprogresshud.SVProgressHUD;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * @description : 视频上传
 */

public class VideoUpActivity extends DataLoadActivity implements View.OnClickListener, VideoTypePickerView.OnVideoTypePickListener{
    private RecyclerView mRecyclerView;
    private Bitmap bitmap;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    private ProgressDialog mProgressDialog;
    private TextView video_up_title, tv_category;
    private String path, objectname, categoryTxt, description;
    private int selPosition = 0;
    private VideoEditAdapter videoEditAdapter;
    private ImageView iv_btn_video_up;
    private TextView tv_big_long,tv_format;
    private boolean isNotLong, isNotBig;
    private final static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1000, TimeUnit.MINUTES).readTimeout(1000, TimeUnit.MINUTES).writeTimeout(1000, TimeUnit.MINUTES).build();

    private File file, fileImage;
    private EditText video_et_content;

    private String categoryId;

    /**
     * Stays true until initVideoFile reads a nonzero duration and length, so checkAndUp refuses to
     * upload if reading the video failed.
     */
    private boolean noVideo = true;//没有选择视频，点击上传无效

    private String fileUploadId;
    private String fileImageUploadId;

    private String videoUri;
    private int maxUploadSize, maxUploadDuration;
    private Integer int_duration;

    //选择视频分类类型
    private VideoTypePickerView videoTypePickerView;
    private ArrayList<VideoCategory> list;
    /**
     * Directory under the external storage root where doCut writes the extracted cover frame
     * through saveFile.
     */
    private final String OutPutFileDirPath = Environment.getExternalStorageDirectory() + "/Extract";

    /**
     * Set from the "sd" intent extra; checkAndUp uses it to choose between compressing first and
     * uploading directly.
     */
    private boolean isSD = false;//是否是系统相册中的视频
    private Uri sdVideoUri;
    /**
     * Sent as the "usage" parameter of the category list request.
     */
    private int ForUpload = 1;
    private String videoScreenshot;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_up;
    }

    @Override
    protected void init() {
        // Order matters: loadExtraData sets bitmap before initView places it in the cover view,
        // and the views exist before setListener attaches handlers.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_VOD_VIDEO_CATEGORY_LIST, false);
    }

    private void loadExtraData() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        String videoType = intent.getStringExtra("sd");

        // Any extra value other than "sd" leaves isSD false. The shared F.videoUri is copied and
        // then set to null, so only this activity picks it up.
        if (videoType.equals("sd")) {
            isSD = true;
            this.sdVideoUri = F.videoUri;
            F.videoUri = null;
        } else {
            isSD = false;
        }

        // doCut and initVideoFile both read videoUri, which was set just above.
        doCut();
        initVideoFile();
    }

    //设置视频封面
    private void doCut() {
        // The bitmap from getFrameAtTime() becomes the default cover. It is saved as a JPEG and
        // uploaded right away so a cover id exists before the user presses upload. If saving
        // throws IOException, the trace is printed and no cover upload happens.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoUri);
        bitmap = media.getFrameAtTime();
        try {
            media.release();
            if (bitmap != null) {
                fileImage = saveFile(bitmap, OutPutFileDirPath, "封面");
                upImageFile(fileImage);
            }

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Posts the image as multipart field "mFile" and keeps only the first returned file's upload
     * id. It is called from doCut and again after a cover is picked, so the later response
     * overwrites fileImageUploadId. Network errors are ignored without a message.
     */
    private void upImageFile(File file) {
        OkHttpUtils.post()
                .addFile("mFile", file.getName(), file)
                .url(F.AddVideoUrl + "/openapi/file/upload")
                .headers(FV.getVolleyHttpHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (response == null) return;
                        ResultUpVideo video = fromJson(response, ResultUpVideo.class);

                        if (video == null) {
                            showToast("数据错误");
                            return;
                        }
                        if (video.getData() == null) {
                            showToast(video.getFriendlyMessage());
                            return;
                        }
                        if (video.getData().getFiles() == null) {
                            showToast(video.getFriendlyMessage());
                            return;
                        }
                        if (video.getData().getFiles().size() > 0) {
                            fileImageUploadId = video.getData().getFiles().get(0).getFileUploadId();


                        } else {
                            showToast("数据错误");

                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {

                    }
                });
    }

    /**
     * Duration metadata is in milliseconds and is compared in whole seconds with integer division.
     * For example, 95000 ms gives 95, which exceeds a limit of 90, so isNotLong is false; 90999 ms
     * gives 90 and passes. Size is compared in bytes. If anything throws, such as parseInt on a
     * missing duration, the exception is swallowed. Because noVideo is assigned last, it then
     * stays true.
     */
    private void initVideoFile() {
        try {
            this.file = new File(videoUri);
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(this.file.getAbsolutePath());
            media.getFrameAtTime();
            file.getName();
            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//duration是时长
            media.release();
            int_duration = Integer.parseInt(duration);
            if (int_duration / 1000 > F.maxUploadDuration) {
                isNotLong = false;
            } else {
                isNotLong = true;
            }
            if (file.length() > F.maxUploadSize) {
                isNotBig = false;
            } else {
                isNotBig = true;
            }
            if (int_duration == 0 || file.length() == 0) {
                noVideo = true;
            } else {
                noVideo = false;
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Creates only the last directory level with mkdir, then writes the bitmap as a JPEG at
     * quality 80, replacing any file of the same name. The finally block closes the stream even if
     * compress or flush throws.
     */
    public static File saveFile(Bitmap bm, String path, String filename) throws IOException {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path, filename);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return myCaptureFile;
    }

    /**
     * Shows the limits as read at this point. The size is converted from bytes to whole megabytes
     * by integer division, e.g. 52428800 bytes shows 50, and anything under 1 MB shows 0.
     */
    private void initView() {
        video_up_title = (TextView) findViewById(R.id.video_up_title);
        video_et_content = (EditText) findViewById(R.id.video_et_content);
        tv_category = (TextView) findViewById(R.id.tv_category);
        iv_btn_video_up = (ImageView) findViewById(R.id.iv_btn_video_up);
        tv_big_long = (TextView) findViewById(R.id.tv_big_long);
        tv_format = (TextView) findViewById(R.id.tv_format);
        videoTypePickerView = new VideoTypePickerView(this, this);
        list = new ArrayList<>();
        iv_btn_video_up.setImageBitmap(bitmap);
        maxUploadSize = F.maxUploadSize;
        maxUploadDuration = F.maxUploadDuration;
        tv_big_long.setText("1、视频大小在" + maxUploadDuration + "秒内或小于" + maxUploadSize / (1024 * 1024) + "M");
        // An empty or null format string is shown as an empty label rather than "null".
        if (TextUtils.isEmpty(F.format)) {
            tv_format.setText("");
        } else {
            tv_format.setText(F.format);
        }
    }

    private void setListener() {
        findViewById(R.id.login_btn_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_video_up).setOnClickListener(this);
        findViewById(R.id.layout_select_video_category).setOnClickListener(this);
        findViewById(R.id.video_btn_up).setOnClickListener(this);

    }

    /**
     * The soft keyboard is hidden before any click is handled, so opening the picker or another
     * screen does not leave it showing.
     */
    @Override
    public void onClick(View v) {
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.login_btn_back:
                onBackPressed();
                break;
            case R.id.iv_btn_video_up://视频封面
                Bundle bundle = new Bundle();
                bundle.putString("videoUri", videoUri);
                // Request code 1000 is the one onActivityResult checks to accept the chosen cover.
                switchActivityForResult(VideoImageCoverActivity.class,
                        1000, bundle);
                break;
            case R.id.layout_select_video_category:
                videoTypePickerView.show();
                break;
            case R.id.video_btn_up:
                // Users who are not logged in are sent to the login screen, and no validation or
                // upload is done.
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                } else {
                    checkAndUp();
                }
                break;
        }
    }

    /**
     * Any dismissal of this dialog finishes the activity, so the user leaves this page after a
     * successful submission.
     */
    private void showReviewPendingDialog() {
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(this);
        TextView tvContent = new TextView(this);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(16);
        tvContent.setText("视频需要通过审核后才能正常显示！");
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvContent.setLayoutParams(layoutParam);
        confirmAlertDialog.addContentView(tvContent);
        confirmAlertDialog.setTitle("恭喜您提交成功");
        confirmAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        confirmAlertDialog.show();
    }


    /**
     * The library reports progress as a fraction that is turned into a whole percent, e.g. 0.374
     * becomes 37. A fraction below 0.01 truncates to 0, which shows the HUD. Values from 1 to 99
     * update it, and 100 dismisses it. On success, the returned id triggers the add request with
     * the loading flag set.
     */
    private void upVideoFile() {
        OkHttpUtils.post()
                .addFile("mFile", file.getName(), file)
                .url(F.AddVideoUrl + "/openapi/file/upload")
                .headers(FV.getVolleyHttpHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(final float progress, long total, int id) {
                        //设置弹出框显示上传进度
                        updateProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Sending 100 dismisses and resets the HUD before the failure toast
                        // appears.
                        updateProgress(100);
                        showToast("上传失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null) return;
                        ResultUpVideo video = fromJson(response, ResultUpVideo.class);

                        if (video == null) {
                            showToast("数据错误");
                            return;
                        }
                        if (video.getData() == null) {
                            showToast(video.getFriendlyMessage());
                            return;
                        }
                        if (video.getData().getFiles() == null) {
                            showToast(video.getFriendlyMessage());
                            return;
                        }
                        if (video.getData().getFiles().size() > 0) {
                            fileUploadId = video.getData().getFiles().get(0).getFileUploadId();
                            loadData(API.POST_VOD_VIDEO_ADD, true);

                        } else {
                            showToast("数据错误");
                        }
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: category, title, description
     * present, description at least 5 chars, a readable video, then limits.
     */
    private void checkAndUp() {
        categoryTxt = tv_category.getText().toString();
        objectname = video_up_title.getText().toString();
        description = video_et_content.getText().toString();
        if (TextUtils.isEmpty(categoryTxt)) {
            showToast("请选择内容类别");
            return;
        }
        if (TextUtils.isEmpty(objectname)) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(description)) {
            showToast("请输入视频描述");
            return;
        }
        // Length counts Java chars, so a 5-character Chinese description passes.
        if (description.length() < 5) {
            showToast("视频描述最少输入5个字");
            return;
        }
        if (noVideo) {
            showToast("请选择视频");
            return;
        }
        // The video is rejected only when it is over both the size limit and the duration limit. A
        // video over just one of them still goes on.
        if (!isNotBig && !isNotLong) {
            showToast("您选择的视频太大或者时间太长");
            return;
        }
        if (isSD) {
            compressVideo();
        } else {
            upVideoFile();
        }
    }

    /**
     * Runs on the UI thread up to starting the worker. It reads the MIME type for the gallery Uri
     * and accepts it only if the type contains "video" and VideoUpUtil returns a non-empty path.
     * The cursor is closed on every path before returning.
     */
    private void compressVideo() {
        Uri uri = sdVideoUri;
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Video.Media.MIME_TYPE};
        Cursor actualimagecursor = this.getContentResolver().query(uri, proj, null, null, null);
        if (null == actualimagecursor || !actualimagecursor.moveToFirst()) {
            if (actualimagecursor != null) {
                actualimagecursor.close();
            }
            return;
        }
        actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int type_column_index = actualimagecursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
        String img_path = VideoUpUtil.getPath(this, uri);
        String type = actualimagecursor.getString(type_column_index);
        actualimagecursor.close();
        if (TextUtils.isEmpty(type) || !type.contains("video") || TextUtils.isEmpty(img_path)) {
            Toast.makeText(this, "选择的不是视频或者地址错误,也可能是这种方式定制机取不到！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The H.264 settings use auto variable bitrate with the "ultrafast" speed preset; the
        // frame rate and scale are passed as 0.
        BaseMediaBitrateConfig bitrateConfig = new AutoVBRMode(Integer.valueOf(28));
        bitrateConfig.setVelocity("ultrafast");
        final LocalMediaConfig config = new LocalMediaConfig.Buidler()
                .setVideoPath(img_path)
                .captureThumbnailsTime(1)
                .doH264Compress(bitrateConfig)
                .setFramerate(0)
                .setScale(0)//压缩的比例
                .build();

        // startCompress blocks, so it runs off the UI thread, and the spinner is shown and hidden
        // through runOnUiThread. The compressed output then replaces videoUri and file. That
        // output is what gets uploaded and later passed to FileUtils.deleteFile.
        new Thread(new Runnable() {
            @Override
            public void run() {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress("", "压缩中...", -1);
                    }
                });

                LocalMediaCompress local = new LocalMediaCompress(config);
                OnlyCompressOverBean onlyCompressOverBean = local.startCompress();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
                videoUri = onlyCompressOverBean.getVideoPath();
                file = new File(videoUri);
                upVideoFile();
            }
        }).start();
    }

    /**
     * The dialog is created once and reused, so the styling and id apply only on first creation.
     * An id above 0 is passed as the dialog theme, while the -1 used here takes the default. The
     * dialog cannot be cancelled by back or outside touches, and the title is set only when it is
     * non-empty.
     */
    private void showProgress(final String title, final String message, int id) {
        if (mProgressDialog == null) {
            if (id > 0) {
                mProgressDialog = new ProgressDialog(this, id);
            } else {
                mProgressDialog = new ProgressDialog(this);
            }

            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }

        if (!StringUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful cover pick, the edited image is read from F.videoEditInfo rather than
        // from the Intent. It is shown with Glide and uploaded, which replaces fileImageUploadId
        // once the response arrives.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            data.getExtras();
            if (F.videoEditInfo != null) {
                Glide.with(this).load("file://" + F.videoEditInfo.path).into(iv_btn_video_up);
                fileImage = new File(F.videoEditInfo.path);
                upImageFile(fileImage);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears F.lists and F.videoEditInfo so a later instance of this screen does not find the
     * cover state chosen here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (F.lists != null) {
            F.lists.clear();
        }
        if (F.videoEditInfo != null) {
            F.videoEditInfo = null;
        }
    }

    /**
     * Only 0 and 100 change the HUD's visibility. At 100 the progress bar is reset to 0 so the
     * next upload starts from empty.
     */
    private void updateProgress(int i) {
        if (i == 0) {
            SVProgressHUD.showWithProgress(this, "上传进度 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
        } else if (i == 100) {
            SVProgressHUD.dismiss(this);
            SVProgressHUD.getProgressBar(this).setProgress(0);
        } else {
            SVProgressHUD.getProgressBar(this).setProgress(i);
            SVProgressHUD.setText(this, "上传进度 " + i + "%");
        }
    }

    @Override
    protected void initParams(MParam mpaApi) {
        // Both cases only add parameters. The request itself is sent once by loadData(mpaApi)
        // after the switch.
        switch (mpaApi.getApi()) {
            case GET_VOD_VIDEO_CATEGORY_LIST:

                mpaApi.addParam("usage", ForUpload);

                break;
            case POST_VOD_VIDEO_ADD:
                // Both ids come from upload callbacks. The cover id is whatever the latest
                // finished cover upload stored.
                mpaApi.addParam("objectKey", fileUploadId);
                mpaApi.addParam("coverImgObjectKey", fileImageUploadId);
                mpaApi.addParam("title", objectname);
                mpaApi.addParam("description", description);
                mpaApi.addParam("categoryId", categoryId);

                break;
        }
        loadData(mpaApi);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result is ignored. Otherwise each API's JSON is parsed into its own result type.
        if (result == null) return;

        switch (api) {

            case GET_VOD_VIDEO_CATEGORY_LIST:
                ResultGetVideoCategoryList listResult = fromJson(result, ResultGetVideoCategoryList.class);
                if (!listResult.isSuccess()) {
                    showToast(listResult.getFriendlyMessage());
                    return;
                }
                // The picker list is replaced only when the server returns items, so an empty
                // reply keeps the entries already shown.
                if (listResult.getData().getItems().size() > 0) {
                    list.clear();
                    list.addAll(listResult.getData().getItems());
                    videoTypePickerView.setVideoTypes(list);
                }
                break;
            case POST_VOD_VIDEO_ADD:
                Result uploadResult = fromJson(result, Result.class);
                if (!uploadResult.isSuccess()) {
                    showToast(uploadResult.getFriendlyMessage());
                    return;
                }
                // The review dialog is shown first, and its dismissal later finishes the activity.
                // The uploaded file is then deleted right away.
                showReviewPendingDialog();
                FileUtils.deleteFile(file);
                break;
        }
    }

    //视频分类对话框选择分类
    @Override
    public void onVideoTypePick(VideoCategory typeDTO) {
        // The displayed name is what checkAndUp checks for emptiness, and the id is what the add
        // request sends as categoryId.
        tv_category.setText(typeDTO.getCategoryName());
        categoryId = typeDTO.getCategoryId();
    }
}
