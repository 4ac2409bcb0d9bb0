/*
 * Shows one points-shop item and lets the user redeem it for points, optionally with a delivery
 * address that is confirmed by an SMS code. The item passed in the intent supplies skuId, and
 * skuId drives the detail request. Each click or dialog choice calls loadData with an API,
 * initParams fills that request's fields from the shared form state, and disposeResult updates the
 * views from each reply. Fields such as isExpress, phone, shortMsgCode and the consignee province
 * and city carry values from the form and the picker into the redeem request. A successful redeem
 * opens PointExchangedActivity and closes this screen.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultEcommerceSkuDetail;
import com.talsatix.ttxcclub.result.ResultGetPointShopSkuList;
import com.talsatix.ttxcclub.result.ResultPointShopDeliveryCityList;
import com.talsatix.ttxcclub.result.ResultPointShopRedeemSku;
import com.talsatix.ttxcclub.util.PriceUtils;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.vallazo.common.view.pickerview.OptionsPickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MyIntegralCommodityExchangeActivity extends DataLoadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @Bind(R.id.image_magnify)
    PhotoView imageMagnify;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_introduce)
    TextView tvIntroduce;
    @Bind(R.id.tv_point)
    TextView tvPoint;
    @Bind(R.id.rb_agree)
    RadioButton rbAgree;
    @Bind(R.id.rb_no_agree)
    RadioButton rbNoAgree;
    @Bind(R.id.rg_agree_or_no)
    RadioGroup rgAgreeOrNo;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone_num)
    EditText etPhoneNum;
    @Bind(R.id.get_code)
    TextView getCode;
    @Bind(R.id.et_auth_code)
    EditText etAuthCode;
    @Bind(R.id.text_department)
    TextView textDepartment;
    @Bind(R.id.edit_address_ji)
    TextView editAddressJi;
    @Bind(R.id.layout_kuai_di)
    LinearLayout layoutKuaiDi;
    @Bind(R.id.btn_submit_detail)
    Button btnSubmitDetail;
    @Bind(R.id.ly_layout)
    ScrollView lyLayout;
    @Bind(R.id.point_log_no_detail)
    LinearLayout pointLogNoDetail;
    @Bind(R.id.layout_can_choose)
    LinearLayout layoutCanChoose;
    /**
     * Start geometry for the zoom animation. onClick replaces it with the thumbnail's current
     * geometry just before the pager opens.
     */
    private Info info;
    private View mBg;
    private PhotoView mPvBg;
    private View mParent;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private DisplayImageOptions options;
    /**
     * Copied from the intent's item in loadExtraData. It is sent as SkuId for the detail request
     * and as skuId for the redeem request.
     */
    private int skuId;
    private ResultGetPointShopSkuList.Data.Items items;
    private int currentPos;
    /**
     * True while rb_agree is chosen: the address form stays hidden and the redeem request carries
     * no consignee fields. It starts true to match initView, which hides layoutKuaiDi.
     */
    private boolean isExpress = true;
    private String shortMsgCode;
    private String phone;
    private String consignee;
    private String consigneeProvince;
    private String consigneeCity;
    private String consigneeDetailedAddress;
    /**
     * Three lists that run in parallel and are filled once by initOptionData. Index i gives a
     * province object, its name in options1String and its city names in options2Items.get(i).
     */
    private List<ResultPointShopDeliveryCityList.Data.Provinces> options1Items = new ArrayList<>();
    private ArrayList<String> options1String = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    /**
     * Holds one PhotoView per image path, built by browsePhotos and handed out by position in the
     * pager adapter.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    /**
     * Geometry that a tapped page animates back to when the zoom overlay closes.
     */
    private Info infoTo;
    /**
     * Image paths for the zoom pager. The detail reply adds the item icon here, and onClick opens
     * the pager only when the first entry is non-empty.
     */
    private List<String> listPathImg = new ArrayList<>();


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_integral_commodity_exchange;
    }

    @Override
    protected void init() {
        // Binding comes first because loadExtraData and initView use bound fields. setListener
        // runs last because it needs mIndicator, which initView looks up.
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, skuId stays 0 and no detail request is made.
        if (extras == null) {
            return;
        }
        items = (ResultGetPointShopSkuList.Data.Items) extras.getSerializable("items");
        this.skuId = items.getSkuId();
        // The boolean argument is passed through to the base loader. The request fields are added
        // later in initParams under GET_ECOMMERCE_SKU_DETAIL.
        loadData(API.GET_ECOMMERCE_SKU_DETAIL, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Both sections start hidden. The delivery chooser appears only if the detail reply
        // reports supportDelivery, and the address form appears only when rb_no_agree is checked.
        layoutKuaiDi.setVisibility(View.GONE);
        layoutCanChoose.setVisibility(View.GONE);

        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // Converts 15 dp to pixels: at a density of 2.0 this gives a 30 px gap between pages.
        int margin = (int) (getResources().getDisplayMetrics().density * 15);
        mPhotoPager.setPageMargin(margin);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);

        // The fade-in and fade-out both last 500 ms. out is started on mBg when a zoomed page is
        // tapped to close.
        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        // Initial geometry from the hidden background view; replaced with the thumbnail's geometry
        // when the photo is opened.
        info = mPvBg.getInfo();
    }

    private void showConfirmExchangeDialog() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setLeftButton("返回修改");
        customAlertDialog.setRightButton("确定");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确认使用积分兑换该商品？");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        customAlertDialog.addContentView(textView);
        customAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Only the right button sends the redeem request. The left button just closes the
                // dialog, so the user can edit the form.
                loadData(API.POST_POINTSHOP_REDEEMSKU, true);
            }
        });
        customAlertDialog.show();
    }

    private void setListener() {
        // All five ids share the single onClick below, which dispatches on the view id.
        int arr[] = {R.id.integral_mall_btn_back, R.id.text_department, R.id.get_code, R.id.btn_submit_detail, R.id.image_magnify};
        for (int id : arr) {
            findViewById(id).setOnClickListener(this);
        }
        // Page changes reach onPageSelected through the indicator, which keeps currentPos in step
        // with the visible page.
        mIndicator.setOnPageChangeListener(this);

        // Switching the radio group toggles the address form and isExpress together. This flag
        // decides both what checkBeforeExchange validates and which fields the redeem request
        // carries.
        rgAgreeOrNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_agree:
                        layoutKuaiDi.setVisibility(View.GONE);
                        isExpress = true;
                        break;
                    case R.id.rb_no_agree:
                        layoutKuaiDi.setVisibility(View.VISIBLE);
                        isExpress = false;
                        break;
                }
            }
        });
    }

    /**
     * 判断手机号是否正常
     *
     * @param phoneNumber
     * @return
     * @throws PatternSyntaxException
     */
    public static boolean isChinaPhoneLegal(String phoneNumber)
            throws PatternSyntaxException {
        // Accepts exactly 11 digits: a listed prefix followed by 8 digits. For example,
        // 13812345678 matches as 138 followed by 12345678, while 15412345678 fails because 15 must
        // not be followed by 4, and any length other than 11 fails because of the anchors.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the fields for the request named by param.getApi() and then passes it to
        // loadData(param). An API that is not listed is sent without extra fields.
        switch (param.getApi()) {
            case GET_POINTSHOP_DELIVERY_CITY_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ECOMMERCE_SKU_DETAIL:
                param.addParam("SkuId", skuId);
                break;
            case GET_SHORT_MSG_CODE:
                // Repeats the checks from checkBeforeGetCaptcha. An empty or invalid number shows
                // a toast and returns before loadData, so no code request goes out.
                phone = etPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!isChinaPhoneLegal(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                param.addParam("authpwd", F.authpwd);
                break;
            case POST_POINTSHOP_REDEEMSKU:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("skuId", skuId);
                // Consignee fields are added only when delivery is chosen. They come from the
                // values that checkBeforeExchange and the city picker stored in the fields.
                if (!isExpress) {
                    param.addParam("consigneePhoneNum", phone);
                    param.addParam("consignee", consignee);
                    param.addParam("shortMsgCode", shortMsgCode);
                    param.addParam("consigneeProvince", consigneeProvince);
                    param.addParam("consigneeCity", consigneeCity);
                    param.addParam("consigneeDetailedAddress", consigneeDetailedAddress);
                }
                break;
        }
        loadData(param);
    }

    /**
     * 处理服务器返回的json数据
     */
    @Override
    protected void disposeResult(API api, String result) {
        // The base class sees every reply first. A null result stops processing here before any
        // JSON parsing.
        super.disposeResult(api, result);
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ECOMMERCE_SKU_DETAIL:
                final ResultEcommerceSkuDetail resultEcommerceSkuDetail = fromJson(result, ResultEcommerceSkuDetail.class);
                if (!resultEcommerceSkuDetail.isSuccess()) return;
                // The icon is added to listPathImg, so the zoom pager can later open it as its
                // only page.
                listPathImg.add(resultEcommerceSkuDetail.getData().getIcon());
                tvGoodsName.setText(resultEcommerceSkuDetail.getData().getTitle());
                tvPoint.setText(PriceUtils.m2(resultEcommerceSkuDetail.getData().getRedeemPoint().doubleValue()) + "");
                tvIntroduce.setText(resultEcommerceSkuDetail.getData().getIntroduce());
                ImageLoaderUtil.display(resultEcommerceSkuDetail.getData().getIcon(), imageMagnify, options);
                // The delivery chooser is shown only for items that support delivery. Otherwise
                // only the default non-delivery path from rb_agree is available.
                if (resultEcommerceSkuDetail.getData().isSupportDelivery()){
                    layoutCanChoose.setVisibility(View.VISIBLE);
                }else {
                    layoutCanChoose.setVisibility(View.GONE);
                }
                break;
            case GET_SHORT_MSG_CODE:
                Result result1 = fromJson(result, Result.class);
                // The server message is shown whether the request succeeded or not. The 60-second
                // lockout starts only on success.
                showToast(result1.getFriendlyMessage());
                if (!result1.isSuccess()) return;
                startCountDownForNextSend();
                break;
            case GET_POINTSHOP_DELIVERY_CITY_LIST:
                final ResultPointShopDeliveryCityList resultDeliveryCity = fromJson(result, ResultPointShopDeliveryCityList.class);
                if (!resultDeliveryCity.isSuccess()) return;

                // A missing or empty province list does nothing. The picker is built from the
                // first non-empty reply, and later replies only re-show it, so the lists are not
                // appended twice.
                if (resultDeliveryCity.getData().getProvinces() != null && resultDeliveryCity.getData().getProvinces().size() > 0) {
                    if (pvOptions == null) {
                        initOptionData(resultDeliveryCity);
                    } else {
                        pvOptions.show();
                    }
                }
                break;
            case POST_POINTSHOP_REDEEMSKU:
                final ResultPointShopRedeemSku resultRedeemSku = fromJson(result, ResultPointShopRedeemSku.class);
                showToast(resultRedeemSku.getFriendlyMessage());
                if (!resultRedeemSku.isSuccess()) return;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isExpress", isExpress);
                bundle.putString("contactPhone", resultRedeemSku.getData().getContactPhone());
                bundle.putString("prompt", resultRedeemSku.getData().getPrompt());
                // Takes the order id from the first entry of the returned items. The screen then
                // closes and hands isExpress, the contact phone and the prompt to
                // PointExchangedActivity.
                bundle.putString("merchantOrderId", resultRedeemSku.getData().getItems().get(0).getMerchantOrderId());
                switchActivityAndFinish(PointExchangedActivity.class, bundle);
                break;
        }
    }

    private void checkBeforeGetCaptcha() {
        phone = etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        loadData(API.GET_SHORT_MSG_CODE, true);
    }

    /**
     * Drives the get_code label during the resend lockout: it is disabled and counts down on each
     * tick, then is re-enabled with the original text at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCode.setEnabled(true);
            getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCode.setEnabled(false);
            // Integer division drops the fraction, so 45800 ms left shows 45秒后重试.
            String text = (millisUntilFinished / 1000) + "秒";
            getCode.setText(text + "后重试");
        }
    }

    /**
     * 60秒之后才能再次获取验证码
     */
    protected void startCountDownForNextSend() {
        // Cancels any running timer first, so two timers never update getCode at the same time.
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        time.start();
    }

    /**
     * Kept so that a new countdown and onDestroy can cancel the running timer.
     */
    private TimeCount time;

    private void initOptionData(ResultPointShopDeliveryCityList resultDeliveryCity) {
        options1Items.addAll(resultDeliveryCity.getData().getProvinces());
        // For each province, collects its city names into one inner list. options2Items.get(i)
        // therefore lines up with options1String.get(i), which is what the picker expects.
        for (int i = 0; options1Items.size() > i; i++) {
            ArrayList<String> item2Items = new ArrayList<>();
            for (int j = 0; options1Items.get(i).getCities().size() > j; j++) {
                item2Items.add(options1Items.get(i).getCities().get(j).getName());
            }
            options2Items.add(item2Items);
            options1String.add(options1Items.get(i).getName());
        }
        initOptionPicker();
    }

    private void initOptionPicker() {
        pvOptions = new OptionsPickerView(this);
        // Two linked columns: the city column follows the selected province through options2Items.
        pvOptions.setPicker(options1String, options2Items, true);
        pvOptions.setCyclic(false);
        pvOptions.setBtnSubmit("完成");
        pvOptions.show();

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                consigneeProvince = options1String.get(options1);
                // Stores the raw province and city names for the redeem request, separately from
                // the label shown on screen.
                consigneeCity = options2Items.get(options1).get(options2);
                String text;
                // When the province and city have the same name, the name is shown once. For
                // example, 北京 with 北京 gives 北京, while 广东 with 广州 gives 广东广州.
                if (options1String.get(options1).equals(options2Items.get(options1).get(options2))) {
                    text = options1String.get(options1);
                } else {
                    text = options1String.get(options1)
                            + options2Items.get(options1).get(options2);
                }
                textDepartment.setText(text);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops later onTick and onFinish calls from updating getCode
        // after the activity is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral_mall_btn_back:
                onBackPressed();
                break;
            case R.id.btn_submit_detail:    //积分兑换
                checkBeforeExchange();
                break;
            case R.id.get_code:
                checkBeforeGetCaptcha();
                break;
            case R.id.text_department:
                // Each tap asks the server again. disposeResult either builds the picker once or
                // re-shows the existing one.
                loadData(API.GET_POINTSHOP_DELIVERY_CITY_LIST, true);
                break;
            case R.id.image_magnify:
                if (!listPathImg.isEmpty() && !TextUtils.isEmpty(listPathImg.get(0))) {
                    // Takes the thumbnail's current geometry, so the pager can animate from it and
                    // a tap can animate back to it.
                    info = imageMagnify.getInfo();
                    browsePhotos(listPathImg, 0, info);
                }
                break;

        }
    }

    private void checkBeforeExchange() {
        // All inputs are read and trimmed every time, so the redeem request uses the latest text
        // even when no checks run.
        shortMsgCode = etAuthCode.getText().toString().trim();
        consignee = etName.getText().toString().trim();
        phone = etPhoneNum.getText().toString().trim();
        consigneeDetailedAddress = editAddressJi.getText().toString().trim();

        // Only the delivery path is validated, in this order: name, phone, code, city, then
        // address. The first failure shows a toast and stops, and only when all pass does the
        // confirm dialog open.
        if (isExpress == false) {
            if (consignee.isEmpty()) {
                showToast("请输入姓名");
                return;
            }
            if (phone.isEmpty()) {
                showToast("请输入手机号");
                return;
            }
            if (shortMsgCode.isEmpty()) {
                showToast("请输入验证码");
                return;
            }
            if ((consigneeProvince == null || consigneeProvince == "") || (consigneeCity == null || consigneeCity == "")) {
                showToast("请选择寄送城市");
                return;
            }
            if (consigneeDetailedAddress.isEmpty()) {
                showToast("请输入详细地址");
                return;
            }
            showConfirmExchangeDialog();
        } else {
            showConfirmExchangeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @SuppressWarnings("deprecation")
    public void browsePhotos(final List<String> photos, final int currentPos, Info infoTo) {
        this.infoTo = infoTo;
        this.currentPos = currentPos;
        // Clears the old views before building a new set, so positions in viewContainer match the
        // indexes of photos.
        viewContainer.clear();
        for (String item : photos) {
            final PhotoView view = new PhotoView(this);
            view.setTag(item.toString());
            ImageLoaderUtil.display(this, item, view, options);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.enable();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any page fades the dark background and animates the page back to
                    // infoTo. The overlay is hidden only after that animation finishes.
                    mBg.startAnimation(out);
                    view.animaTo(MyIntegralCommodityExchangeActivity.this.infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }
        // The adapter returns the prebuilt views by position, and getCount is the size of photos.
        // destroyItem only detaches a view from the pager, so viewContainer keeps it for reuse.
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }
        });
        // The start page is set before the indicator is attached, so the indicator opens on the
        // same page. The overlay is made visible last, after its content is in place.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageSelected(int position) {
        // Records the visible page so that currentPos follows the user's swipes.
        currentPos = position;
    }
}
