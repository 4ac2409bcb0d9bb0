/*
 * Shows one accident's details to a department for reconsideration and submits its decision, a
 * remark, uploaded photos and each of our parties' duties. On start it reads accidentId from the
 * intent extras, binds and wires the views, then requests the accident detail. initParams and
 * disposeResult both switch on the same three API values, one to build each request and the other
 * to handle each response. Photos go from camera or gallery into imagePathList, are compressed off
 * the main thread and announced through UPLOAD_NOTIFY. On upload completion they land in the
 * parallel lists listPathImg and images, which the grid, the zoom pager and the submission share.
 * Child screens opened for request codes 100 and 300 write back a party's duty and the chosen
 * decision text.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MySideDetailAdapter;
import com.talsatix.ttxcclub.adapter.OtherSideDetailAdapter;
import com.talsatix.ttxcclub.adapter.RepairSelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.CoachConfirmDuty;
import com.talsatix.ttxcclub.model.Image;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门待复议详情
 */
public class RepairAccidentDetailForDeptPendingReconsiderationActivity extends UploadPhotoRepairBaseActivity implements View.OnClickListener, OnItemClickListener, RepairSelectPhotoAdapter.OnSelectPhotoActionListener, ViewPager.OnPageChangeListener {

    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    @Bind(R.id.et_accident_num)
    TextView etAccidentNum;
    @Bind(R.id.tv_accident_time)
    TextView tvAccidentTime;
    @Bind(R.id.layout_accident_time)
    LinearLayout layoutAccidentTime;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.layout_address)
    LinearLayout layoutAddress;
    @Bind(R.id.tv_settle_in_private)
    TextView tvSettleInPrivate;
    @Bind(R.id.layout_select)
    LinearLayout layoutSelect;
    @Bind(R.id.tv_price)
    EditText tvPrice;
    @Bind(R.id.layout_price)
    LinearLayout layoutPrice;
    @Bind(R.id.layout_changwai)
    LinearLayout layoutChangwai;
    @Bind(R.id.lv_we_side_info)
    MyExpandListView lvWeSideInfo;
    @Bind(R.id.lv_other_side_info)
    MyExpandListView lvOtherSideInfo;

    @Bind(R.id.layout_other_side)
    LinearLayout layoutOtherSide;
    @Bind(R.id.sv_scrollview)
    MyScrollView svScrollview;
    @Bind(R.id.tv_last_result)
    TextView tvLastResult;
    @Bind(R.id.et_repair_reason_reconsideration)
    EditText etRepairReasonReconsideration;

    @Bind(R.id.horizontal_scrollView)
    NoScrollGridView horizontalScrollView;
    /**
     * Local file paths picked or captured but not yet uploaded. The list may hold the
     * "image_add_url" placeholder, which the add methods remove before appending, and it is
     * emptied in onFinishUpload once a batch is done.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Display URLs of uploaded photos, backing photoAdapter and the zoom pager. Index i matches
     * images.get(i) because both lists are inserted at 0 together and removed by the same
     * position.
     */
    private List<String> listPathImg = new ArrayList<>();
    /**
     * Upload records sent as the images parameter on submission; checkInfo refuses to submit while
     * this list is empty.
     */
    private List<Image> images = new ArrayList<>();
    private RepairSelectPhotoAdapter photoAdapter;
    /**
     * Refers to the same view as horizontalScrollView, looked up again by id in initView;
     * onFinishUpload resizes it.
     */
    private NoScrollGridView picNoScrollGridView;
    private String reconsiderationResult;
    private String reconsiderationResultRemark;
    private MySideDetailAdapter mySideAdapter;
    /**
     * Backing list of mySideAdapter. Its duty values are edited through request code 100 and
     * copied into newList on submit.
     */
    private List<MySides> list1 = new ArrayList<>();
    private OtherSideDetailAdapter otherSideAdapter;
    private List<OppositeSides> list2 = new ArrayList<>();


    /**
     * Accident detail from the last successful GET_ACCIDENT_DETAIL response. It is null until then
     * and is passed whole to the detail and reason screens.
     */
    ResultGetAccidentDetail.Data data;
    @Bind(R.id.add_btn_repair)
    Button addBtnRepair;
    @Bind(R.id.layout_accident_reason)
    RelativeLayout layoutAccidentReason;
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    private AlertView mAlertView;
    private View mParent;
    AlphaAnimation out;
    AlphaAnimation in;
    private DisplayImageOptions photoOptions;
    private ViewPager mPhotoPager;
    private View mBg;
    private CirclePageIndicator mIndicator;
    /**
     * One PhotoView per path for the zoom pager, rebuilt on every browsePhotos call and handed out
     * by position from the pager adapter.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private PhotoView mPvBg;
    /**
     * Pager index, set when browsing starts and updated by onPageSelected.
     */
    private int currentPos;
    private Info infoTo;
    /**
     * Geometry read from mPvBg in initView; a tapped zoomed photo animates back to it.
     */
    private Info info;
    /**
     * Submission payload of our side's ids and duties, rebuilt in checkInfo just before the
     * reconsideration request reads it.
     */
    private List<Myside> newList;
    private int accidentId;

    /**
     * Order matters here. Binding gives initView its views, and initView creates the adapters and
     * indicator that setListener registers on. loadExtraData must also set accidentId before the
     * detail request reads it in initParams.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
        //刚进入页面时加载请求
        loadData(API.GET_ACCIDENT_DETAIL, true);
    }

    /**
     * With no extras, or no accidentId key, accidentId stays 0 and the detail request is still
     * sent with that value.
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        accidentId = bundle.getInt("accidentId");
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.accident_btn_back,
                R.id.layout_accident_detail,
                R.id.layout_accident_reason,
                R.id.iv_btn_photo_up,
                R.id.layout_last_result,
                R.id.add_btn_repair
        };
        // onClick switches on these same six ids, so each one must exist in the layout.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // The indicator forwards page changes to this activity, which is how onPageSelected keeps
        // currentPos in step with the pager.
        mIndicator.setOnPageChangeListener(this);
        //注册监听事件
        photoAdapter.setOnSelectPhotoActionListener(this);
        //注册事件
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            // Opens the editable party screen with the tapped party and its index under request
            // code 100. onActivityResult uses the returned position to update that row's duty.
            @Override
            public void detailPosition(int position) {
                //我方车辆/人员选择事故责任
                MySides mySides = list1.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySides", mySides);
                bundle.putInt("position", position);
                switchActivityForResult(RepairOurPartInfoDetailCanChangeActivity.class, 100, bundle);
            }


        });

        //注册事件
        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            // Opposite parties are view-only here: their screen is opened without a result, so
            // nothing comes back to this activity.
            @Override
            public void detailPosition(int position) {

                OppositeSides oppositeSides = list2.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OppositeSides", oppositeSides);
                switchActivity(RepairOtherPartInfoDetailActivity.class, bundle);
            }
        });

    }

    /**
     * Creates the adapters over the shared lists, so a later addAll followed by
     * notifyDataSetChanged is enough to refresh the rows. The reason entry starts hidden until
     * checkShowReason decides from the loaded detail.
     */
    private void initView() {
        mySideAdapter = new MySideDetailAdapter(this, list1);
        lvWeSideInfo.setAdapter(mySideAdapter);

        otherSideAdapter = new OtherSideDetailAdapter(this, list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);
        layoutAccidentReason.setVisibility(View.GONE);


        // The order of the two items defines the positions handled in onItemClick: 0 takes a
        // photo, 1 picks one from the device, and cancel is ignored.
        mAlertView = new AlertView(null, null, "取消",
                null,
                new String[]{"拍照", "从手机选择"},
                this,
                AlertView.Style.ActionSheet, this);

        picNoScrollGridView = (NoScrollGridView) findViewById(R.id.horizontal_scrollView);

        photoAdapter = new RepairSelectPhotoAdapter(this, listPathImg);
        picNoScrollGridView.setAdapter(photoAdapter);

        svScrollview.requestDisallowInterceptTouchEvent(true);


        // Shared options for zoomed images. The default image covers the loading, empty and failed
        // cases, results are cached in memory and on disk, and RGB_565 uses half the per-pixel
        // memory of ARGB_8888.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // The page gap is 15 dp converted to pixels; at density 3 it is 45 px.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        in = new AlphaAnimation(0, 1);
        // Both fades last 500 ms; out fades the dark background when a zoomed photo is tapped.
        out = new AlphaAnimation(1, 0);
        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        // info is read once here, before any photo is browsed, and reused for every zoom-out
        // animation.
        info = mPvBg.getInfo();
    }

    /**
     * Adds the fields each request needs, keyed on the API value, then hands the param to
     * loadData. Other API values go out with no fields added.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                param.addParam("accidentId", accidentId);
                break;
            case UPLOAD_NOTIFY:
                param.addParam("fileUploads", fileUploads);
                break;
            // The submission sends the decision text, the remark, the uploaded images and newList,
            // so checkInfo must fill them first.
            case POST_ACCIDENT_POST_RECONSIDERATION:
                param.addParam("accidentId", accidentId);
                param.addParam("reconsiderationResult", reconsiderationResult);
                param.addParam("reconsiderationResultRemark", reconsiderationResultRemark);
                param.addParam("images", images);
                param.addParam("mySides", newList);
                break;
        }
        loadData(param);
    }

    /**
     * A null response is ignored. Each branch parses the JSON into its own result type and stops
     * on an unsuccessful result; only the detail branch stops without a toast.
     */
    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api) {
            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail resultGetAccidentDetail = fromJson(result, ResultGetAccidentDetail.class);
                if (!resultGetAccidentDetail.isSuccess()) {
                    return;
                }
                etAccidentNum.setText(resultGetAccidentDetail.getData().getAccidentNum());
                tvAccidentTime.setText(resultGetAccidentDetail.getData().getAccidentTime());
                tvAddress.setText(resultGetAccidentDetail.getData().getAccidentAddress());
                tvAccidentCreateTime.setText(resultGetAccidentDetail.getData().getCreated() + "");          //事故生成时间
                data = resultGetAccidentDetail.getData();
                // Parties are appended to the adapters' lists rather than replacing them, and then
                // the adapters are notified.
                if (resultGetAccidentDetail.getData().getMySides().size() > 0) {
                    List<MySides> mysides = resultGetAccidentDetail.getData().getMySides();
                    list1.addAll(mysides);
                    mySideAdapter.notifyDataSetChanged();
                }
                //对方人员非必填
                if (resultGetAccidentDetail.getData().getOppositeSides() != null && resultGetAccidentDetail.getData().getOppositeSides().size() > 0) {
                    List<OppositeSides> oppositeSides = resultGetAccidentDetail.getData().getOppositeSides();
                    list2.addAll(oppositeSides);
                    otherSideAdapter.notifyDataSetChanged();
                    layoutOtherSide.setVisibility(View.VISIBLE);
                }

                // Private settlement shows the price row, otherwise the row is hidden. The
                // other-side section above becomes visible only when there is at least one
                // opposite party.
                if (resultGetAccidentDetail.getData().isSettleInPrivate()) {
                    layoutPrice.setVisibility(View.VISIBLE);
                } else {
                    layoutPrice.setVisibility(View.GONE);
                }
                  /*只有驳回的时候才显示*/
                checkShowReason();
                break;

            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultGetUploadNotify = fromJson(result, ResultGetUploadNotify.class);
                if (!resultGetUploadNotify.isSuccess()) {
                    showToast(resultGetUploadNotify.getFriendlyMessage());
                    return;
                }
                // uploadNotifies is an inherited field, and onFinishUpload reads it again when the
                // batch completes.
                uploadNotifies = resultGetUploadNotify.getData().getFiles();
                uploadNextPhoto(false);
                break;
            case POST_ACCIDENT_POST_RECONSIDERATION:
                Result resultPostAccidentPostReconsideration = fromJson(result, Result.class);
                if (!resultPostAccidentPostReconsideration.isSuccess()) {
                    showToast(resultPostAccidentPostReconsideration.getFriendlyMessage());
                    return;
                }
                // A successful submission shows the server's message and closes the screen.
                showToast(resultPostAccidentPostReconsideration.getFriendlyMessage());
                finish();
                break;


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn_repair:
                checkInfo();

                break;

            // data is null until the detail has loaded, so opening the reason or detail screen
            // before then passes null.
            case R.id.layout_accident_reason:

                Bundle bundleReason = new Bundle();
                bundleReason.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationListActivity.class, bundleReason);
                break;
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.layout_accident_detail:
                Bundle bundleAccident = new Bundle();
                bundleAccident.putSerializable("Data", data);
                switchActivity(RepairAccidentDetailCommonActivity.class, bundleAccident);
                break;
            case R.id.iv_btn_photo_up:
                mAlertView.show();
                break;

            // Offers the two decision choices in a list screen with an empty title. The picked
            // string comes back as SEL under request code 300.
            case R.id.layout_last_result:
                ArrayList<String> list = new ArrayList<>();
                list.add("改判");
                list.add("维持原判");
                Bundle bundle = new Bundle();
                bundle.putString("TITLE","");
                bundle.putStringArrayList("STRINGS", list);
                switchActivityForResult(RepairSelectListActivity.class,300,bundle);
                break;
        }
    }

    /**
     * Reads the decision text and remark, then requires a non-empty remark and at least one
     * uploaded image, each failure showing a toast and stopping. It then copies each party's id
     * and current duty into newList before sending the reconsideration request.
     */
    private void checkInfo() {
        reconsiderationResult = tvLastResult.getText().toString().trim();
        reconsiderationResultRemark = etRepairReasonReconsideration.getText().toString().trim();
        if (reconsiderationResultRemark == null || reconsiderationResultRemark.isEmpty()) {
            showToast("请填写陈述原因");
            return;
        }

        if (images.size() == 0) {
            showToast("请上传照片");
            return;
        }
        // Only id and duty are sent per party. For two parties whose duties were set through code
        // 100, newList holds two entries in list1 order.
        newList = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            Myside myside = new Myside();
            myside.setMySideId(list1.get(i).getMySideId());
            myside.setDuty(list1.get(i).getDuty());
            newList.add(myside);

        }
        //提交复议
        loadData(API.POST_ACCIDENT_POST_RECONSIDERATION, true);

    }

    /**
     * 处理后再上传（多线程）
     */
    private void processPhotosAndUpload() {
        // Compression runs in doInBackground, off the main thread, while the progress HUD is
        // shown. The upload notification request is sent only in onPostExecute, after every path
        // in imagePathList has been compressed.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (String imagePath : imagePathList) {
                    compressPhoto(imagePath);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                loadData(API.UPLOAD_NOTIFY, true);
            }
        }.execute();
    }

    /**
     * Results other than RESULT_OK, including a cancelled picker, are dropped before the request
     * code is checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RequestCode.CAPTURE_PHOTO:
                //相机返回的处理
                addCapturePhoto();
                break;
            case RequestCode.SELECT_PHOTO:
                //选择本地图片的处理
                addSelectPhoto(data);
                break;

            case 100:

                int position = data.getExtras().getInt("position");
                String duty = data.getExtras().getString("duty");

                // The bounds check skips a position past the end of the list; the adapter is
                // refreshed either way.
                if (list1.size() > position) {
                    list1.get(position).setDuty(duty);
                }

                mySideAdapter.notifyDataSetChanged();

                break;


            // Puts the decision picked in the list screen into tvLastResult, which checkInfo later
            // reads as reconsiderationResult.
            case 300:


                tvLastResult.setText(data.getExtras().getString("SEL"));

                break;

        }
    }

    /**
     * Binds the views after the base onCreate. init also binds, and each bind reassigns the same
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_for_dept_pending_reconsideration;
    }

    /**
     * 添加拍照图片
     */
    private void addCapturePhoto() {
        //删除加号
        if (imagePathList.contains("image_add_url")) {
            // Drops the placeholder and appends the inherited camera file path. The upload starts
            // while the list stays under the limit of 100; the no-placeholder test holds because
            // the placeholder was just removed.
            imagePathList.remove("image_add_url");
        }
        imagePathList.add(capturePhotoPath);
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            //上传执行
            processPhotosAndUpload();
        }
    }

    /**
     * 添加选择图片
     */
    private void addSelectPhoto(Intent data) {
        // Gallery results count only when the returned code extra is 100; otherwise nothing
        // changes.
        if (data.getIntExtra("code", -1) != 100) {
            return;
        }
        int addNum = 0;
        //删除加号
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        // Paths already held are skipped, and adding stops with a toast once 100 paths are held.
        // With 99 held and three new paths, one is added, the limit toast shows, and no upload
        // starts because the size is no longer below 100.
        List<String> pathList = data.getStringArrayListExtra("path");
        for (String path : pathList) {
            if (imagePathList.contains(path)) {
                continue;
            }
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }
            addNum++;
            imagePathList.add(path);
        }
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url") && addNum > 0) {
            //上传执行
            processPhotosAndUpload();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (position == AlertView.CANCELPOSITION) {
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
     * Counts imagePathList minus one whenever it is non-empty: 3 entries give 2, and an empty list
     * gives 0.
     */
    @Override
    protected int getSelPhotoNum() {
        return imagePathList.size() > 0 ? (imagePathList.size() - 1) : imagePathList.size();
    }

    @Override
    protected int getMaxPhotoNum() {
        return 100;
    }

    /**
     * Inserts each uploaded file at index 0 of both listPathImg and images, so a batch [a, b] ends
     * up as b, a ahead of earlier photos. It then widens the grid to one column per photo.
     */
    @Override
    protected void onFinishUpload() {
        for (int i = 0; i < uploadNotifies.size(); i++) {
            listPathImg.add(0, uploadNotifies.get(i).getUrl());

            Image image = new Image();
            image.setFileUploadId(uploadNotifies.get(i).getFileUploadId());
            image.setObjectKey(uploadNotifies.get(i).getObjectKey());
            images.add(0, image);
        }

        int sumPhoto = listPathImg.size();

        //屏幕适配

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;
        // Each photo takes 84 dp of width and each column 80 dp. With 3 photos at density 2 the
        // grid is 504 px wide with 160 px columns.
        int gridviewWidth = (int) (84 * (sumPhoto) * density);
        int itemWidth = (int) (80 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        picNoScrollGridView.setLayoutParams(params);
        picNoScrollGridView.setColumnWidth(itemWidth);
        picNoScrollGridView.setHorizontalSpacing(1);
        picNoScrollGridView.setStretchMode(GridView.NO_STRETCH);
        picNoScrollGridView.setNumColumns(sumPhoto);


        photoAdapter.notifyDataSetChanged();
        // Clearing the pending paths means the next camera or gallery pick starts a fresh batch.
        imagePathList.clear();
        clearTemp();

    }

    @Override
    public void onSelectPhotoDelete(int position) {
        showDeleteDialog(position);
    }

    /**
     * 显示删除照片的弹出框
     */
    private void showDeleteDialog(final int position) {
        // Confirmation dialog: the left button only hides it, and the right button deletes the
        // photo.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");

        TextView contentTV = new TextView(this);
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setTextSize(16);
        contentTV.setText("是否确定删除照片");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTV.setLayoutParams(params);
        dialog.addContentView(contentTV);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                // Removing the same index from listPathImg and images keeps the two lists aligned
                // for display and submission.
                listPathImg.remove(position);
                images.remove(position);
                // Pending paths that hold only the placeholder lose it. Otherwise the grid is
                // refreshed when the pending list is under 100 and has no placeholder.
                if (imagePathList.size() == 1 && imagePathList.contains("image_add_url")) {
                    imagePathList.remove("image_add_url");
                } else if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {

                    photoAdapter.notifyDataSetChanged();
                }

            }
        });
        dialog.show();
    }

    /*有未通过的确认记录时才展示“驳回原因清单”入口*/
    private void checkShowReason() {
        // Shows the reason-list entry when any confirmation record is not approved; a null list
        // counts as empty and hides the entry. For records [approved, not approved], the loop sets
        // isShow and the entry becomes visible. data must already hold the loaded detail.
        List<CoachConfirmDuty> coachConfirmDuties = data.getCoachConfirmDuties();
        int coachConfirmDuties2size = 0;
        if (coachConfirmDuties != null) {
            coachConfirmDuties2size = coachConfirmDuties.size();
        }
        boolean isShow = false;
        for (int i = 0; coachConfirmDuties2size > i; i++) {
            if (!coachConfirmDuties.get(i).isApproved()) {
                isShow = true;
            }
        }
        if (isShow) {
            layoutAccidentReason.setVisibility(View.VISIBLE);
        } else {
            layoutAccidentReason.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the zoom viewer at the tapped grid position over the uploaded URLs.
     */
    @Override
    public void onSelectPhotoZoomIn(int position) {

        browsePhotos(listPathImg, position, info);
    }

    /**
     * Builds a PhotoView for every path and installs a pager adapter that returns these views by
     * position. It then jumps to tag, attaches the indicator and shows the overlay. Tapping any
     * page fades the background and animates the photo back to infoTo before hiding the overlay.
     */
    public void browsePhotos(final List<String> photos, int tag, final Info info) {
        infoTo = info;
        currentPos = tag;
        viewContainer.clear();
        for (String photo : photos) {
            PhotoView pv = new PhotoView(this);
            pv.setTag(photo.toString());
            ImageLoaderUtil.display(this, photo, pv, photoOptions);
            pv.setScaleType(ImageView.ScaleType.FIT_XY);
            pv.enable();
            pv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    pv.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                        }
                    });
                }
            });
            viewContainer.add(pv);
        }

        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container,
                                          int position) {
                // Adds and returns the prebuilt view for the position; destroyItem detaches it so
                // it can be added again when the page comes back.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

        });
        // The starting page is the tapped grid position passed in as tag.
        mPhotoPager.setCurrentItem(currentPos);

        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * 传值对象
     */
    private class Myside {

        /**
         * Small party record sent as mySides on submission. It holds only the id and duty that
         * checkInfo copies from a MySides entry.
         */
        private int mySideId;

        private String duty;

        public int getMySideId() {
            return mySideId;
        }

        public void setMySideId(int mySideId) {
            this.mySideId = mySideId;
        }


        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }


    }
}
