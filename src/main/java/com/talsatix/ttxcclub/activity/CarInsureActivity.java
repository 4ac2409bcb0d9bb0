/*
 * Runs the car insurance order screen. It loads the insurance SKUs for the current driving school,
 * builds checkbox groups for the compulsory, business and additional groups, and collects the
 * applicant's name, phone, SMS code, plate, frame and engine numbers and one driving-licence
 * photo, then places an order. Each request goes through loadData, where initParams fills the
 * parameters for each API and disposeResult handles the reply. The three checkbox groups share the
 * selected SKU IDs in intNum. Submitting depends on two earlier steps: the SKU query has created
 * the checkboxes, and a photo upload has filled uploadNotifies.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.TenancyDetailAdapter;
import com.talsatix.ttxcclub.adapter.TenancySelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.result.ResultInsuranceSkus;
import com.talsatix.ttxcclub.result.ResultOrderInfo;
import com.talsatix.ttxcclub.view.FlowViewGroup;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.talsatix.ttxcclub.view.NoUnderLineSpan;
import com.google.gson.Gson;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Besides the form, the activity runs a full-screen ViewPager overlay (mParent) for zooming into
 * the sample licence image or an uploaded photo, and hides the ScrollView while the overlay is
 * open.
 */
public class CarInsureActivity extends UploadPhotoBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, MyTimePickerView.OnTimeSelectListener, OnItemClickListener,
        TenancySelectPhotoAdapter.OnSelectPhotoActionListener, ViewPager.OnPageChangeListener, TenancyDetailAdapter.OnSelectPhotoListener {

    /**
     * One map per selected SKU, rebuilt by submitData and sent as the "skus" parameter of
     * GET_ECO_ORDER.
     */
    private List<Map<String, Object>> skuData = new ArrayList<>();
    /**
     * SKU IDs ticked in all three groups. The checkbox listeners add and remove entries, and
     * refreshAdditionCheckBox drops the additional SKUs when they are no longer allowed.
     */
    private List<Integer> intNum = new ArrayList<>();
    /**
     * Scratch holder for the SKU ID of the box that was just ticked; only its value at the moment
     * of the add matters.
     */
    private int skuId;
    private String phone;
    private int goodsId;
    /**
     * Label of the additional group, shown as a hint when a locked additional checkbox row is
     * tapped.
     */
    private String toast;
    /**
     * Applicant and vehicle fields, serialized to one JSON string and copied into every SKU entry.
     */
    private Map<String, Object> extraInfo = new HashMap<>();
    private FlowViewGroup flowViewGroup1;
    private FlowViewGroup flowViewGroup2;
    private FlowViewGroup flowViewGroup3;
    private LinearLayout layout_detail;
    private LinearLayout layout_telephone;
    private LinearLayout layout_show_msg;
    private TextView phoneNum;
    private TextView tvBusiness;
    private TextView tvAddition;
    private TextView tvCompulsion;
    private TextView get_code;
    private EditText et_name;
    private EditText et_phone_num;
    private EditText et_vechicle_num;
    private EditText et_auth_code;
    private EditText et_car_num;
    private EditText et_engine_type;
    /**
     * SKU lists from the last GET_GOODS_INSURANCESKUS reply. They stay null until that reply
     * arrives, and checkbox IDs index into them.
     */
    private List<ResultInsuranceSkus.Data.Compulsion.Skus> skusOther;
    private List<ResultInsuranceSkus.Data.Business.Skus> skusBusiness;
    private List<ResultInsuranceSkus.Data.Addition.Skus> skusAddition;
    private RelativeLayout addPhotoContainer;
    private PhotoView addcontainer;
    /**
     * Local file paths chosen or captured for upload, kept position-aligned with listPathImg so
     * both can be removed at the same index.
     */
    private List<String> imagePathList = new ArrayList<>();
    private List<Photo> photoList;
    /**
     * URLs of uploaded photos that back the grid adapter. Its size is compared with getMaxPhotoNum
     * to hide or show the add button.
     */
    private List<String> listPathImg = new ArrayList<>();
    private NoScrollGridView photoGridView;
    private TenancySelectPhotoAdapter photoAdapter;
    private AlertView mAlertView;
    private DisplayImageOptions photoOptions;
    /**
     * True only while at least one ticked business SKU allows additional cover. It decides whether
     * the additional checkboxes can be clicked.
     */
    private boolean canCheck = false;
    private ScrollView scr;
    private View rlAddPhoto;
    /**
     * Decoded sample licence bitmap, shown by updateImg when the sample thumbnail is tapped.
     */
    private Bitmap bp = null;
    /**
     * info is the overlay background view's geometry, used as the target for browsePhotos. infoTo
     * is the target that the zoomed page animates back to when it is closed.
     */
    private Info info, infoTo;
    private CirclePageIndicator mIndicator;
    private int currentPos;
    private ViewPager mPhotoPager;
    private View mParent, mBg;
    private PhotoView mPvBg;
    private Boolean isUpdateSuccess = false;
    /**
     * Kept in a field so onDestroy can cancel the running countdown.
     */
    private TimeCount mCountDownSendSms;
    /**
     * Fade animations of 500 ms, set in initView. out fades the overlay background when a zoomed
     * page is closed.
     */
    AlphaAnimation in = new AlphaAnimation(0f, 1f);
    AlphaAnimation out = new AlphaAnimation(1f, 0f);
    /**
     * Pages of the zoom pager. The pager adapters read views from this list by position, so it
     * must be filled before setAdapter.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_insure;
    }

    /**
     * Limit of one photo, enforced by addCapturePhoto, addSelectPhoto and onFinishUpload.
     */
    @Override
    protected int getMaxPhotoNum() {
        return 1;
    }


    /**
     * Views and listeners must exist before the SKU query, because its reply writes into the text
     * views and flow groups.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        //查询保险名称
        loadData(API.GET_GOODS_INSURANCESKUS, true);
        StatService.onEvent(this, "click_car_insurance", "汽车保险", 1);
    }

    /*
     * 提交确认对话框
     * */
    private void showDialog() {
        // Confirmation dialog. Only the right button calls submitData; the left button hides the
        // dialog and leaves the form as it is.
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText("是否确定提交信息并立即预约");
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(view);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                submitData();
            }
        });
        dialog.show();
    }

    /*
     * 提交数据
     * */
    private void submitData() {
        // Both collections are cleared first, so repeated submits do not pile up stale entries.
        extraInfo.clear();
        skuData.clear();
        extraInfo.put("name", et_name.getText().toString());
        extraInfo.put("mobileNum", et_phone_num.getText().toString());
        extraInfo.put("vehicleFrameNum", et_car_num.getText().toString());
        extraInfo.put("engineType", et_engine_type.getText().toString());
        extraInfo.put("vechicleNum", et_vechicle_num.getText().toString());
        // Precondition: at least one upload has completed, otherwise get(0) has no element.
        // checkInfo requires a photo in listPathImg before reaching here.
        extraInfo.put("travelLicenseImg", uploadNotifies.get(0).getUrl());
        String extraInfoJson = new Gson().toJson(extraInfo);
        // One entry per selected SKU, each with count 1 and the same extraInfo JSON. For example,
        // with intNum [11, 12] skuData becomes two maps whose skuId values are 11 and 12.
        for (Integer in : intNum) {
            Map<String, Object> skuDataInfo = new HashMap<>();
            Integer selectedSkuId = in.intValue();
            skuDataInfo.put("purchaseCount", 1);
            skuDataInfo.put("extraInfo", extraInfoJson);
            skuDataInfo.put("skuId", selectedSkuId);
            skuData.add(skuDataInfo);
        }
        // initParams then attaches skuData together with the phone number and SMS code.
        loadData(API.GET_ECO_ORDER, false);
    }

    /**
     * Looks up every view. photoOptions makes the image loader show the default image while
     * loading, for an empty URI and on failure.
     */
    private void initView() {
        flowViewGroup1 = (FlowViewGroup) findViewById(R.id.flow_radiogroup1);
        flowViewGroup2 = (FlowViewGroup) findViewById(R.id.flow_radiogroup2);
        flowViewGroup3 = (FlowViewGroup) findViewById(R.id.flow_radiogroup3);
        tvCompulsion = (TextView) findViewById(R.id.tv_compulsion_name);
        tvBusiness = (TextView) findViewById(R.id.tv_business_name);
        tvAddition = (TextView) findViewById(R.id.tv_addition_name);
        phoneNum = (TextView) findViewById(R.id.tv_phonenum);
        get_code = (TextView) findViewById(R.id.get_code);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        et_car_num = (EditText) findViewById(R.id.et_car_num);
        et_engine_type = (EditText) findViewById(R.id.et_engine_type);
        et_vechicle_num = (EditText) findViewById(R.id.et_vechicle_num);
        scr = (ScrollView) findViewById(R.id.scr_lay);
        addPhotoContainer = (RelativeLayout) findViewById(R.id.my_profile_rl_add_photo_container);
        layout_detail = (LinearLayout) findViewById(R.id.layout_detail);
        layout_telephone = (LinearLayout) findViewById(R.id.layout_telephone);
        layout_show_msg = (LinearLayout) findViewById(R.id.layout_show_msg);
        photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置为RGB565比起默认的ARGB_8888要节省大量的内存
                .build();
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        /***************************轮播部分功能***********************************/
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        /*行驶证示例图片及放大浏览*/
        bp = BitmapFactory.decodeResource(getResources(), R.mipmap.car_driving_license);
        addcontainer = (PhotoView) findViewById(R.id.car_iv_driving_license);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        // Captures the geometry of the background PhotoView once, for use as the close target of
        // browsePhotos.
        info = mPvBg.getInfo();
        // Action sheet with options at index 0 (take photo) and 1 (choose from album); onItemClick
        // maps these indices.
        mAlertView = new AlertView(null, null, "取消",
                null, new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
        photoGridView = (NoScrollGridView) findViewById(R.id.gv_tenancy_id_imgs);
        // The adapter holds listPathImg itself, so changes to that list show after
        // notifyDataSetChanged.
        photoAdapter = new TenancySelectPhotoAdapter(this, listPathImg);
        photoGridView.setAdapter(photoAdapter);
    }

    private void setListener() {
        int[] resIDs = {R.id.company_profile_back, R.id.btn_submit,
                R.id.car_iv_driving_license, R.id.get_code,
                R.id.my_profile_rl_add_photo_container, R.id.tv_phonenum};
        // All six views route to onClick, which switches on the view ID.
        for (int id : resIDs) {
            findViewById(id).setOnClickListener(this);
        }
        /**************轮播部分监听***********/
        mIndicator.setOnPageChangeListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);
    }

    /**
     * Fills the parameters for the API being requested, then hands the param to loadData(param) at
     * the end.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {

            // 查询保险
            case GET_GOODS_INSURANCESKUS:
                // The SKU list is scoped to the driving school held in F.
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;

            // 提交订单
            case GET_ECO_ORDER:
                param.addParam("mobileNum", et_phone_num.getText().toString());
                param.addParam("shortMsgCode", et_auth_code.getText().toString());
                param.addParam("isFromShoppingCart", false);
                // Precondition: submitData has built skuData just before this request.
                param.addParam("skus", skuData);
                break;

            case GET_SHORT_MSG_CODE:
                /**
                 * 验证码
                 */
                phone = et_phone_num.getText().toString();
                // An empty or malformed number returns before loadData(param), so no SMS request
                // goes out. The same check runs in checkBeforeGetCaptcha.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                } else if (!isChinaPhoneLegal(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // fileUploads is inherited from the base upload activity.
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                param.addParam("authpwd", F.authpwd);
                break;

            case UPLOAD_NOTIFY:
                param.addParam("fileUploads", fileUploads);
                break;

        }
        // Only reached by falling out of the switch; the early returns above skip it.
        loadData(param);
    }

    /**
     * Handles each API's reply. A reply that is not successful shows its friendly message and
     * stops handling that reply.
     */
    @Override
    protected void disposeResult(API api, String data) {
        switch (api) {

            case GET_GOODS_INSURANCESKUS:
                ResultInsuranceSkus resultInsuranceSkus = fromJson(data, ResultInsuranceSkus.class);
                if (!resultInsuranceSkus.isSuccess()) {
                    showToast(resultInsuranceSkus.getFriendlyMessage());
                    return;
                }

                // A non-empty label is appended in parentheses; for example, name "A" with label
                // "B" shows as "A(B)".
                if (resultInsuranceSkus.getData().getCompulsion().getLabel() != null && !"".equals(resultInsuranceSkus.getData().getCompulsion().getLabel())) {
                    tvCompulsion.setText(resultInsuranceSkus.getData().getCompulsion().getGoodsName() + "(" + resultInsuranceSkus.getData().getCompulsion().getLabel() + ")");
                } else {
                    tvCompulsion.setText(resultInsuranceSkus.getData().getCompulsion().getGoodsName());
                }

                if (resultInsuranceSkus.getData().getBusiness().getLabel() != null && !"".equals(resultInsuranceSkus.getData().getBusiness().getLabel())) {
                    tvBusiness.setText(resultInsuranceSkus.getData().getBusiness().getGoodsName() + "(" + resultInsuranceSkus.getData().getBusiness().getLabel() + ")");
                } else {
                    tvBusiness.setText(resultInsuranceSkus.getData().getBusiness().getGoodsName());
                }

                if (resultInsuranceSkus.getData().getAddition().getLabel() != null && !"".equals(resultInsuranceSkus.getData().getAddition().getLabel())) {
                    tvAddition.setText(resultInsuranceSkus.getData().getAddition().getGoodsName() + "(" + resultInsuranceSkus.getData().getAddition().getLabel() + ")");
                } else {
                    tvAddition.setText(resultInsuranceSkus.getData().getAddition().getGoodsName());
                }

                // Stored for the checkbox builders and listeners, which index these lists by
                // checkbox ID.
                skusOther = resultInsuranceSkus.getData().getCompulsion().getSkus();
                skusBusiness = resultInsuranceSkus.getData().getBusiness().getSkus();
                skusAddition = resultInsuranceSkus.getData().getAddition().getSkus();
                // Kept so that tapping a locked additional row can explain why it is locked.
                toast = resultInsuranceSkus.getData().getAddition().getLabel();
                // The contact block is shown only for a non-empty merchant phone; otherwise the
                // detail and telephone layouts are hidden.
                if (resultInsuranceSkus.getData().getMerchantInfo().getContactPhone() != null && !resultInsuranceSkus.getData().getMerchantInfo().getContactPhone().equals("")) {
                    layout_detail.setVisibility(View.VISIBLE);
                    layout_telephone.setVisibility(View.VISIBLE);
                    phoneNum.setText(resultInsuranceSkus.getData().getMerchantInfo().getContactPhone());
                    //去除下划线
                    NoUnderLineSpan span = new NoUnderLineSpan();
                    // The span covers the whole text, and it applies only when the TextView holds
                    // a Spannable.
                    if (phoneNum.getText() instanceof Spannable) {
                        Spannable sp = (Spannable) phoneNum.getText();
                        sp.setSpan(span, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    layout_detail.setVisibility(View.GONE);
                    layout_telephone.setVisibility(View.GONE);
                }
                // Called only after the three SKU lists are assigned, since the builders read
                // them.
                createCheckBox();
                break;

            case GET_ECO_ORDER:
                ResultOrderInfo resultOrderInfo = fromJson(data, ResultOrderInfo.class);
                if (!resultOrderInfo.isSuccess()) {
                    showToast(resultOrderInfo.getFriendlyMessage());
                    return;
                }
                Bundle bundle = new Bundle();
                // Passes the text of the merchant contact-phone view, not the applicant's input,
                // to the completion screen.
                bundle.putString("phoneNum", phoneNum.getText().toString());
                bundle.putString("orderName", "汽车保险");
                switchActivity(OrderCompleteActivity.class, bundle);
                finish();
                break;

            case GET_SHORT_MSG_CODE:
                com.talsatix.ttxcclub.result.Result result = fromJson(data, com.talsatix.ttxcclub.result.Result.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // Starts the 60-second lockout on the code button only after the server accepts
                // the request.
                startCountDownForNextSend();
                break;

            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultIdImg = fromJson(data, ResultGetUploadNotify.class);
                if (!resultIdImg.isSuccess()) {
                    showToast(resultIdImg.getFriendlyMessage());
                    return;
                }
                if (uploadNotifies.size() > 1) {
                    uploadNotifies.clear();
                }
                // Replaces the upload descriptors with the files returned by the server before the
                // base class continues the upload.
                uploadNotifies = resultIdImg.getData().getFiles();
                uploadNextPhoto(false);
                break;

        }
    }

    /**
     * Builds the compulsory and business groups, then the additional group. A group with no SKUs
     * is hidden instead.
     */
    private void createCheckBox() {
        if (skusOther.size() != 0) {
            int index = 0;
            for (ResultInsuranceSkus.Data.Compulsion.Skus skus : skusOther) {
                // Each row is inflated from check_box_group and added to the flow group for its
                // section.
                LinearLayout Add_Item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.check_box_group, null);
                CheckBox cb_ad = (CheckBox) Add_Item.findViewById(R.id.check_box);
                TextView check_text = (TextView) Add_Item.findViewById(R.id.check_content);
                check_text.setText(skus.getSkuName());
                // The view ID is the SKU's position in its own list, so the listener can look the
                // SKU up; IDs restart at 0 in each group.
                cb_ad.setId(index);
                flowViewGroup1.addView(Add_Item);
                index++;
                cb_ad.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            skuId = skusOther.get(buttonView.getId()).getSkuId();
                            intNum.add(skuId);
                        } else {
                            Integer integer = skusOther.get(buttonView.getId()).getSkuId();
                            // integer is an Integer, so List.remove(Object) removes that SKU ID
                            // rather than the element at that index.
                            intNum.remove(integer);
                        }
                    }
                });
            }
        } else {
            flowViewGroup1.setVisibility(View.GONE);
        }

        // Business boxes also update intNum, and they refresh the additional group when the
        // toggled SKU allows additional cover.
        if (skusBusiness.size() != 0) {
            int index = 0;
            for (ResultInsuranceSkus.Data.Business.Skus skus : skusBusiness) {
                LinearLayout Add_Item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.check_box_group, null);
                CheckBox cb_ad = (CheckBox) Add_Item.findViewById(R.id.check_box);
                TextView check_text = (TextView) Add_Item.findViewById(R.id.check_content);
                check_text.setText(skus.getSkuName());
                cb_ad.setId(index);
                flowViewGroup2.addView(Add_Item);
                index++;
                cb_ad.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            skuId = skusBusiness.get(buttonView.getId()).getSkuId();
                            intNum.add(skuId);
                            // Toggling a business SKU that allows additional cover can unlock or
                            // lock the additional group. Other business SKUs leave it as it is.
                            if (skusBusiness.get(buttonView.getId()).getCanSelectAdditionalInsurance()) {
                                refreshAdditionCheckBox();
                            }

                        } else {
                            Integer integer = skusBusiness.get(buttonView.getId()).getSkuId();
                            intNum.remove(integer);
                            if (skusBusiness.get(buttonView.getId()).getCanSelectAdditionalInsurance()) {
                                refreshAdditionCheckBox();
                            }
                        }
                    }
                });
            }
        } else {
            flowViewGroup2.setVisibility(View.GONE);
        }
        // Built last, with canCheck still false on the first pass, so the additional boxes start
        // out locked.
        createAdditionCheckBox();
    }

    /**
     * Works out canCheck from the current selection. When it is false, every additional SKU is
     * dropped from intNum, and the group is then rebuilt from scratch.
     */
    private void refreshAdditionCheckBox() {
        canCheck = false;
        for (ResultInsuranceSkus.Data.Business.Skus skus : skusBusiness) {
            // One ticked business SKU with the flag is enough to unlock the additional group.
            if (skus.getCanSelectAdditionalInsurance() && intNum.contains(skus.getSkuId())) {
                canCheck = true;
            }
        }
        // Integer.valueOf forces remove by value instead of by index.
        if (!canCheck) {
            for (ResultInsuranceSkus.Data.Addition.Skus skus : skusAddition) {
                intNum.remove(Integer.valueOf(skus.getSkuId()));
            }
        }
        // Old rows are cleared first, or the rebuild would duplicate them.
        flowViewGroup3.removeAllViews();
        createAdditionCheckBox();
    }

    /*补充险种*/
    private void createAdditionCheckBox() {
        // Rows are recreated from intNum on each rebuild, so earlier ticks survive a refresh while
        // the group stays unlocked.
        if (skusAddition.size() != 0) {
            int index = 0;
            for (ResultInsuranceSkus.Data.Addition.Skus skus : skusAddition) {
                LinearLayout Add_Item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.check_box_group, null);
                CheckBox cb_ad = (CheckBox) Add_Item.findViewById(R.id.check_box);
                TextView check_text = (TextView) Add_Item.findViewById(R.id.check_content);
                check_text.setText(skus.getSkuName());
                cb_ad.setId(index);
                // Restores the tick before the listener is attached, so restoring it does not add
                // the ID to intNum a second time.
                cb_ad.setChecked(intNum.contains(skus.getSkuId()));
                // When locked, the box ignores taps and the row shows the additional group's label
                // as a toast instead.
                if (canCheck) {
                    cb_ad.setClickable(true);
                } else {
                    cb_ad.setClickable(false);
                    Add_Item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast(toast);

                        }
                    });
                }
                flowViewGroup3.addView(Add_Item);
                index++;
                // Same position-to-SKU lookup as the other groups, using the additional list.
                cb_ad.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            skuId = skusAddition.get(buttonView.getId()).getSkuId();
                            intNum.add(skuId);
                        } else {
                            Integer integer = skusAddition.get(buttonView.getId()).getSkuId();
                            intNum.remove(integer);
                        }
                    }
                });
            }
        } else {
            flowViewGroup3.setVisibility(View.GONE);
        }
    }

    /*
     * 验证手机号
     * */
    public static boolean isChinaPhoneLegal(String phone) throws PatternSyntaxException {
        // Accepts 11-digit numbers with an allowed prefix, for example "13812345678" ("13", "8",
        // then eight digits). "15412345678" fails because the third digit after "15" may not be 4.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 判断是否符合验证码获取条件
     */
    private void checkBeforeGetCaptcha() {
        // Validates the number before requesting; the request itself is sent only when the number
        // passes.
        phone = et_phone_num.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        } else if (!isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        // Shows a progress indicator; initParams checks the number again before sending.
        loadData(API.GET_SHORT_MSG_CODE, true);
    }

    /**
     * 验证码行为响应
     */
    protected void startCountDownForNextSend() {
        // 60 s total with a tick every second; the button stays disabled until onFinish.
        mCountDownSendSms = new TimeCount(60000, 1000);
        mCountDownSendSms.start();
    }

    /**
     * Cancels the timer so its callbacks stop touching get_code after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (mCountDownSendSms != null) {
            mCountDownSendSms.cancel();
        }
        super.onDestroy();
    }

    /*验证码倒计时*/
    class TimeCount extends CountDownTimer {
        /**
         * Inner class, so the callbacks reach the activity's get_code view directly.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division truncates the remaining time, so 59,400 ms shows as "59秒后重试".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            get_code.setEnabled(false);
            String time = millisUntilFinished / 1000 + "秒";
            get_code.setText(time + "后重试");
        }

        /**
         * Re-enables the button and restores its original text.
         */
        @Override
        public void onFinish() {
            get_code.setEnabled(true);
            get_code.setText("获取验证码");
        }
    }

    /**
     * 单张上传成功响应
     */
    @Override
    protected void onFinishUpload() {
        // Records the first returned URL. With a one-photo limit, one upload fills the grid and
        // hides the add button.
        listPathImg.add(uploadNotifies.get(0).getUrl());
        photoAdapter.notifyDataSetChanged();
        if (listPathImg.size() == getMaxPhotoNum()) {
            addPhotoContainer.setVisibility(View.GONE);
        }
        dismissProgressHUD();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.company_profile_back:
                onBackPressed();
                break;

            case R.id.btn_submit:
                checkInfo();
                break;

            case R.id.get_code:
                checkBeforeGetCaptcha();
                break;

            case R.id.car_iv_driving_license:
                // Zooms from the sample thumbnail's current geometry, so the close animation
                // returns to it.
                updateImg(bp, addcontainer.getInfo());
                break;

            case R.id.my_profile_rl_add_photo_container:
                // Opens the camera/album sheet, and its choice arrives in onItemClick.
                mAlertView.show();

                break;

        }
    }

    /**
     * Shows the sample bitmap as a single pager page. infoTo is stored in the field because the
     * close handler reads it when tapped.
     */
    private void updateImg(Bitmap bp, Info infoTo) {
        this.infoTo = infoTo;
        this.currentPos = 0;
        viewContainer.clear();
        // enable() turns on PhotoView gestures for the zoomed page.
        final PhotoView view = new PhotoView(this);
        view.enable();
        view.setImageBitmap(bp);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping the page fades the background, animates back to infoTo, and then swaps the
        // overlay for the ScrollView.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBg.startAnimation(out);
                view.animaTo(CarInsureActivity.this.infoTo, new Runnable() {

                    @Override
                    public void run() {
                        mParent.setVisibility(View.GONE);
                        scr.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        viewContainer.add(view);
        // Starts the zoom-in animation from the thumbnail's geometry.
        this.viewContainer.get(0).animaFrom(this.infoTo);
        // Fixed count of 1, matching the one view placed in viewContainer above.
        this.mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            @Override
            public int getCount() {
                return 1;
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
        });


        // The indicator is bound after the adapter is set, so it sees the page count.
        mPhotoPager.setCurrentItem(0);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
        // The overlay and form swap visibility, so only one of them is shown at a time.
        scr.setVisibility(View.GONE);
    }


    /**
     * 提交信息
     */
    private void checkInfo() {
        // Checks run in order and stop at the first failure, each with its own toast; a SKU, every
        // text field and one uploaded photo are all required.
        if (intNum.size() == 0) {
            showToast("请选择保险类型");
            return;
        } else if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("请输入投保人姓名");
            return;
        } else if (TextUtils.isEmpty(et_phone_num.getText().toString())) {
            showToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(et_auth_code.getText().toString())) {
            showToast("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(et_vechicle_num.getText().toString())) {
            showToast("请输入车牌号");
            return;
        } else if (TextUtils.isEmpty(et_car_num.getText().toString())) {
            showToast("请输入车驾号");
            return;
        } else if (et_car_num.getText().toString().length() > 0 && et_car_num.getText().toString().length() < 17) {
            showToast("车驾号不足17位");
            return;
        } else if (TextUtils.isEmpty(et_engine_type.getText().toString())) {
            showToast("请输入发动机号");
            return;
        } else if (listPathImg.size() == 0) {
            showToast("请上传行驶证照片");
            return;
        }
        // Confirmation and submit happen only for a logged-in user.
        if (!F.isLogin()) {
            // Not logged in opens the login screen with request code 1. onActivityResult here
            // handles only CAPTURE_PHOTO and SELECT_PHOTO, so submitting takes another tap after
            // login.
            switchActivityForResult(LoginActivity.class, 1, null);
        } else {
            showDialog();
        }
    }

    @Override
    public void onTimeSelect(Date date) {

    }

    /**
     * Confirms before deleting; the grid passes the photo's position.
     */
    @Override
    public void onSelectPhotoDelete(final int position) {
        showDeleteDialog(position);
    }

    /**
     * On confirm, the photo is removed at the same position from both the local path list and the
     * URL list, and the add button comes back once the grid is empty.
     */
    private void showDeleteDialog(final int position) {
        /*删除照片*/
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText("是否确定删除照片");
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(view);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                // Both lists are indexed by the same position, which relies on them being kept
                // aligned.
                imagePathList.remove(position);
                clearTemp();
                listPathImg.remove(position);
                // A leftover "image_add_url" entry on its own is removed, so the list can reach
                // zero and show the add button again.
                if (listPathImg.size() == 1 && listPathImg.contains("image_add_url")) {
                    listPathImg.remove("image_add_url");
                }
                if (listPathImg.size() == 0) {
                    addPhotoContainer.setVisibility(View.VISIBLE);
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Opens the uploaded photos at the tapped position and closes back to the geometry captured in
     * initView.
     */
    @Override
    public void onSelectPhotoZoomIn(final int position) {
        browsePhotos(listPathImg, position, info);
    }

    @Override
    public void onSelectPhoto(int position) {

    }

    /**
     * Maps the action sheet's item index to the camera or the album.
     */
    @Override
    public void onItemClick(Object o, int position) {
        // -1 表示点击了取消
        if (position != AlertView.CANCELPOSITION) {
            switch (position) {
                case 0:
                    takePhoto();
                    break;
                case 1:
                    selectPhoto();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base class handling runs first, before the photo cases below.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Request code CAPTURE_PHOTO is the camera result and
        // SELECT_PHOTO the album result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case RequestCode.CAPTURE_PHOTO:
                    addCapturePhoto();
                    processPhotosAndUpload();
                    break;
                // 从相册选择
                case RequestCode.SELECT_PHOTO:
                    addSelectPhoto(data);
                    processPhotosAndUpload();
                    break;
            }
        }
    }

    /**
     * 添加拍照所得的照片
     */
    private void addCapturePhoto() {
        // The literal "image_add_url" entry is removed before the size check, so it does not count
        // towards the limit.
        if (listPathImg.contains("image_add_url")) {
            listPathImg.remove("image_add_url");
        }
        // With the limit of 1 and one photo already present, the capture is not added and a toast
        // is shown.
        if (listPathImg.size() == getMaxPhotoNum()) {
            showToast("最多可添加" + getMaxPhotoNum() + "张图片");
            return;
        }
        // capturePhotoPath is inherited from the base upload activity.
        imagePathList.add(capturePhotoPath);
    }

    /**
     * 添加选取的照片
     */
    private void addSelectPhoto(Intent data) {
        // Only result code 100 from the picker counts; any other value, or a missing extra (-1),
        // adds nothing.
        int code = data.getIntExtra("code", -1);
        if (code != 100) {
            return;
        }
        if (listPathImg.contains("image_add_url")) {
            listPathImg.remove("image_add_url");
        }
        // Already chosen paths are skipped, and adding stops at the limit with a toast.
        List<String> selectedPhoto = data.getStringArrayListExtra("path");
        for (String path : selectedPhoto) {
            if (imagePathList.contains(path)) {
                continue;
            }
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }
            imagePathList.add(path);
        }
    }

    /**
     * 处理照片并上传
     */
    private void processPhotosAndUpload() {
        // Compresses every local path off the main thread, then sends UPLOAD_NOTIFY from the main
        // thread in onPostExecute.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs over the whole imagePathList, including paths added earlier.
                for (String path : imagePathList) {
                    compressPhoto(path);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Sent without a separate progress indicator, because the one shown in
                // onPreExecute stays up until onFinishUpload dismisses it.
                loadData(API.UPLOAD_NOTIFY, false);
            }
        }.execute();
    }

    /*
     * 以下为轮播部分内容
     * */
    @Override
    public void onPageSelected(int position) {
        // Tracks the visible page so currentPos matches what the user sees.
        this.currentPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    /**
     * Builds one zoomable page per path and opens the pager at currentPos. Each page closes back
     * to infoTo when tapped.
     */
    public void browsePhotos(final List<String> photos, int currentPos, Info infoTo) {
        this.infoTo = infoTo;
        this.currentPos = currentPos;
        viewContainer.clear();
        // Each page keeps its path as its tag and loads the image through the shared photoOptions.
        for (final String path : photos) {
            final PhotoView view = new PhotoView(CarInsureActivity.this);
            view.setTag(path.toString());
            ImageLoaderUtil.display(CarInsureActivity.this, path, view, photoOptions);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.enable();
            // Same close behaviour as the sample view: fade out, animate to infoTo, then restore
            // the form.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    view.animaTo(CarInsureActivity.this.infoTo, new Runnable() {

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

        // The page count comes from photos, and viewContainer holds one view per photo, so
        // positions match.
        this.mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(CarInsureActivity.this.viewContainer.get(position));
                return CarInsureActivity.this.viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter is attached, so the requested page exists.
        this.mPhotoPager.setCurrentItem(currentPos);
        this.mIndicator.setViewPager(this.mPhotoPager);
        // Hides the form while the overlay is shown.
        scr.setVisibility(View.GONE);
        mParent.setVisibility(View.VISIBLE);
    }
}
