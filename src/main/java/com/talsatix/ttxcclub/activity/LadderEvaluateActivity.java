/*
 * Lets the user rate and review a session described by the AlertLesson passed in the intent, using
 * a star rating in whole steps, required text, an anonymous flag and one to three required photos.
 * Photos come from the camera, a picker or a crop screen through onActivityResult into
 * imagePathList, which feeds the grid adapter. Tapping a thumbnail opens a full-screen ViewPager
 * overlay in place of the scroll view. Submitting runs a fixed chain: text and photo checks, a
 * confirm dialog, background compression of each listed photo, an UPLOAD_NOTIFY request, the
 * inherited uploadNextPhoto, and then SUBMIT_EVALUATE from onFinishUpload once submitTrue is set.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EvaluateSelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.AlertLesson;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.result.ResultTenancyDetailList;
import com.talsatix.ttxcclub.util.SDCardImageLoader;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.crop.Crop;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LadderEvaluateActivity extends UploadPhotoBaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, OnItemClickListener, ViewPager.OnPageChangeListener, EvaluateSelectPhotoAdapter.OnSelectPhotoActionListener {

    private ImageView img;
    private TextView appointmentName;
    private TextView appointmentGender;
    private TextView appointmentAge;
    private TextView appointmentDrivingAge;
    private TextView appointmentTimer;
    private CheckBox checkBox;
    private AlertLesson alertLesson;
    private DisplayImageOptions options;
    private RatingBar bar;
    /**
     * Starts at 5 to match the bar's initial setRating(5), so a user who never touches the bar
     * still submits 5.
     */
    private float score = 5;
    /**
     * Read from the text box only when submit is tapped, and sent as-is by initParams.
     */
    private String content;
    private int apptId;
    private boolean isAnonymous = false;
    private EditText editText;
    private NoScrollGridView photoGridView;
    /**
     * Holds local file paths, and may also hold the "image_add_url" entry, which each add path
     * removes before counting against getMaxPhotoNum.
     */
    private List<String> imagePathList = new ArrayList<>();
    private EvaluateSelectPhotoAdapter photoAdapter;
    private AlertView mAlertView;
    /**
     * Fade-in and fade-out for the overlay background; both get a 500 ms duration in
     * initPhoneView.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private View mParent;
    private View mBg;
    private PhotoView mPvBg;
    /**
     * Taken from mPvBg once in initPhoneView and passed as the zoom origin each time a thumbnail
     * is opened.
     */
    private Info info;
    /**
     * One PhotoView per browsed photo, rebuilt on every browsePhotos call; the pager adapter hands
     * these prebuilt views out by position.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    /**
     * The Info a PhotoView animates back to when the overlay is closed.
     */
    private Info infoTo;
    private int currentPos;
    private ScrollView scr;
    /**
     * Set only by the submit confirm dialog; onFinishUpload checks it, so uploads alone never send
     * the evaluation.
     */
    private boolean submitTrue = false;
    /**
     * Rebuilt from uploadNotifies on each SUBMIT_EVALUATE request; it is cleared first so a
     * repeated submit does not send duplicate entries.
     */
    private List<Map<String, Object>> listImg = new ArrayList<>();
    @Override
    protected void init() {
        // Order matters: setListener uses checkBox, bar, photoAdapter and mIndicator, which the
        // three earlier calls create.
        inintView();
        initUpdatePhone();
        initPhoneView();
        setListener();
    }

    private void inintView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Requires the launching intent to carry extras with a serializable "handledPlan";
        // getExtras() returning null would throw here.
        alertLesson = (AlertLesson) getIntent().getExtras().getSerializable("handledPlan");
        img = (ImageView) findViewById(R.id.appointment_img);
        appointmentName = (TextView) findViewById(R.id.appointment_name);
        appointmentGender = (TextView) findViewById(R.id.appointment_gender);
        appointmentAge = (TextView) findViewById(R.id.appointment_age);
        appointmentDrivingAge = (TextView) findViewById(R.id.appointment_driving_age);
        appointmentTimer = (TextView) findViewById(R.id.appointment_timer);
        editText = (EditText) findViewById(R.id.edit_content);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        scr = (ScrollView) findViewById(R.id.scr_view);
        bar = (RatingBar) findViewById(R.id.app_ratingbar);
        bar.setRating(5);
        // A step of 1 limits ratings to whole stars, so score only ever takes whole values.
        bar.setStepSize(1f);
        // Must run after the views above are found, because it writes into them.
        setTextInfo();

    }

    private void initUpdatePhone() {
        // Action sheet with a cancel button and two options; their positions 0 and 1 are routed by
        // onItemClick to takePhoto and selectPhoto.
        mAlertView = new AlertView(null, null, "取消", null, new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
        // Replaces the field's initial list before the adapter is built, so the adapter and this
        // activity share the same list object.
        imagePathList = new ArrayList<>();
        photoGridView = (NoScrollGridView) findViewById(R.id.gv_tenancy_id_imgs);
        photoAdapter = new EvaluateSelectPhotoAdapter(this, imagePathList);
        photoGridView.setAdapter(photoAdapter);
    }


    private void initPhoneView() {
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // Converts 15 dp to pixels for the gap between pages; at density 2.0 this gives 30 px.
        mPhotoPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        info = mPvBg.getInfo();
    }

    private void setTextInfo() {
        // Assumes each time string has at least 16 characters; for text laid out as yyyy-MM-dd
        // HH:mm:ss, characters 11 to 15 are HH:mm, and substring(0, 10) below is the yyyy-MM-dd
        // part. Shorter strings throw.
        String fromTime = alertLesson.getLessonInfo().getFromTime().substring(11, 16);
        String toTime = alertLesson.getLessonInfo().getToTime().substring(11, 16);
        String date = alertLesson.getLessonInfo().getToTime().substring(0, 10);
        ImageLoaderUtil.display(this, alertLesson.getLessonInfo().getCoachInfo().getCoachAvatar(), img, options);
        appointmentName.setText("姓名 : " + alertLesson.getLessonInfo().getCoachInfo().getName());
        appointmentGender.setText("性别 : " + alertLesson.getLessonInfo().getCoachInfo().getGenderTxt());
        appointmentAge.setText("年龄 : " + alertLesson.getLessonInfo().getCoachInfo().getAge());
        appointmentDrivingAge.setText("陪练驾龄 : " + alertLesson.getLessonInfo().getCoachInfo().getDrivingYear());
        appointmentTimer.setText("陪练时间段 : " + date + "  " + fromTime + "-" + toTime);
        // Kept for initParams, which sends it as apptId.
        apptId = alertLesson.getApptId();
    }

    private void setListener() {
        int[] ids = new int[]{R.id.but_submit, R.id.company_profile_back, R.id.my_profile_rl_add_photo_container};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the box into isAnonymous on every click so initParams reads the current
                // state.
                if (checkBox.isChecked()) {
                    isAnonymous = true;
                } else {
                    isAnonymous = false;
                }
            }
        });
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                // Keeps score in step with the bar; initParams sends this float.
                score = v;
                bar.setRating(score);
            }
        });
        // Page changes reach onPageSelected through the indicator, which keeps currentPos current.
        mIndicator.setOnPageChangeListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);
    }

    @Override
    protected void initParams(MParam param) {
        // Called per request; each case adds only the parameters that API needs, and loadData
        // sends them afterward.
        switch (param.getApi()) {
            case SUBMIT_EVALUATE:
                param.addParam("apptId", apptId);
                param.addParam("score", score);
                param.addParam("content", content);
                param.addParam("isAnonymous", isAnonymous);
                param.addParam("commentType", 1);
                listImg.clear();
                // Each upload notify becomes one map of url, imgWidth and imgHeight; with three
                // uploaded photos, images holds three maps in upload order.
                for (int i = 0; i < uploadNotifies.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("url", uploadNotifies.get(i).getUrl());
                    map.put("imgWidth", uploadNotifies.get(i).getImgWidth());
                    map.put("imgHeight", uploadNotifies.get(i).getImgHeight());
                    listImg.add(map);
                }
                param.addParam("images", listImg);
                break;
            case UPLOAD_NOTIFY:
                param.addParam("fileUploads", fileUploads);
                break;
            case ADD_USER_PHOTO:
                param.addParam("fileUploadIds", fileUploadIds);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is ignored, leaving the screen as it was.
        if (json == null) return;
        Result result;
        ResultGetUploadNotify notify;
        switch (api) {
            case SUBMIT_EVALUATE:
                result = fromJson(json, Result.class);
                // On failure the server's message is shown and the activity stays open so the user
                // can try again.
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                showToast(result.getFriendlyMessage());
                // Only a successful submit closes the screen.
                finish();
                break;
            case UPLOAD_NOTIFY:
                notify = fromJson(json, ResultGetUploadNotify.class);
                if (!notify.isSuccess()) {
                    showToast(notify.getFriendlyMessage());
                    return;
                }
                // Stores the returned file list for the inherited upload flow and for the images
                // parameter built later in initParams.
                uploadNotifies = notify.getData().getFiles();
                uploadNextPhoto(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CAPTURE_PHOTO:
                    addCapturePhoto();
                    break;
                case RequestCode.SELECT_PHOTO:
                    addSelectPhoto(data);
                    break;
                case Crop.REQUEST_CROP:
                    // A cropped image is compressed and its upload notify requested right away,
                    // outside the submit chain.
                    compressPhoto(Crop.getOutput(data).getPath());
                    loadData(API.UPLOAD_NOTIFY, true);
                    break;
            }
        }
    }

    private void addCapturePhoto() {
        // Drops the "image_add_url" entry first so the size check below counts only real photos.
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        // Uses == because adds happen only below the limit, so the list never grows past
        // getMaxPhotoNum (3).
        if (imagePathList.size() == getMaxPhotoNum()) {
            showToast("最多可添加" + getMaxPhotoNum() + "张图片");
            return;
        }
        imagePathList.add(capturePhotoPath);
        photoAdapter.notifyDataSetChanged();
    }

    private void addSelectPhoto(Intent data) {
        int code = data.getIntExtra("code", -1);
        // Results without code 100 are ignored.
        if (code != 100) return;
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        List<String> paths = data.getStringArrayListExtra("path");
        boolean isChanged = false;
        for (String path : paths) {
            // Paths already in the list are skipped, so picking the same image twice keeps one
            // copy.
            if (imagePathList.contains(path)) continue;
            // With 2 photos and 3 new picks, the first pick is added (size 3), the second hits the
            // limit, shows the toast and stops the loop.
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }
            imagePathList.add(path);
            isChanged = true;
        }
        // The adapter is refreshed only when at least one path was added.
        if (isChanged) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void processPhotosAndUpload(List<String> photos) {
        String[] paths = photos.toArray(new String[photos.size()]);
        // Compression runs on a background thread with the progress HUD shown, and the
        // UPLOAD_NOTIFY request starts only once every path has been processed.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (String path : imagePathList) {
                    compressPhoto(path);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                // Starts the request whose reply disposeResult turns into uploadNotifies and
                // passes on to uploadNextPhoto.
                loadData(API.UPLOAD_NOTIFY, false);
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_profile_rl_add_photo_container:
                mAlertView.show();
                break;
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.but_submit:
                // Text is captured here; an empty string stops submission before any upload
                // starts.
                content = editText.getText().toString();
                if(content.length()==0){
                    showToast("评价不能为空");
                    return;
                }
                // At least one photo is required to submit.
                if (imagePathList.size() == 0) {
                    showToast("请上传照片");
                    return;
                }
                showsDialog();

                break;
        }
    }

    /**
     * Accepts either local path strings, loaded from the SD card at screen size, or remote image
     * objects loaded by URL, then shows the pager overlay at the chosen index in place of the
     * scroll view.
     */
    public void browsePhotos(final List<String> photos, int current, Info info) {
        this.infoTo = info;
        this.currentPos = current;
        viewContainer.clear();
        for (Object photo : photos) {
            final PhotoView view = new PhotoView(this);
            if (photo instanceof String) {
                SDCardImageLoader mImageLoader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);
                mImageLoader.loadImage(1, (String) photo, view);
                // Tags the view with its path, set only for local photos.
                view.setTag(photo.toString());
            }
            if (photo instanceof ResultTenancyDetailList.Data.Skus.Imgs) {
                ImageLoaderUtil.display(this, ((ResultTenancyDetailList.Data.Skus.Imgs) photo).url, view, options);
            }
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.enable();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    // Tapping a page fades the background out and animates the photo back to
                    // infoTo; only when that animation ends is the overlay hidden and the scroll
                    // view shown again.
                    view.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                            scr.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the prebuilt view for this position, so the pager never creates views of
                // its own.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Works because instantiateItem returns the view itself as the page key.
                return arg0 == arg1;
            }
        });
        // Selects the page before the indicator is attached, so the indicator starts on the tapped
        // photo.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);

        scr.setVisibility(View.GONE);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        score = v;
        bar.setRating(score);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Cancel returns early, so only positions 0 and 1 reach the switch.
        if (position == AlertView.CANCELPOSITION) return;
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
     * Overrides the base hook; the submit request is sent only after the confirm dialog has set
     * submitTrue.
     */
    @Override
    protected void onFinishUpload() {
            if(submitTrue){
                loadData(API.SUBMIT_EVALUATE, true);
            }
    }

    @Override
    protected int getMaxPhotoNum() {
        // Limit used by both add paths and by their toast text.
        return 3;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the page on screen as the user swipes through the overlay.
        currentPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSelectPhotoDelete(final int position) {
        showDeleteDialog(position);
    }

    /**
     * Asks before deleting; cancel only hides the dialog.
     */
    private void showDeleteDialog(final int position) {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确定删除照片");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                // Removes by index, so position must match the adapter's current list order.
                imagePathList.remove(position);
                // If only the "image_add_url" entry is left, it is removed as well, leaving the
                // list empty.
                if (imagePathList.size() == 1 && imagePathList.contains("image_add_url")) {
                    imagePathList.remove("image_add_url");
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }
    /**
     * Confirms submission; confirming starts compression and upload and sets submitTrue, so
     * onFinishUpload follows up with SUBMIT_EVALUATE.
     */
    private void showsDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确定提交评价");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                processPhotosAndUpload(imagePathList);
                submitTrue = true;
            }
        });
        dialog.show();
    }
    @Override
    public void onSelectPhotoZoomIn(int position) {
        // Opens the overlay on the tapped photo, zooming from the Info taken in initPhoneView.
        browsePhotos(imagePathList,position,info);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_ladder_evaluate;
    }
}
