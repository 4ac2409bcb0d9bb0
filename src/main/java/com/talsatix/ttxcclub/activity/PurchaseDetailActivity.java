/*
 * Shows a partner merchant's goods detail page, lets the user pick one of its SKUs, and places an
 * order for it before handing off to payment. On init it reads the goods and merchant ids from the
 * intent extras, binds the views, and requests both the detail article and the goods detail;
 * initParams adds each API's parameters and disposeResult handles each response. The goods
 * response builds one radio button per SKU, and checking a button copies that SKU's name, price,
 * icon, id and image list into fields. Those fields are later read by the order request, the
 * payment hand-off and the zoomable photo pager. The phone, captcha and form fields are stored in
 * fields by the validation methods, because initParams and the confirm dialog read them
 * afterwards.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultTenancyCommitSuccess;
import com.talsatix.ttxcclub.result.ResultTenancyDetailList;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.talsatix.ttxcclub.view.NoUnderLineSpan;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @Description: 合作方商品详情页
 */
public class PurchaseDetailActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * mParent is the full-screen overlay for enlarged pictures; mBg is its background, which fades
     * out when a photo is tapped to close it.
     */
    private View mParent, mBg;
    private ViewPager mPhotoPager;
    private PhotoView mPvPurchaseDetailImg;
    private TextView mTvPurchaseGetCaptcha;
    private EditText mEtPurchaseName, mEtPurchasePhone, mEtPurchaseCaptcha, mEtPurchaseDriving, mEtPurchaseIdNum, mEtPurchaseLocation;
    private FlowRadioGroup mFlowRadiogroupService, mFlowRadiogroupPurchase;
    private View mPurchaseContactPhone, mNoDetail;
    private View mLlPartnerLocation;
    private TextView mTvPurchaseDetailInfo, mTvPurchaseName, mTvPurchaseDescribe, mTvPurchasePrice, tv_hint, mTvPurchaseContact;
    private View mPurchaseDetail;
    private LinearLayout layout_buy_type_detail;


    /**
     * Stays 0 when the intent has no extras; sent as the goodsId parameter of the goods detail
     * request.
     */
    private int goodsId;
    private int merchantId;
    private String contact_num;
    /**
     * Price of the currently checked SKU, set in onCheckedChanged and passed on to the payment
     * page as "price".
     */
    private double mPrice;

    //回调图片数组,展示列表
    private List<ResultTenancyDetailList.Data.Skus.Imgs> mImgsList;

    /**
     * info is read once from mPvBg in initView and passed to browsePhotos; infoTo is where a
     * tapped photo animates back to before the overlay hides.
     */
    private Info info, infoTo;//原图信息
    /**
     * Rebuilt on each browsePhotos call; the pager adapter hands out these same PhotoView
     * instances rather than creating new ones.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();//轮播的图片viewpager数据源

    //input params
    private String name, phone, captcha, address, idNum, drivingLicence, mSkuName, mGoodsName, mPriceDescription, content, mImgUrl;

    private boolean isShowAddress = true;
    /**
     * The out animation runs on mBg when an enlarged photo is tapped.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);

    /**
     * These maps are reused across submissions, so each confirm overwrites the same keys rather
     * than creating new maps.
     */
    private Map<String, Object> extraInfo = new HashMap<String, Object>();
    private Map<String, Object> skuInfo = new HashMap<String, Object>();
    /**
     * Sent as the "skus" parameter of the order request; it is cleared before each add, so it
     * holds exactly one entry per submission.
     */
    private List<Map<String, Object>> skuData = new ArrayList<Map<String, Object>>();
    private List<ResultTenancyDetailList.Data.Skus> mSkus;
    /**
     * Id of the checked SKU, copied into skuInfo when the order is confirmed.
     */
    private int skuId;

    private DisplayImageOptions options;
    private DisplayImageOptions photoOptions;

    @Override
    protected void init() {
        // Extras are read first because initParams sends goodsId with the detail request. Views
        // are bound before listeners because setListener uses the radio group and the indicator.
        // The two requests are independent, and each response is handled by type in disposeResult.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ARTICLE, false);
        loadData(API.GET_MERCHANT_GOODS_DETAIL, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_purchase_detail;
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // Bundle.getInt returns 0 for a missing key, so an absent id is sent as 0.
        goodsId = bundle.getInt("goods_id");
        merchantId = bundle.getInt("merchantId");
    }

    private void initView() {
        // The product image uses default_goods as its placeholder, while the enlarged pictures use
        // bg_default_image (photoOptions below).
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mPvPurchaseDetailImg = (PhotoView) findViewById(R.id.pv_purchase_detail_img);

        mPurchaseDetail = findViewById(R.id.sv_purchase_detail);
        // Stays hidden until a goods detail response arrives with at least one SKU.
        mPurchaseDetail.setVisibility(View.GONE);
        mNoDetail = findViewById(R.id.purchase_no_detail);

        mPurchaseContactPhone = findViewById(R.id.purchase_contact_phone);

        mTvPurchaseDetailInfo = (TextView) findViewById(R.id.tv_purchase_detail_info);//商品详情

        mTvPurchaseName = (TextView) findViewById(R.id.tv_purchase_name);//商品名称
        mTvPurchaseDescribe = (TextView) findViewById(R.id.tv_purchase_describe);//商品描述
        mTvPurchasePrice = (TextView) findViewById(R.id.tv_purchase_price);//sku价格

        mTvPurchaseContact = (TextView) findViewById(R.id.tv_purchase_detail_contact);//联系电话

        mTvPurchaseGetCaptcha = (TextView) findViewById(R.id.tv_purchase_get_captcha);//获取验证码
        mEtPurchaseName = (EditText) findViewById(R.id.et_purchase_name);//联系人姓名
        mEtPurchasePhone = (EditText) findViewById(R.id.et_purchase_phone);//联系人电话
        mEtPurchaseCaptcha = (EditText) findViewById(R.id.et_purchase_captcha);//验证码
        mEtPurchaseDriving = (EditText) findViewById(R.id.et_purchase_drivinglicence);
        mEtPurchaseIdNum = (EditText) findViewById(R.id.et_purchase_idnum);
        mEtPurchaseLocation = (EditText) findViewById(R.id.et_purchase_location);//地址
        mFlowRadiogroupPurchase = (FlowRadioGroup) findViewById(R.id.flow_radiogroup_purchase);//选项button

        mLlPartnerLocation = findViewById(R.id.ll_partner_location);

        tv_hint = (TextView) findViewById(R.id.tv_hint);

        layout_buy_type_detail = (LinearLayout) findViewById(R.id.layout_buy_type_detail);

        //查看大图
        mImgsList = new ArrayList<>();
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mParent = (RelativeLayout) findViewById(R.id.rl_zoom_in_imgs);
        mBg = (ImageView) findViewById(R.id.iv_zoom_in_bg);
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // The page gap is 15 dp converted to pixels; for example, a density of 2.0 gives 30 px.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        // Captured once here, so every browse opens and closes against this view's geometry.
        info = mPvBg.getInfo();//原图信息
    }

    private void setListener() {
        // Each id must exist in the layout, because the result of findViewById is used directly.
        int[] ids = {R.id.setting_btn_back, R.id.pv_purchase_detail_img, R.id.ll_purchase_detail_call,
                R.id.btn_purchase_submit, R.id.tv_purchase_get_captcha};
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
        mFlowRadiogroupPurchase.setOnCheckedChangeListener(this);
        // Page changes reach onPageSelected through the indicator, which keeps currentPos in step
        // with the pager.
        mIndicator.setOnPageChangeListener(this);//设置查看大图滑动监听事件
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;

            case R.id.pv_purchase_detail_img://查看大图
                // Browsing always starts at the first image of the checked SKU and only opens when
                // that SKU has images.
                if (mImgsList.size() > 0) {
                    browsePhotos(mImgsList, 0, info);
                }
                break;

            case R.id.tv_purchase_get_captcha:
                checkBeforeGetCaptcha();
                break;

            case R.id.btn_purchase_submit://请先登录
                // Submitting needs a login; otherwise LoginActivity is opened, and onResume
                // refills the name and phone when the user comes back.
                if (F.isLogin()) {
                    checkBeforeCommit();
                } else {
                    switchActivity(LoginActivity.class, null);
                }
                break;
        }
    }

    //11位手机号判断
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Accepts 11 digits: a prefix of 13x, 15x except 154, 18 followed by 0, 2, 3 or 5-9, 17
        // followed by 0-8, or 147, then 8 more digits. For example, 13812345678 matches and
        // 15412345678 does not. The pattern is compiled on every call.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 点击获取验证码按钮
     */
    private void checkBeforeGetCaptcha() {
        // Stored in the field because initParams reads phone when it builds the short-message
        // request.
        phone = mEtPurchasePhone.getText().toString();
        boolean mobileNO = isChinaPhoneLegal(phone);
        // The checks run in order and stop at the first failure, so empty input shows the "enter a
        // phone number" message rather than the format message.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        } else if (!mobileNO) {
            showToast("请输入正确的手机号");
            return;
        } else if (phone.toCharArray().length != 11) {
            showToast("请输入11位手机号码");
            return;
        }
        // The countdown starts only after a successful response, in disposeResult.
        loadData(API.GET_SHORT_MSG_CODE, false);
    }

    /**
     * 点击提交按钮
     */
    private void checkBeforeCommit() {
        // Stored in fields because onRightClick and the order parameters read them after the
        // dialog is confirmed.
        name = mEtPurchaseName.getText().toString();
        phone = mEtPurchasePhone.getText().toString();
        captcha = mEtPurchaseCaptcha.getText().toString();
        idNum = mEtPurchaseIdNum.getText().toString();
        drivingLicence = mEtPurchaseDriving.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(idNum)) {
            showToast("请输入身份证号");
            return;
        } else if (!((idNum.length() == 15) || (idNum.length() == 18))) {
            showToast("请输入正确的身份证号");
            return;
        } else if (TextUtils.isEmpty(drivingLicence)) {
            showToast("请输入驾驶证号");
            return;
        } else if (!((drivingLicence.length() == 15) || (drivingLicence.length() == 18))) {
            showToast("请输入正确的驾驶证号");
            return;
        } else if (phone.toCharArray().length != 11) {
            showToast("请输入11位手机号码");
            return;
        }

        // No request is sent yet; the order is requested only when the dialog's right button is
        // pressed.
        showConfirmSubmitDialog();
    }

    @Override
    protected void initParams(MParam param) {
        // Adds parameters for the API being requested and then sends it with loadData(param);
        // other APIs are sent with no added parameters.
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                param.addParam("goodsId", goodsId);
                break;

            case GET_SHORT_MSG_CODE:
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                param.addParam("authpwd", F.authpwd);
                break;

            // Uses phone and captcha from the last checkBeforeCommit and skuData as filled in by
            // the confirm dialog.
            case GET_ECO_ORDER:
                param.addParam("mobileNum", phone);
                param.addParam("shortMsgCode", captcha);
                param.addParam("isFromShoppingCart", false);
                param.addParam("skus", skuData);
                break;

            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", ArticleType.PARTNER_PURCHASE_DETAIL_INFO);
                break;

            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API type, String response) {
        // A null response is ignored without any message to the user.
        if (response == null) return;
        ResultTenancyDetailList result;
        ResultTenancyCommitSuccess success;
        switch (type) {
            case GET_MERCHANT_GOODS_DETAIL:

                result = fromJson(response, ResultTenancyDetailList.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                ResultTenancyDetailList.Data data = result.data;
                mSkus = data.skus;
                // With zero SKUs the no-detail view shows and the scroll view stays hidden; with
                // exactly one SKU the type selector is hidden, since there is nothing to choose.
                if (mSkus.size() == 0){
                    mNoDetail.setVisibility(View.VISIBLE);
                }else {
                    mPurchaseDetail.setVisibility(View.VISIBLE);
                    setContent(data);//合作商家详情
                }
                if (mSkus.size() == 1){
                    layout_buy_type_detail.setVisibility(View.GONE);
                }
                break;

            case GET_SHORT_MSG_CODE:
                // The server message is shown whether the request succeeded or failed; the resend
                // countdown starts only on success.
                Result res5 = fromJson(response, Result.class);
                showToast(res5.getFriendlyMessage());
                if (!res5.isSuccess()) return;
                startCountDownForNextSend();

                break;

            case GET_ECO_ORDER:
                success = fromJson(response, ResultTenancyCommitSuccess.class);
                if (!success.isSuccess()) {
                    showToast(success.getFriendlyMessage());
                    return;
                }

                // Carries the checked SKU's fields, captured in onCheckedChanged, to
                // PayForPartnerActivity. finish() removes this page, so going back does not return
                // to the form.
                Bundle bundle = new Bundle();
                bundle.putString("goodsName", mGoodsName);
                bundle.putString("skuName", mSkuName);
                bundle.putString("priceDescription", mPriceDescription);
                bundle.putString("imgUrl", mImgUrl);
                bundle.putString("orderId", success.data.orderId);

                bundle.putDouble("price", mPrice);
                bundle.putInt("fromActivity", 2);
                bundle.putInt("merchantId", merchantId);
                switchActivity(PayForPartnerActivity.class, bundle);
                finish();

                break;

            case GET_ARTICLE:
                // On failure a toast is shown, but processing continues; content then keeps any
                // earlier value or stays null, which hides the info view.
                ResultArticle result1 = fromJson(response, ResultArticle.class);
                if (!result1.isSuccess()) {
                    showToast(result1.getFriendlyMessage());
                }
                if (result1.getData() != null && !result1.getData().equals("")) {
                    content = result1.getData().getContent();
                }
                if (content == null || content.equals("")) {
                    mTvPurchaseDetailInfo.setVisibility(View.GONE);
                } else {
                    mTvPurchaseDetailInfo.setVisibility(View.VISIBLE);
                    mTvPurchaseDetailInfo.setText(content);
                }
                break;
        }
    }

    /**
     * 设置商品信息
     */
    public void setContent(ResultTenancyDetailList.Data data) {
        //联系电话
        contact_num = data.goodsInfo.merchantInfo.contactPhone;
        // Without a contact phone the whole contact row is hidden.
        if (TextUtils.isEmpty(contact_num)) {
            mPurchaseContactPhone.setVisibility(View.GONE);
        } else {
            mPurchaseContactPhone.setVisibility(View.VISIBLE);
            mTvPurchaseContact.setText(contact_num);
            NoUnderLineSpan noUnderLineSpan = new NoUnderLineSpan();
            // The span is applied only when the TextView stores its text as a Spannable; a plain
            // string is left as it is.
            if (mTvPurchaseContact.getText() instanceof Spannable) {
                Spannable sp = (Spannable) mTvPurchaseContact.getText();
                sp.setSpan(noUnderLineSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        //选项button
        for (int i = 0; i < mSkus.size(); i++) {
            // Each button's id is set to its SKU index, so the checked id passed to
            // onCheckedChanged can index mSkus directly.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton, null);
            if (mSkus.get(i).getLabel() != null || mSkus.get(i).getLabel() != "") {
                // Runs on every iteration, so the hint ends up showing the last SKU's label.
                tv_hint.setText(mSkus.get(i).getLabel());
            }
            radioButton.setId(i);
            radioButton.setText(mSkus.get(i).skuName);
            // The first SKU is the default selection.
            if (i == 0)
                radioButton.setChecked(true);//设置默认选中
            mFlowRadiogroupPurchase.addView(radioButton);
        }
    }

    //单选框切换商品详情
    @Override
    public void onCheckedChanged(RadioGroup group, int position) {
        // position is the checked button's id, which equals the SKU index set in setContent.
        if (group.getId() == R.id.flow_radiogroup_purchase) {
            // Cleared and refilled so the photo pager always shows the current SKU's images and
            // none from the previous one.
            mImgsList.clear();
            List<ResultTenancyDetailList.Data.Skus.Imgs> imgs = mSkus.get(position).imgs;
            if (imgs.size() > 0) {
                mImgsList.addAll(imgs);
                ImageLoaderUtil.display(imgs.get(0).url, mPvPurchaseDetailImg, options);//切换商品图片
            } else if(imgs.size() == 0){
                // A null URI falls back to default_goods through showImageForEmptyUri in options.
                ImageLoaderUtil.display(null, mPvPurchaseDetailImg, options);//无图片时，加载默认图片
            }
            //商品名称 规格 副标题 价格
            mGoodsName = mSkus.get(position).goodsName;
            // skuName, priceDescription and introduce are trimmed; goodsName is stored as received
            // and trimmed only for display.
            mSkuName = mSkus.get(position).skuName.trim();
            mPriceDescription = mSkus.get(position).priceDescription.trim();
            mPrice = mSkus.get(position).price;
            mImgUrl = mSkus.get(position).icon;

            mTvPurchaseName.setText(mGoodsName.trim());//商品名称
            mTvPurchaseDescribe.setText(mSkus.get(position).introduce.trim());//商品副标题
            mTvPurchasePrice.setText(mPriceDescription);//价格
            // Read by the confirm dialog when it builds skuInfo.
            skuId = mSkus.get(position).skuId;//套餐id
        }
    }

    // 开始验证码重发倒计时
    protected void startCountDownForNextSend() {
        // Runs for 60000 ms with a 1000 ms tick, which gives about 60 ticks; each successful send
        // starts a new timer.
        TimeCount timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    //弹框提示
    private void showConfirmSubmitDialog() {
        // The left button only dismisses the dialog; the right button builds the order payload and
        // sends the request.
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");
        TextView contentView = new TextView(this);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(16);
        contentView.setText("是否确定提交信息并立即支付");
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(contentView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // extraInfo is serialized to a JSON string with F.toJson and stored under
                // "extraInfo"; purchaseCount is always 1.
                extraInfo.put("name", name);
                extraInfo.put("mobileNum", phone);
                extraInfo.put("idNum", idNum);
                extraInfo.put("drivingLicence", drivingLicence);
                skuInfo.put("skuId", skuId);
                skuInfo.put("purchaseCount", 1);
                skuInfo.put("extraInfo", F.toJson(extraInfo));
                // 重新提交时不重复添加同一商品
                skuData.clear();
                skuData.add(skuInfo);

                loadData(API.GET_ECO_ORDER, false);
            }
        });

        dialog.show();
    }

    /**
     * 获取验证码60秒等待
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The button stays disabled while the countdown runs, so another code cannot be
            // requested during it.
            mTvPurchaseGetCaptcha.setEnabled(false);
            // Integer division floors the value; for example, 59400 ms shows "59秒后重试".
            String second = (millisUntilFinished / 1000) + "秒";
            mTvPurchaseGetCaptcha.setText(second + "后重试");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button and restores its label, so a new code can be requested.
            mTvPurchaseGetCaptcha.setEnabled(true);
            mTvPurchaseGetCaptcha.setText("获取验证码");
        }
    }


    /**
     * Set by browsePhotos and updated by onPageSelected as the user swipes.
     */
    private int currentPos;
    private PhotoView mPvBg;
    private CirclePageIndicator mIndicator;

    /**
     * Each element of photos is cast to Imgs, so the list must hold only that type. Tapping a
     * photo fades the background and animates the photo to infoTo, and the overlay is hidden once
     * that animation ends.
     */
    public void browsePhotos(List photos, int currentPos, Info info) {
        this.infoTo = info;
        this.currentPos = currentPos;
        viewContainer.clear();
        //创建PhotoView列表
        for (Object data : photos) {
            final PhotoView photoView = new PhotoView(this);
            ImageLoaderUtil.display(this, ((ResultTenancyDetailList.Data.Skus.Imgs) data).url, photoView, photoOptions);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.enable();
            photoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    photoView.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);//关闭大图
                        }
                    });
                }
            });
            viewContainer.add(photoView);
        }
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // photos and viewContainer have the same size, because viewContainer is built from
                // photos above.
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page is keyed by its view itself, because instantiateItem returns the view
                // it adds.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view is attached when the page is created and detached again in
                // destroyItem.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

        });
        // The position is set before the indicator is bound to the pager, so the indicator starts
        // on the same page.
        mPhotoPager.setCurrentItem(currentPos);//当前展示图片位置
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the visible page.
        currentPos = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the page resumes, including on return from LoginActivity, and overwrites
        // any typed name and phone with the user's stored values.
        if (F.isLogin()) {//用户信息自动填入
            mEtPurchaseName.setText(F.mUser.getName());
            mEtPurchasePhone.setText(F.mUser.getPhoneNum());
        }
    }
}
