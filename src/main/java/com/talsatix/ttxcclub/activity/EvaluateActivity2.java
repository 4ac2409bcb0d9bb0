/*
 * Collects a review for one ordered item: a whole-star score, required text, an anonymity toggle
 * and one to three required photos, then sends it to the server. The item's id, name, count, price
 * and image arrive as intent extras and are shown at the top. Submitting asks for confirmation,
 * compresses the photos in the background and requests UPLOAD_NOTIFY. That reply feeds
 * uploadNextPhoto, and the review request SUBMIT_GOODS_EVALUATE goes out from onFinishUpload only
 * after isUpdate was set by the confirmation. The photo grid and the full-screen pager viewer
 * share imagePathList, which the add and delete handlers edit.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EvaluateSelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.result.ResultTenancyDetailList;
import com.talsatix.ttxcclub.util.SDCardImageLoader;
import com.talsatix.ttxcclub.view.IconFontTextView;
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

/**
 * 提交评价
 */
public class EvaluateActivity2 extends UploadPhotoBaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, OnItemClickListener, ViewPager.OnPageChangeListener,
        EvaluateSelectPhotoAdapter.OnSelectPhotoActionListener {

    /**
     * Shows the anonymity state only through its text colour, which onClick switches between the
     * title and gray colours.
     */
    private IconFontTextView checkBox;
    private EditText editText;
    private RatingBar bar;
    /**
     * Toggled together with isAnonymous in onClick, so the two always hold the same value; both
     * start true, so a review is anonymous unless the box is tapped.
     */
    private boolean isCheck = true;
    /**
     * Starts at 5 to match bar.setRating(5) in inintView, so an untouched bar submits a score of
     * 5.
     */
    private float score = 5;

    private boolean isAnonymous = true;
    /**
     * Copied from the edit text only when submit is pressed; initParams sends this copy, so later
     * edits made during the upload are not sent.
     */
    private String content;


    /**
     * Stays 0, and the string fields stay null, when the activity is started without extras.
     */
    private int merchantOrderSkuId;
    private String name;
    private String count;
    private String price;
    private String imgUrl;

    /**
     * Set only by the dialog's confirm button; onFinishUpload checks it so that the review request
     * follows only a confirmed upload.
     */
    private boolean isUpdate = false;//判断是否提交评价

    private TextView goodName;
    private TextView goodCount;
    private TextView priceDes;
    private ImageView img;


    /**
     * 保存图片
     */
    private List<Map<String, Object>> listImg;

    @Override
    protected void init() {
        // listImg must exist before any request is built, and the extras must be loaded before
        // inintView puts them on screen. initUpdatePhone creates photoAdapter, which setListener
        // then uses, so this order must be kept.
        listImg = new ArrayList<>();
        loadExtraData();
        inintView();
        initUpdatePhone();
        initPhoneView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        merchantOrderSkuId = bundle.getInt("merchantOrderSkuId");
        name = bundle.getString("name");
        count = bundle.getString("count");
        price = bundle.getString("price");
        imgUrl = bundle.getString("imgUrl");
    }

    private void inintView() {

        // Built here and reused by browsePhotos for remote images, so browsePhotos depends on
        // inintView having run first.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods).showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        img = (ImageView) findViewById(R.id.appointment_img);
        goodName = (TextView) findViewById(R.id.evaluate_good_name);
        goodCount = (TextView) findViewById(R.id.evaluate_good_count);
        priceDes = (TextView) findViewById(R.id.evaluate_price_des);
        goodName.setText(name);
        goodCount.setText("数量x" + count);
        priceDes.setText(price);
        ImageLoaderUtil.display(this, imgUrl, img, options);
        editText = (EditText) findViewById(R.id.edit_content);
        checkBox = (IconFontTextView) findViewById(R.id.check_box);
        bar = (RatingBar) findViewById(R.id.app_ratingbar);
        bar.setRating(5);
        // A step size of 1 limits the bar to whole stars, so score is always a whole number as a
        // float.
        bar.setStepSize(1);
    }

    private AlertView mAlertView;

    private NoScrollGridView photoGridView;
    private EvaluateSelectPhotoAdapter photoAdapter;
    /**
     * Holds local image file paths and may also hold the placeholder entry "image_add_url", which
     * the add and delete handlers remove before counting.
     */
    private List<String> imagePathList = new ArrayList<>();

    private void initUpdatePhone() {
        // The action sheet has a cancel button and two items; this activity receives the taps in
        // onItemClick, where positions 0 and 1 map to these items in order.
        mAlertView = new AlertView(null, null, "取消", null, new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
        imagePathList = new ArrayList<>();
        photoGridView = (NoScrollGridView) findViewById(R.id.gv_tenancy_id_imgs);
        // The adapter gets the same list instance that the activity edits, so each change only
        // needs notifyDataSetChanged to show up in the grid.
        photoAdapter = new EvaluateSelectPhotoAdapter(this, imagePathList);
        photoGridView.setAdapter(photoAdapter);
    }

    private DisplayImageOptions options;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;

    private View mParent;
    private View mBg;

    /**
     * Both fades last 500 ms, set in initPhoneView; the fade-out runs on the dark background when
     * a zoomed photo is tapped closed.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private int currentPos;

    private PhotoView mPvBg;
    /**
     * Read once from mPvBg and passed as the target Info each time a grid photo is opened; a
     * zoomed view animates back to it when closed.
     */
    private Info info;
    private Info infoTo;

    /**
     * 放大浏览图片
     */
    private void initPhoneView() {
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // A 15 dp gap turned into pixels; for example, a density of 2.0 gives a 30 px margin
        // between pages.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        info = mPvBg.getInfo();
    }


    private void setListener() {
        // Submit, back, add-photo and the anonymity box all go to onClick, which tells them apart
        // by view id.
        for (int id : new int[]{R.id.but_submit, R.id.company_profile_back, R.id.my_profile_rl_add_photo_container, R.id.check_box}) findViewById(id).setOnClickListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Clamps the score so that at least one star is kept; dragging the bar to 0 stores
                // 1 and puts one star back on the bar.
                if (rating < 1) {
                    rating = 1;
                }
                score = rating;
                bar.setRating(score);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_evalute;
    }

    @Override
    protected void initParams(MParam mParam) {
        // Adds parameters according to the request being sent, then always hands the request to
        // loadData, including for APIs with no case here.
        switch (mParam.getApi()) {
            case SUBMIT_GOODS_EVALUATE:
                mParam.addParam("merchantOrderSkuId", merchantOrderSkuId);
                mParam.addParam("score", score);
                mParam.addParam("content", content);
                mParam.addParam("isAnonymous", isAnonymous);
                // commentType is always 1 for reviews sent from this screen.
                mParam.addParam("commentType", 1);
                // Cleared first so that sending the request again does not repeat images; with two
                // uploaded files, for example, images holds two maps, each with url, imgWidth and
                // imgHeight.
                listImg.clear();
                for (int i = 0; i < uploadNotifies.size(); i++) {
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("url", uploadNotifies.get(i).getUrl());
                    hashMap.put("imgWidth", uploadNotifies.get(i).getImgWidth());
                    hashMap.put("imgHeight", uploadNotifies.get(i).getImgHeight());
                    listImg.add(hashMap);
                }
                mParam.addParam("images", listImg);
                break;
            case UPLOAD_NOTIFY:
                mParam.addParam("fileUploads", fileUploads);
                break;
            case ADD_USER_PHOTO:
                mParam.addParam("fileUploadIds", fileUploadIds);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is dropped without any message.
        if (result == null) return;
        switch (api) {
            case SUBMIT_GOODS_EVALUATE:
                Result result1 = fromJson(result, Result.class);
                // On failure the server's message is shown and the screen stays open; on success
                // the message is also shown, then the screen closes.
                if (!result1.isSuccess()) {
                    showToast(result1.getFriendlyMessage());
                    return;
                }
                showToast(result1.getFriendlyMessage());
                onBackPressed();
                break;
            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultGetUploadNotify = fromJson(result, ResultGetUploadNotify.class);
                if (!resultGetUploadNotify.isSuccess()) {
                    showToast(resultGetUploadNotify.getFriendlyMessage());
                    return;
                }
                // The returned file list replaces uploadNotifies, and initParams later reads it to
                // build the images parameter; uploadNextPhoto(false) carries the upload on.
                uploadNotifies = resultGetUploadNotify.getData().getFiles();
                uploadNextPhoto(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // crop result
                case Crop.REQUEST_CROP:
                    // Compresses the cropped file on the main thread, then requests upload with
                    // true, while the confirm path passes false after compressing in the
                    // background.
                    compressPhoto(Crop.getOutput(data).getPath());
                    loadData(API.UPLOAD_NOTIFY, true);
                    break;
                // capture result
                case RequestCode.CAPTURE_PHOTO:
                    addCapturePhoto();
                    break;
                // photo selection result
                case RequestCode.SELECT_PHOTO:
                    addSelectPhoto(data);
                    break;
            }
        }
    }

    private void addCapturePhoto() {
        // The placeholder is removed first so that it does not count toward the limit; with 3 real
        // paths already present, the new capture is dropped and a toast shows the limit.
        if (imagePathList.contains("image_add_url")) imagePathList.remove("image_add_url");
        if (imagePathList.size() == getMaxPhotoNum()) {
            showToast("最多可添加" + getMaxPhotoNum() + "张图片");
            return;
        }
        imagePathList.add(capturePhotoPath);
        photoAdapter.notifyDataSetChanged();
    }

    private void addSelectPhoto(Intent data) {
        // Only a result with the extra "code" equal to 100 is used; otherwise the list is left
        // alone.
        if (data.getIntExtra("code", -1) != 100) return;
        if (imagePathList.contains("image_add_url")) imagePathList.remove("image_add_url");
        boolean isAdd = false;
        List<String> paths = data.getStringArrayListExtra("path");
        // Skips paths that are already listed and stops at the limit. For example, with 2 photos
        // listed and 3 new ones picked, the first is added, then the toast shows and the rest are
        // ignored; the grid refreshes only if something was added.
        for (String path : paths) {
            if (imagePathList.contains(path)) continue;
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }
            imagePathList.add(path);
            isAdd = true;
        }
        if (isAdd) photoAdapter.notifyDataSetChanged();
    }

    /**
     * 将图片上传至服务器
     */
    private void processPhotosAndUpload(List<String> strings) {
        strings.toArray(new String[strings.size()]);
        // The progress HUD covers the compression; once it is dismissed, the UPLOAD_NOTIFY request
        // starts the server side of the upload.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the UI thread and compresses each path in imagePathList in turn.
                for (String path : imagePathList) compressPhoto(path);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                loadData(API.UPLOAD_NOTIFY, false);
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.but_submit:
                content = editText.getText().toString();
                // Both text and at least one photo are required before the confirmation dialog
                // appears; the check is on length only, so text made only of spaces passes.
                if (content.length() == 0) {
                    showToast("评价不能为空");
                    return;
                }
                if (imagePathList.size() == 0) {
                    showToast("请上传照片");
                    return;
                }
                showsDialog();
                break;
            case R.id.check_box:
                if (!isCheck) {
                    isCheck = true;
                    checkBox.setTextColor(this.getResources().getColor(R.color.tvTitle));
                    isAnonymous = true;
                } else {
                    isCheck = false;
                    checkBox.setTextColor(this.getResources().getColor(R.color.gray));
                    isAnonymous = false;
                }
                break;
            case R.id.my_profile_rl_add_photo_container:
                mAlertView.show();
                break;
        }
    }


    /**
     * Cancel hides the dialog. Confirm starts the upload and sets isUpdate in the same click
     * handler, so the flag is already true before the task's onPostExecute can run on the main
     * thread.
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
                isUpdate = true;
            }
        });
        dialog.show();
    }

    /**
     * Builds one zoomable view per item: a String is loaded as a local file scaled to the screen
     * size, and an Imgs object is loaded from its url with options. Tapping any view fades the
     * background, animates back to infoTo and hides the viewer.
     */
    public void browsePhotos(final List photos, int currentPos, Info infoTo) {
        this.infoTo = infoTo;
        this.currentPos = currentPos;
        // Cleared so that views from an earlier browse are not shown again; the pager adapter
        // serves pages from this list by position.
        viewContainer.clear();
        for (Object obj : photos) {
            final PhotoView view = new PhotoView(this);
            if (obj instanceof String) {
                new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight).loadImage(1, (String) obj, view);
                view.setTag(obj.toString());
            }
            if (obj instanceof ResultTenancyDetailList.Data.Skus.Imgs) {
                ImageLoaderUtil.display(this, ((ResultTenancyDetailList.Data.Skus.Imgs) obj).url, view, options);
            }
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.enable();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    // Reads the field at tap time rather than the parameter, so a later
                    // browsePhotos call changes where every view animates back to.
                    view.animaTo(EvaluateActivity2.this.infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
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
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Jumps to the tapped photo before binding the indicator, so the indicator starts on the
        // same page.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    /**
     * Filled anew by each browsePhotos call; instantiateItem adds these same views to the pager
     * and destroyItem takes them off.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int currentPos) {
        // Keeps the viewer's current page index in the field of the same name.
        this.currentPos = currentPos;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Stores the rating as given, with no lower limit, unlike the listener set in setListener.
        score = rating;
        bar.setRating(score);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The cancel position is ignored. Positions 0 and 1 follow the order of the action-sheet
        // items, "拍照" then "从手机选择".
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

    @Override
    protected int getMaxPhotoNum() {
        // Caps both capture and gallery adds at 3 photos, and the limit toasts show this number.
        return 3;
    }

    @Override
    protected void onFinishUpload() {
        // Runs after the photo upload ends; without a confirmed submit, nothing is sent to the
        // server.
        if (isUpdate) loadData(API.SUBMIT_GOODS_EVALUATE, true);
    }

    @Override
    public void onSelectPhotoDelete(int position) {
        // Removes by index; if only the placeholder is left, it is removed too. For example,
        // deleting index 0 from [a, "image_add_url"] leaves an empty list.
        imagePathList.remove(position);
        if (imagePathList.size() == 1 && imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectPhotoZoomIn(int position) {
        // Opens the viewer on the tapped grid position, with the Info read from mPvBg at start-up
        // as the target for closing.
        browsePhotos(imagePathList, position, info);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the action sheet whenever the activity pauses, for example when the camera or
        // gallery screen opens.
        mAlertView.dismiss();
    }
}
