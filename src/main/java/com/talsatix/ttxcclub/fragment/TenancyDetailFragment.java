/*
 * Shows one rental goods item by its goods_id argument and turns the user's choices into an order.
 * The detail response fills the screen and creates one radio button per SKU, and checking a button
 * sets the image, texts and default rent dates. initParams adds the parameters for each API and
 * passes them to loadData, and disposeResult parses each API's JSON and starts the next step. The
 * ID photo path runs from the action sheet through onActivityResult, background compression and
 * UPLOAD_NOTIFY to onFinishUpload, and checkSubmitData sends the stored URL with the order. The
 * date Date objects and the zoom-pager fields viewContainer, infoTo and currentPos are shared
 * between methods and changed in place.
 */
package com.talsatix.ttxcclub.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.TenancyCompletedActivity;
import com.talsatix.ttxcclub.adapter.TenancySelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.PlanSearchDate;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.result.ResultTenancyCommitSuccess;
import com.talsatix.ttxcclub.result.ResultTenancyDetailList;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.talsatix.ttxcclub.view.NoUnderLineSpan;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implements the click, radio, time-picker, action-sheet, photo-adapter and page-change callbacks
 * itself, so the listeners set up in setListener and initView all call back into this one
 * instance.
 */
public class TenancyDetailFragment extends UploadPhotoBaseFragment
        implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        MyTimePickerView.OnTimeSelectListener,
        OnItemClickListener, TenancySelectPhotoAdapter.OnSelectPhotoActionListener,
        ViewPager.OnPageChangeListener {

    private TextView mTvTenancyState;
    private TextView mTvContactNum;
    private TextView mTvName;
    private TextView mTvDescribe;
    private TextView mTvPrice;
    private View mBg;
    private View mParent;
    private PhotoView mPvBg;
    private TextView mTvTenancyGetCaptcha;
    private RatingBar mRatingBar;
    private EditText mEtTenancyName;
    private EditText mEtTenancyPhone;
    private EditText mEtTenancyCaptcha;
    private EditText mEtTenancyPersonNum;
    private EditText et_address;
    private RadioButton mRbTenancyTimeStart;
    private RadioButton mRbTenancyTimeEnd;
    private FlowRadioGroup mFlowRadiogroupTenancy;
    private View mDetailContent;
    private View mTenancyNoDetail;
    /**
     * Copied from goodsInfo.canBuy in setContent. It stays false until a detail response with at
     * least one SKU arrives, so checkBeforeCommit refuses a submit made before that.
     */
    private boolean mCanBuy;


    /**
     * Geometry of mPvBg, captured once in initView. browsePhotos hands it on as the place where a
     * zoomed photo animates back to when tapped.
     */
    private Info info;
    private PhotoView mPvTenancyDetailImg;
    private DisplayImageOptions options;
    private LinearLayout layout_buy_type_detail;
    private int goodsId;
    private ResultTenancyDetailList.Data data;
    /**
     * SKUs from the detail response. The radio button ids made in setContent are indexes into this
     * list, and onCheckedChanged reads it by those ids.
     */
    private List<ResultTenancyDetailList.Data.Skus> skus;
    /**
     * fromDate and toDate are only changed through setTime, never replaced, so the picker,
     * refreshDate and checkSubmitData all work on the same two objects.
     */
    private Date fromDate;
    private Date toDate;
    /**
     * Limits for date selection, set by initSelectDate. minDate is today at the current time of
     * day, and maxDate is one year and five days later.
     */
    private Date minDate;
    private Date maxDate;
    private PlanSearchDate planSearchDate;
    private MyTimePickerView pvTime;
    /**
     * Set by the start or end button just before the shared picker opens, so that onTimeSelect
     * knows which end of the range the picked date belongs to.
     */
    private boolean isSelectFrom;
    private TextView tv_tenancy;
    /**
     * skuId of the SKU that is checked now. checkSubmitData puts it into skuInfo.
     */
    private int skuId;
    /**
     * Holds at most one URL, the first image of the checked SKU. It is what the main image shows
     * when tapped, and it stays empty when that URL is null or empty.
     */
    private List<String> mImgsList = new ArrayList<>();
    private NoScrollGridView photoGridView;
    /**
     * Local paths that were captured or picked. They are compressed and then uploaded.
     * addCapturePhoto and addSelectPhoto keep the list within getMaxPhotoNum.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Uploaded photo URLs shown by photoAdapter. showDeleteDialog removes the same index here and
     * in imagePathList. An "image_add_url" entry is taken out before the list is counted.
     */
    private List<String> listPathImg = new ArrayList<>();
    /**
     * extraInfo, skuInfo and skuData are reused for every submit. checkSubmitData clears all three
     * before filling them.
     */
    private Map<String, Object> extraInfo = new HashMap<>();
    private Map<String, Object> skuInfo = new HashMap<>();
    private List<Map<String, Object>> skuData = new ArrayList<>();
    private TextView tv_address_description;
    private String phone;
    private String captcha;
    private String name;
    private String id_num;
    private String address;
    private String contact_num;
    /**
     * Fades of 500 ms each, with the duration set in initView. out is played on mBg whenever a
     * zoomed photo is closed.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    /**
     * Pages of the zoom pager. Its adapters call viewContainer.get(position), so the list must be
     * filled before setAdapter, and it is cleared for each new zoom.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private int currentPos;
    /**
     * The geometry a zoomed view animates back to. The click handlers read it through the field,
     * so the value set by the latest updateImg or browsePhotos call is used.
     */
    private Info infoTo;
    private DisplayImageOptions photoOptions;
    private AlertView mAlertView;
    private TenancySelectPhotoAdapter photoAdapter;
    private PhotoView addContainer;
    private View addPhotoContainer;
    /**
     * The id_card drawable, decoded once in initView. A click on show_img shows it full screen.
     */
    private Bitmap bp = null;
    private Boolean isUpdateSuccess = false;
    /**
     * unitName of the SKU that is checked now. When the start date changes, toDateByFromDate uses
     * it to choose the rent period.
     */
    private String currentUnitName;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, false);
    }

    /**
     * If there are no arguments, goodsId stays 0 and the detail request is still made with that
     * value.
     */
    private void loadExtraData() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }

        this.goodsId = bundle.getInt("goods_id");
    }

    private void initView() {
        // photoOptions serves the zoom pager and options serves the main goods image. Both cache
        // in memory and on disk, decode as RGB_565 and show their placeholder while loading, for
        // an empty URI and on failure.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // The 15 dp gap between pages is converted to pixels. For example, at density 3.0 the
        // margin is 45 px.
        mPhotoPager.setPageMargin((int) (15 * getResources()
                .getDisplayMetrics().density));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        info = mPvBg.getInfo();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mPvTenancyDetailImg = (PhotoView) findViewById(R.id.image_magnify);
        mDetailContent = findViewById(R.id.sv_tenancy_detail_content);
        mTenancyNoDetail = findViewById(R.id.tenancy_no_detail);

        mTenancyContactPhone = findViewById(R.id.tenancy_contact_phone);
        mTvName = (TextView) findViewById(R.id.tv_tanancy_name);
        mTvDescribe = (TextView) findViewById(R.id.tv_tenancy_describe);
        mTvPrice = (TextView) findViewById(R.id.tv_tenancy_price);
        mTvTenancyState = (TextView) findViewById(R.id.tv_tenancy_state);
        mTvContactNum = (TextView) findViewById(R.id.tv_contact_num);
        mRatingBar = (RatingBar) findViewById(R.id.rb_tenancy_rating);
        mFlowRadiogroupTenancy = (FlowRadioGroup) findViewById(R.id.flow_radiogroup_tenancy);
        mEtTenancyName = (EditText) findViewById(R.id.et_tenancy_name);
        mEtTenancyPhone = (EditText) findViewById(R.id.et_tenancy_phone);
        mTvTenancyGetCaptcha = (TextView) findViewById(R.id.tv_tenancy_get_captcha);
        mEtTenancyCaptcha = (EditText) findViewById(R.id.et_tenancy_captcha);
        mEtTenancyPersonNum = (EditText) findViewById(R.id.et_tenancy_person_num);
        et_address = (EditText) findViewById(R.id.et_address);
        mRbTenancyTimeStart = (RadioButton) findViewById(R.id.rb_tenancy_time_start);
        mRbTenancyTimeEnd = (RadioButton) findViewById(R.id.rb_tenancy_time_end);
        tv_tenancy = (TextView) findViewById(R.id.tv_tenancy);
        tv_address_description = (TextView) findViewById(R.id.tv_address_description);
        // The address label depends on whether F.drivingSchoolId equals 2. The int cast drops any
        // fractional part before the comparison.
        if ((int) F.drivingSchoolId == 2) {
            tv_address_description.setText("在京地址：");
        } else {
            tv_address_description.setText("地         址：");
        }


        // All four Dates are created here, not left null, because later code only calls setTime on
        // them or reads them.
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();


        // The picker only offers the current and the next year. The tighter minDate and maxDate
        // limits are applied afterwards, in onTimeSelect.
        pvTime = new MyTimePickerView(mContext, MyTimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        addPhotoContainer = findViewById(R.id.rl_tenancy_add_photo_container);

        // Action sheet with two entries. onItemClick gets position 0 for "拍照" and 1 for "从手机选择".
        mAlertView = new AlertView(null, null, "取消", null, new String[]{"拍照", "从手机选择"}, getActivity(), AlertView.Style.ActionSheet, this);
        photoGridView = (NoScrollGridView) findViewById(R.id.gv_tenancy_id_imgs);
        photoAdapter = new TenancySelectPhotoAdapter(getActivity(), listPathImg);
        photoGridView.setAdapter(photoAdapter);
        bp = BitmapFactory.decodeResource(this.getResources(), R.drawable.id_card);
        addContainer = (PhotoView) findViewById(R.id.show_img);
        layout_buy_type_detail = (LinearLayout) findViewById(R.id.layout_buy_type_detail);
    }

    /**
     * Each id in the array needs a view in fragment_tenancy_detail. findViewById would return null
     * for a missing one, and setOnClickListener would then throw.
     */
    private void setListener() {
        //按钮点击
        for (int i : new int[]{R.id.btn_tenancy_submit, R.id.image_magnify, R.id.rb_tenancy_time_start, R.id.rb_tenancy_time_end,
                R.id.tv_tenancy_get_captcha, R.id.rl_tenancy_add_photo_container, R.id.ll_call_contact_num, R.id.show_img}) {
            findViewById(i).setOnClickListener(this);
        }

        //时间自定义选择
        pvTime.setOnTimeSelectListener(this);

        //点击子类回调
        mFlowRadiogroupTenancy.setOnCheckedChangeListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);


        // Page changes are reported through the indicator, which keeps currentPos in step with the
        // pager.
        mIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tenancy_submit:
                //预约提交
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                checkBeforeCommit();
                break;
            case R.id.image_magnify:
                //放大
                if (mImgsList.size() > 0) {
                    browsePhotos(mImgsList, 0, info);
                }

                break;
            case R.id.rb_tenancy_time_start:
                //选择起始时间
                pvTime.setTime(fromDate);
                isSelectFrom = true;
                pvTime.show();
                break;
            case R.id.rb_tenancy_time_end:
                //选择结束时间
                pvTime.setTime(toDate);
                isSelectFrom = false;
                pvTime.show();
                break;
            case R.id.tv_tenancy_get_captcha:
                //获取验证码
                checkBeforeGetCaptcha();
                break;
            case R.id.rl_tenancy_add_photo_container:
                //选择提交的证件照
                mAlertView.show();
                break;
            case R.id.show_img:
                // Opens the id_card sample full screen, animating it from the geometry of the
                // addContainer view.
                updateImg(bp, addContainer.getInfo());
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * The phone number is kept in a field because initParams reads it when it builds
     * GET_SHORT_MSG_CODE. Here it is not trimmed, unlike in checkBeforeCommit.
     */
    private void checkBeforeGetCaptcha() {

        phone = mEtTenancyPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (phone.toCharArray().length != 11) {
            showToast("请输入11位手机号码");
            return;
        }
        // The request goes out only after every check passes. The countdown starts later, in
        // disposeResult, and only if the server reports success.
        loadData(API.GET_SHORT_MSG_CODE, false);
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops. The trimmed
     * values are kept in fields because checkSubmitData reads them after the confirmation dialog.
     */
    private void checkBeforeCommit() {
        if (!mCanBuy) {
            showToast("暂无可租");
            return;
        }

        name = mEtTenancyName.getText().toString().trim();
        phone = mEtTenancyPhone.getText().toString().trim();
        captcha = mEtTenancyCaptcha.getText().toString().trim();
        id_num = mEtTenancyPersonNum.getText().toString().trim();
        address = et_address.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(id_num)) {
            showToast("请输入身份证号");
            return;
        }

        if (TextUtils.isEmpty(address)) {
            showToast("请输入在京地址");
            return;
        }

        // listPathImg only grows in onFinishUpload. A non-empty list therefore means an upload
        // finished and uploadNotifies holds the URL that checkSubmitData reads.
        if (listPathImg.size() == 0) {
            showToast("请上传身份证照片");
            return;
        }


        // On this path only the length of the phone number is checked, not the isChinaPhoneLegal
        // pattern.
        if (phone.toCharArray().length != 11) {
            showToast("请输入11位手机号码");
            return;
        }


        // Only the length of the ID number is checked, 15 or 18 characters, and any characters are
        // accepted.
        char[] chars = id_num.toCharArray();
        if (chars.length != 15 && chars.length != 18) {
            showToast("请输入15位或18位身份证号");
            return;
        }

        showConfirmSubmitDialog();

    }


    @Override
    public void onTimeSelect(Date date) {
        if (isSelectFrom) {
            if (date.before(minDate)) {
                refreshDate(minDate, true);
                toDateByFromDate(minDate, currentUnitName);
            } else if (date.after(toDate)) {
                refreshDate(date, false);
                toDateByFromDate(date, currentUnitName);
            } else {
                refreshDate(date, true);
                toDateByFromDate(date, currentUnitName);
            }
        } else {
            if (date.before(fromDate)) {
                refreshDate(fromDate, false);
            } else if (date.after(maxDate)) {
                refreshDate(maxDate, false);
            } else {
                refreshDate(date, false);
            }
        }

    }

    //根据起始日期确定结束日期
    private void toDateByFromDate(Date date, String unitName) {
        // Pulls out year, 1-based month and day through a string round trip. calendar.set keeps
        // the current time of day that getInstance supplies. A unit containing "天" adds one day,
        // "周" adds seven days, and anything else moves to the same day of the next month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String[] dayStr = (cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH)).split("-");
        int y = Integer.parseInt(dayStr[0]);
        int m = Integer.parseInt(dayStr[1]);
        int dd = Integer.parseInt(dayStr[2]);


        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m - 1, dd);
        fromDate.setTime(calendar.getTimeInMillis());
        // Writes fromDate into itself and, more to the point, updates the start button's text.
        refreshDate(fromDate, true);

        // Calendar.getInstance is lenient by default, so fields out of range carry over. Day 31
        // plus one gives 32, which becomes the 1st of the next month. Month field 11 plus 2 gives
        // 13 in the string, 12 after subtracting one, which is January of the next year.
        String toDateStr = (unitName != null && unitName.contains("天")) ? cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + (cal.get(Calendar.DAY_OF_MONTH) + 1) :
                (unitName != null && unitName.contains("周")) ? cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + (cal.get(Calendar.DAY_OF_MONTH) + 7)
                        : cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 2) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        String[] tdayStr = toDateStr.split("-");
        int yt = Integer.parseInt(tdayStr[0]);
        int mt = Integer.parseInt(tdayStr[1]);
        int ddt = Integer.parseInt(tdayStr[2]);

        Calendar calendar_ = Calendar.getInstance();
        calendar_.set(yt, mt - 1, ddt);
        toDate.setTime(calendar_.getTimeInMillis());
        refreshDate(toDate, false);

    }

    /**
     * @param refreshFrom true 刷新起始时间
     **/
    private void refreshDate(Date date, boolean refreshFrom) {
        if (refreshFrom) {
            fromDate.setTime(date.getTime());
            mRbTenancyTimeStart.setText(TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_));
        } else {
            toDate.setTime(date.getTime());
            mRbTenancyTimeEnd.setText(TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_));
        }
    }


    @Override
    public void onSelectPhotoDelete(int pos) {
        showDeleteDialog(pos);
    }

    @Override
    public void onSelectPhotoZoomIn(int pos) {
        //放大照片
        browsePhotos(listPathImg, pos, info);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                // The goodsId comes from the arguments. It is 0 when none were given.
                param.addParam("goodsId", goodsId);
                break;
            case GET_SHORT_MSG_CODE:
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                param.addParam("authpwd", F.authpwd);
                break;
            case UPLOAD_NOTIFY:
                // fileUploads is passed on unchanged.
                param.addParam("fileUploads", fileUploads);
                break;

            // The order uses the phone and captcha stored by the last checkBeforeCommit, and the
            // skus list that checkSubmitData built just before the request.
            case GET_ECO_ORDER:
                param.addParam("mobileNum", phone);
                param.addParam("shortMsgCode", captcha);
                param.addParam("isFromShoppingCart", false);
                param.addParam("skus", skuData);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String resultJson) {
        if (null == resultJson) {
            return;
        }

        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                ResultTenancyDetailList result = fromJson(resultJson, ResultTenancyDetailList.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                data = result.data;
                skus = data.skus;
                // With no SKUs, only the no-detail view is shown. setContent is not called, so no
                // radio buttons are made and mCanBuy stays false.
                if (skus.size() == 0) {
                    mTenancyNoDetail.setVisibility(View.VISIBLE);
                    mDetailContent.setVisibility(View.GONE);
                } else {
                    mDetailContent.setVisibility(View.VISIBLE);
                    mTenancyNoDetail.setVisibility(View.GONE);
                    setContent(data);
                }
                // With exactly one SKU there is nothing to choose from, so the type selector is
                // hidden. The single button is still created and checked.
                if (skus.size() == 1) {
                    layout_buy_type_detail.setVisibility(View.GONE);
                }
                break;
            case GET_SHORT_MSG_CODE:
                Result result2 = fromJson(resultJson, Result.class);
                if (!result2.isSuccess()) {
                    showToast(result2.getFriendlyMessage());
                    return;//失败则返回
                }
                startCountDownForNextSend();//开启60s倒计时
                break;

            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultGetUploadNotify = fromJson(resultJson, ResultGetUploadNotify.class);
                if (!resultGetUploadNotify.isSuccess()) {
                    showToast(resultGetUploadNotify.getFriendlyMessage());
                    return;
                }

                // The upload results are kept for onFinishUpload and checkSubmitData, which both
                // read entry 0, before the uploadNextPhoto(false) step runs.
                uploadNotifies = resultGetUploadNotify.getData().getFiles();
                uploadNextPhoto(false);
                break;

            case GET_ECO_ORDER:
                ResultTenancyCommitSuccess resultTenancyCommitSuccess = fromJson(resultJson, ResultTenancyCommitSuccess.class);
                if (!resultTenancyCommitSuccess.isSuccess()) {
                    showToast(resultTenancyCommitSuccess.getFriendlyMessage());
                    return;
                }
                Bundle bundle = new Bundle();
                // phoneNum carries the merchant contact number taken in setContent, not the number
                // the user typed.
                bundle.putInt("FromActivity", 1);
                bundle.putString("phoneNum", contact_num);
                switchActivity(TenancyCompletedActivity.class, bundle);
                break;

        }
    }

    private View mTenancyContactPhone;

    public void setContent(ResultTenancyDetailList.Data data) {
        //店铺联系电话是否显示
        contact_num = data.goodsInfo.merchantInfo.contactPhone;
        if (TextUtils.isEmpty(contact_num)) {
            mTenancyContactPhone.setVisibility(View.GONE);
        } else {
            mTenancyContactPhone.setVisibility(View.VISIBLE);
            mTvContactNum.setText(contact_num);
            NoUnderLineSpan noUnderLineSpan = new NoUnderLineSpan();
            // The no-underline span is only applied when the TextView holds a Spannable. Plain
            // text is left as it is.
            if (mTvContactNum.getText() instanceof Spannable) {
                Spannable spanText = (Spannable) mTvContactNum.getText();
                spanText.setSpan(noUnderLineSpan, 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }


        }

        mCanBuy = data.goodsInfo.canBuy;
        mTvTenancyState.setText(mCanBuy ? "有车可租" : "无车可租");
        mRatingBar.setRating(data.goodsInfo.avgScore);
        //生成
        for (int i = 0; i < skus.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_radiobutton, null);
            if (skus.get(i).getLabel() != null || skus.get(i).getLabel() != "") {
                tv_tenancy.setText(skus.get(i).getLabel());
            }

            radioButton.setId(i);
            radioButton.setText(skus.get(i).skuName);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            mFlowRadiogroupTenancy.addView(radioButton);
        }

        // minDate and maxDate are only set here, after the buttons are created. They stay at their
        // initial values until a detail response with SKUs arrives.
        initSelectDate();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //切换子类同时控制图片
        mImgsList.clear();
        String urlPath = skus.get(checkedId).imgs.get(0).url;
        // A null or empty URL shows the default goods placeholder and leaves mImgsList empty,
        // which turns off the main image's zoom tap.
        if (urlPath == null || urlPath == "") {
            ImageLoaderUtil.display(null, mPvTenancyDetailImg, options);
        } else {
            mImgsList.add(skus.get(checkedId).imgs.get(0).url);
            ImageLoaderUtil.display(urlPath, mPvTenancyDetailImg, options);

        }
        mTvName.setText(skus.get(checkedId).goodsName);
        mTvDescribe.setText(skus.get(checkedId).introduce);
        mTvPrice.setText(skus.get(checkedId).priceDescription);
        skuId = skus.get(checkedId).skuId;
        currentUnitName = skus.get(checkedId).unitName;
        Calendar calendar1 = Calendar.getInstance();
        // The day is shifted by string arithmetic, and the lenient Calendar carries it over. For
        // example, on day 30 of a 30-day month the start becomes day 31, which is the 1st of the
        // next month.
        String[] dayStr = (calendar1.get(Calendar.YEAR) + "-" + (calendar1.get(Calendar.MONTH) + 1) + "-" + (calendar1.get(Calendar.DAY_OF_MONTH) + 1)).split("-");
        int y = Integer.parseInt(dayStr[0]);
        int m = Integer.parseInt(dayStr[1]);
        int dd = Integer.parseInt(dayStr[2]);

        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m - 1, dd);
        fromDate.setTime(calendar.getTimeInMillis());
        refreshDate(fromDate, true);

        String toDateStr = (skus.get(checkedId).unitName != null && skus.get(checkedId).unitName.contains("天")) ? calendar1.get(Calendar.YEAR) + "-" + (calendar1.get(Calendar.MONTH) + 1) + "-" + (calendar1.get(Calendar.DAY_OF_MONTH) + 2) :
                (skus.get(checkedId).unitName != null && skus.get(checkedId).unitName.contains("周")) ? calendar1.get(Calendar.YEAR) + "-" + (calendar1.get(Calendar.MONTH) + 1) + "-" + (calendar1.get(Calendar.DAY_OF_MONTH) + 7)
                        : calendar1.get(Calendar.YEAR) + "-" + (calendar1.get(Calendar.MONTH) + 2) + "-" + calendar1.get(Calendar.DAY_OF_MONTH);
        String[] tdayStr = toDateStr.split("-");
        int yt = Integer.parseInt(tdayStr[0]);
        int mt = Integer.parseInt(tdayStr[1]);
        int ddt = Integer.parseInt(tdayStr[2]);

        Calendar calendar_ = Calendar.getInstance();
        calendar_.set(yt, mt - 1, ddt);
        toDate.setTime(calendar_.getTimeInMillis());
        refreshDate(toDate, false);
    }

    /**
     * minDate becomes today at the current time of day. maxDate adds one year and five days to the
     * day field, so day 28 of a 30-day month gives day 33, the 3rd of the following month, one
     * year later.
     */
    private void initSelectDate() {
        planSearchDate = new PlanSearchDate();
        Calendar calendar = Calendar.getInstance();

        String minDateStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        String maxDateStr = (calendar.get(Calendar.YEAR) + 1) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) + 5);

        planSearchDate.setMinDate(minDateStr);
        planSearchDate.setMaxDate(maxDateStr);

        String[] dayStr = planSearchDate.getMinDate().split("-");
        int y = Integer.parseInt(dayStr[0]);
        int m = Integer.parseInt(dayStr[1]);
        int d = Integer.parseInt(dayStr[2]);

        Calendar calendarMin = Calendar.getInstance();
        calendarMin.set(y, m - 1, d);
        minDate.setTime(calendarMin.getTimeInMillis());

        String[] maxdayStr = planSearchDate.getMaxDate().split("-");
        int ay = Integer.parseInt(maxdayStr[0]);
        int am = Integer.parseInt(maxdayStr[1]);
        int ad = Integer.parseInt(maxdayStr[2]);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(ay, am - 1, ad);
        maxDate.setTime(calendar1.getTimeInMillis());
    }


    /**
     * A 60-second countdown with one tick per second, started only after the code request
     * succeeds.
     */
    protected void startCountDownForNextSend() {
        new TimeCount(60000, 1000).start();//分别为总时长,计时间隔
    }

    /**
     * Drives the captcha button's countdown text and turns the button off while the countdown
     * runs, so no new code can be requested.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // Integer division shows whole seconds, so 59500 ms left shows 59. The button is
            // turned off again on every tick.
            mTvTenancyGetCaptcha.setEnabled(false);
            String text = "";
            text += millisUntilFinished / 1000 + "秒";
            mTvTenancyGetCaptcha.setText(text + "后重试");
        }

        @Override
        public void onFinish() {//计时结束

            // When the countdown ends, the button is turned back on with its original text, so a
            // new code can be requested.
            mTvTenancyGetCaptcha.setEnabled(true);
            mTvTenancyGetCaptcha.setText("获取验证码");
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_tenancy_detail;
    }

    /**
     * A limit of one photo, used by addCapturePhoto, addSelectPhoto and onFinishUpload, which
     * hides the add container once one photo has been uploaded.
     */
    @Override
    protected int getMaxPhotoNum() {
        return 1;
    }

    @Override
    public void onItemClick(Object o, int position) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CAPTURE_PHOTO:
                    addCapturePhoto();
                    processPhotosAndUpload();
                    break;
                case RequestCode.SELECT_PHOTO:
                    addSelectPhoto(data);
                    processPhotosAndUpload();
                    break;

            }
        }
    }

    /**
     * The "image_add_url" entry is removed first so it does not count. When listPathImg is already
     * at the limit, only a toast appears and imagePathList stays the same.
     */
    private void addCapturePhoto() {

        if (listPathImg.contains("image_add_url")) {
            listPathImg.remove("image_add_url");
        }
        if (listPathImg.size() == getMaxPhotoNum()) {
            showToast("最多可添加" + getMaxPhotoNum() + "张图片");
            return;
        }
        imagePathList.add(capturePhotoPath);
    }

    /**
     * Does nothing unless the "code" extra equals 100. A missing extra reads as -1 and is ignored.
     */
    private void addSelectPhoto(Intent data) {
        int code = data.getIntExtra("code", -1);
        if (code != 100) {
            return;
        }

        if (listPathImg.contains("image_add_url")) {
            listPathImg.remove("image_add_url");
        }

        List<String> selectImgs = data.getStringArrayListExtra("path");
        // Paths already in imagePathList are skipped. Once the list reaches the limit, a toast is
        // shown and the remaining selections are dropped.
        for (String imgUrl : selectImgs) {
            if (imagePathList.contains(imgUrl)) {
                continue;
            }
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }


            imagePathList.add(imgUrl);
        }
    }

    /**
     * A right-button tap goes straight to checkSubmitData. A left-button tap only closes the
     * dialog, and the entered data stays as it was.
     */
    private void showConfirmSubmitDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setLeftButton("返回编辑");
        dialog.setRightButton("确认提交");
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("是否确定提交信息并立即预约");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                checkSubmitData();
            }
        });
        dialog.show();
    }

    /**
     * Builds a single-SKU order: the rent dates in the same format the buttons show, the user's
     * fields, the first uploaded URL as idFrontImg and a purchaseCount of 1. extraInfo goes
     * through F.toJson and is stored as one value in skuInfo.
     */
    private void checkSubmitData() {
        extraInfo.clear();
        skuInfo.clear();
        skuData.clear();
        extraInfo.put("rentFrom", TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_));
        extraInfo.put("rentTo", TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_));
        extraInfo.put("name", name);
        extraInfo.put("mobileNum", phone);
        extraInfo.put("idNum", id_num);
        extraInfo.put("address", address);
        extraInfo.put("idFrontImg", uploadNotifies.get(0).getUrl());

        skuInfo.put("skuId", skuId);
        skuInfo.put("purchaseCount", 1);
        skuInfo.put("extraInfo", F.toJson(extraInfo));

        skuData.add(skuInfo);
        loadData(API.GET_ECO_ORDER, false);
    }


    /**
     * Compression runs off the main thread while the progress HUD is shown. The UPLOAD_NOTIFY
     * request is only made after every path in imagePathList has been compressed.
     */
    private void processPhotosAndUpload() {

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (String str : imagePathList) {
                    compressPhoto(str);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                loadData(API.UPLOAD_NOTIFY, false);
            }
        };
        asyncTask.execute();
    }

    @Override
    protected void onFinishUpload() {
        listPathImg.add(uploadNotifies.get(0).getUrl());
        photoAdapter.notifyDataSetChanged();
        if (listPathImg.size() == getMaxPhotoNum()) {
            addPhotoContainer.setVisibility(View.GONE);
        }
        dismissProgressHUD();
    }


    /**
     * Shows the bitmap in a single-page zoom pager, animating it from the given geometry and
     * hiding the detail content. A tap fades mBg out, animates the view back, then hides the
     * overlay and shows the detail content again.
     */
    private void updateImg(Bitmap bitmap, final Info infoTo) {
        this.infoTo = infoTo;
        currentPos = 0;
        viewContainer.clear();
        final PhotoView view = new PhotoView(getActivity());
        view.enable();
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mBg.startAnimation(out);
                view.animaTo(TenancyDetailFragment.this.infoTo, new Runnable() {

                    @Override
                    public void run() {

                        mParent.setVisibility(View.GONE);
                        mDetailContent.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        viewContainer.add(view);
        // The entry animation starts from infoTo before the adapter is attached and the overlay is
        // made visible.
        viewContainer.get(0).animaFrom(this.infoTo);

        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Always one page, which matches the single view added to viewContainer.
                return 1;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        mPhotoPager.setCurrentItem(0);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
        mDetailContent.setVisibility(View.GONE);
    }


    /**
     * Creates one PhotoView per path, tagged with that path, and opens the overlay at currentPos.
     * Unlike updateImg, it leaves the detail content visible, so closing the overlay only hides
     * mParent.
     */
    public void browsePhotos(final List<String> photos, final int currentPos,
                             final Info infoTo) {
        this.infoTo = infoTo;
        this.currentPos = currentPos;
        viewContainer.clear();
        for (final String pathUrl : photos) {
            final PhotoView view = new PhotoView(mContext);
            view.setTag(pathUrl.toString());
            ImageLoaderUtil.display(getActivity(), pathUrl, view, photoOptions);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.enable();
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mBg.startAnimation(out);
                    view.animaTo(TenancyDetailFragment.this.infoTo, new Runnable() {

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
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // photos.size() equals viewContainer's size, because both come from the same loop
                // over photos.
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        // Opens at the requested index. Tapping grid photo 0, for example, starts on page 0.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pos) {
        // Keeps currentPos on the page that is showing now.
        currentPos = pos;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 显示删除证件照弹窗
     */
    private void showDeleteDialog(final int pos) {
        final CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("是否确定删除照片");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onLeftClick() {

                dialog.hide();
            }

            @Override
            public void onRightClick() {
                imagePathList.remove(pos);
                clearTemp();
                listPathImg.remove(pos);
                // If the only entry left is the "image_add_url" entry, it is removed too. An empty
                // list then shows the add container again, so a new photo can be attached.
                if (listPathImg.size() == 1) {
                    if (listPathImg.contains("image_add_url")) {
                        listPathImg.remove("image_add_url");
                    }
                }
                if (listPathImg.size() == 0) {
                    addPhotoContainer.setVisibility(View.VISIBLE);
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();

    }

    private void FromDateByToDate(Date date, String unitName) {

    }
}
