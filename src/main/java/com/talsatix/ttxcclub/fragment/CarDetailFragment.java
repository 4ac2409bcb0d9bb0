/*
 * Shows one merchant goods item with its specs and takes a repair or service booking for it. init
 * loads the goods detail, and disposeResult turns the returned specs into radio buttons; checking
 * a button runs setUi, which fills the texts and stores skuId and the spec's images. The
 * code-request button, the time picker and the submit button then fill the fields phone,
 * appointmentTime and the form. After the confirm dialog, initParams packs those fields into an
 * order request. setItem must be called before init, because the detail request reads the item's
 * goods id. setMerchantCategoryType must also come before init, because initView reads the
 * category when it lays out the form.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.OrderCompleteActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.CommodityItem;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.Skus;
import com.talsatix.ttxcclub.model.Tag;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetGoodsDetail;
import com.talsatix.ttxcclub.result.ResultOrderInfo;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.talsatix.ttxcclub.view.NoUnderLineSpan;
import com.talsatix.ttxcclub.view.TagListView;
import com.google.gson.Gson;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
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

public class CarDetailFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MyTimePickerView.OnTimeSelectListener {

    private View mParent;
    private View mBg;
    private PhotoView image_magnify;
    private TextView device_name;
    private TextView commodity_describe;
    private TextView commodity_price;
    private EditText et_name;
    private TextView phoneNum;
    private EditText et_phone_num;
    private EditText et_auth_code;
    private EditText et_car_type;
    private EditText et_car_type1;
    private EditText et_coutent;
    private RatingBar ratingBar;
    private TextView get_code;
    private TextView coupon;
    private FlowRadioGroup flowRadioGroup;
    private Info infoTo;
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ViewPager mPhotoPager;
    private LinearLayout goneEdit;
    private LinearLayout layNoTel;
    private LinearLayout tenancy_no_detail;
    private CirclePageIndicator mIndicator;
    private ScrollView ly_layout;
    private LinearLayout layout_buy_type_detail;
    private TagListView mTagListView;
    private DisplayImageOptions options;

    /**
     * Category code of the merchant. It is compared with MerchantCategoryType.CarRepair to show
     * the extra edit block and to require a fault description on submit.
     */
    private int merchantCategoryType;

    public int getMerchantCategoryType() {
        return merchantCategoryType;
    }

    public void setMerchantCategoryType(int merchantCategoryType) {
        this.merchantCategoryType = merchantCategoryType;
    }

    /**
     * Fade pair for the full-screen image overlay. Both durations are set to 500 ms in initView,
     * and out fades the background when the overlay is closed.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    private final List<Tag> mTags = new ArrayList<>();

    private MyTimePickerView pvTime;
    private Button et_yu_timer;
    /**
     * Goods whose detail is shown. Its goods id is the only parameter of the detail request.
     */
    private CommodityItem item;

    /**
     * extraInfo, skuInfo and skuData are reused on every order request. put overwrites the same
     * keys and skuData is cleared each time, so a second submit sends one entry, not two.
     */
    private Map<String, Object> extraInfo = new HashMap<>();
    private Map<String, Object> skuInfo = new HashMap<>();
    private List<Map<String, Object>> skuData = new ArrayList<>();
    private float avgScore;
    private List<Skus> skus;
    /**
     * Id of the spec last picked through setUi. It is sent as the order's only sku.
     */
    private String skuId;
    private PhotoView ivGoodsImg;
    private String phone;
    /**
     * Images of the current spec, set by setUi. configImage builds the full-screen pager from
     * them, and the pager count comes from this list.
     */
    private List<Skus.Imgs> imgs = new ArrayList<>();
    /**
     * Full date-time string of the chosen appointment, written by refreshDate and sent inside
     * extraInfo.
     */
    private String appointmentTime;
    private TimeCount timeCount;

    /** 选中的是否是开始时间 */
    private boolean isSelectFrom;

    /** 显示开始时间 */
    private Date fromDate;

    /** 显示结束时间 */
    private Date toDate;

    /** 可以选择的最小时间 */
    private Date minDate;

    /** 可以选择的最大时间 */
    private Date maxDate;
    private String jsString;
    private Context context;

    public void setItem(CommodityItem item) {
        this.item = item;
    }

    public CommodityItem getItem() {
        return item;
    }

    /**
     * The order matters: views must exist before the picker is built, and pvTime must exist before
     * setListener registers its callback. The detail request goes out last, once every view it
     * fills is bound.
     */
    @Override
    protected void init() {
        initView();
        initTimerController();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    private void initView() {
        // One set of image options for the spec image. The default goods picture covers loading,
        // empty and failed URLs, and RGB_565 halves memory per pixel against ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_goods).showImageForEmptyUri(R.mipmap.default_goods).showImageOnFail(R.mipmap.default_goods).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        layNoTel = (LinearLayout) findViewById(R.id.layout_no_tel);
        layout_buy_type_detail = (LinearLayout) findViewById(R.id.layout_buy_type_detail);
        goneEdit = (LinearLayout) findViewById(R.id.layout_gone_edit);
        //隐藏预留电话输入框
        goneEdit.setVisibility(View.GONE);

        if (merchantCategoryType == MerchantCategoryType.CarRepair) {
            goneEdit.setVisibility(View.VISIBLE);
        }

        device_name = (TextView) findViewById(R.id.device_name);
        commodity_describe = (TextView) findViewById(R.id.commodity_describe);
        commodity_price = (TextView) findViewById(R.id.commodity_price);
        et_name = (EditText) findViewById(R.id.et_name);
        phoneNum = (TextView) findViewById(R.id.tv_phonenum);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        et_car_type = (EditText) findViewById(R.id.et_car_type);
        et_car_type1 = (EditText) findViewById(R.id.et_car_type1);
        et_coutent = (EditText) findViewById(R.id.edit_content);
        et_yu_timer = (Button) findViewById(R.id.et_yu_timer);
        ratingBar = (RatingBar) findViewById(R.id.app_ratingbar);
        ly_layout = (ScrollView) findViewById(R.id.ly_layout);
        // The scroll content stays hidden until the detail answer arrives. disposeResult then
        // shows either it or the no-detail layout.
        ly_layout.setVisibility(View.GONE);
        flowRadioGroup = (FlowRadioGroup) findViewById(R.id.flow_radiogroup);
        get_code = (TextView) findViewById(R.id.get_code);
        coupon = (TextView) findViewById(R.id.commodity_coupon);
        tenancy_no_detail = (LinearLayout) findViewById(R.id.tenancy_no_detail);
        image_magnify = (PhotoView) findViewById(R.id.image_magnify);
        ivGoodsImg = (PhotoView) findViewById(R.id.image_magnify);

        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // 15 dp turned into pixels for the gap between pages. At a density of 2.0 this gives 30
        // px.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
    }


    /**
     * All four dates start at the moment this runs. minDate is therefore the earliest time
     * onTimeSelect lets a start time take.
     */
    private void initTimerController() {
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();
        pvTime = new MyTimePickerView(mContext, MyTimePickerView.Type.YEAR_MONTH_DAY_HOUR);
        Calendar cal = Calendar.getInstance();
        // The picker offers only the current year and the next one.
        pvTime.setRange(cal.get(Calendar.YEAR), cal.get(Calendar.YEAR) + 1);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }


    /**
     * Passes when the string has one of the listed three-character prefixes followed by exactly
     * eight digits and nothing more. 13812345678 passes, while the ten-character 1381234567 fails
     * the length.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regex = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 必须调用，设置请求参数
     */
    @Override
    protected void initParams(MParam params) {
        // Each API adds its own parameters. A case that returns early skips loadData at the
        // bottom, so no request is sent.
        switch (params.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                params.addParam("goodsId", item.getGoodsId());  // 商家的商品id
                break;
            case GET_SHORT_MSG_CODE:
                phone = et_phone_num.getText().toString();
                // Same phone checks as checkBeforeGetCaptcha, repeated here so a code request is
                // never built with an empty or badly formed number.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!isChinaPhoneLegal(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                params.addParam("phoneNum", phone);
                params.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue()); // 短信验证码行为
                params.addParam("authpwd", F.authpwd); // 用户签名凭证
                break;
            // The order carries the form fields twice: as top-level mobile and code parameters,
            // and as a JSON string inside the single sku entry.
            case GET_ECO_ORDER:
                params.addParam("mobileNum", et_phone_num.getText().toString());
                params.addParam("shortMsgCode", et_auth_code.getText().toString());
                params.addParam("isFromShoppingCart", false);

                // 姓名 手机号  车架号 车型 故障描述 预约时间
                //拓展信息  key-value
                extraInfo.put("name", et_name.getText().toString());
                extraInfo.put("mobileNum", et_phone_num.getText().toString());
                extraInfo.put("vehicleFrameNum", et_car_type.getText().toString());
                extraInfo.put("vehicleType", et_car_type1.getText().toString());
                extraInfo.put("troubleDescription", et_coutent.getText().toString());
                extraInfo.put("appointmentTime", appointmentTime);

                // extraInfo is turned into a JSON string first and then stored as one string value
                // in skuInfo, so it is nested as text rather than as an object.
                jsString = gson.toJson(extraInfo);
                //sku 信息  key-skuid vlaue 订单项

                skuInfo.put("skuId", skuId);
                // Each booking orders exactly one unit of the chosen spec.
                skuInfo.put("purchaseCount", 1);
                skuInfo.put("extraInfo", jsString);
                skuData.clear();
                skuData.add(skuInfo);
                params.addParam("skus", skuData);
                break;
        }
        //执行数据加载
        loadData(params);
    }


    /**
     * Every tap goes to onClick, spec changes go to onCheckedChanged, and a confirmed time goes to
     * onTimeSelect.
     */
    private void setListener() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.image_magnify).setOnClickListener(this);
        findViewById(R.id.et_yu_timer).setOnClickListener(this); //预约
        flowRadioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.tv_phonenum).setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this); //时间选择后回调
    }


    Gson gson = new Gson();

    /**
     * 返回数据解析
     */
    @Override
    protected void disposeResult(API api, String result) {
        Result ret;
        switch (api) {
            // On failure only the server message is shown and the page stays hidden.
            case GET_MERCHANT_GOODS_DETAIL:
                ResultGetGoodsDetail resultGetGoodsDetail = fromJson(result, ResultGetGoodsDetail.class);
                if (!resultGetGoodsDetail.isSuccess()) {
                    showToast(resultGetGoodsDetail.getFriendlyMessage());
                    return;
                }
                skus = resultGetGoodsDetail.getData().getSkus();
                //请求不到数据请返回暂无维修点
                if (skus.size() == 0) {
                    ly_layout.setVisibility(View.GONE);
                    tenancy_no_detail.setVisibility(View.VISIBLE);
                    return;
                }
                ly_layout.setVisibility(View.VISIBLE);
                // With a single spec there is nothing to choose, so the spec chooser row is
                // hidden. Its one button is still created below.
                if (skus.size() == 1) {
                    layout_buy_type_detail.setVisibility(View.GONE);
                }
                // The contact row shows only when the merchant has a phone number, and that number
                // becomes the row's text.
                if (TextUtils.isEmpty(resultGetGoodsDetail.getData().getGoodsInfo().getMerchantInfo().getContactPhone())) {
                    layNoTel.setVisibility(View.GONE);
                } else {
                    layNoTel.setVisibility(View.VISIBLE);
                    phoneNum.setText(resultGetGoodsDetail.getData().getGoodsInfo().getMerchantInfo().getContactPhone());
                    NoUnderLineSpan myLinkMovementMethod = new NoUnderLineSpan();
                    // The span can only be attached when the TextView keeps its text as a
                    // Spannable. Otherwise the number shows without it.
                    if (phoneNum.getText() instanceof Spannable) {
                        Spannable s = (Spannable) phoneNum.getText();
                        s.setSpan(myLinkMovementMethod, 0, s.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                avgScore = resultGetGoodsDetail.getData().getGoodsInfo().getAvgScore();
                ratingBar.setRating(avgScore);
                // Built last, after the page is visible. The buttons it checks lead to setUi,
                // which reads skus.
                createRadioButton();
                break;
            case GET_SHORT_MSG_CODE:
                // The server message is shown whether the request worked or not. The 60-second
                // lock on the code button starts only on success.
                ret = fromJson(result, Result.class);
                showToast(ret.getFriendlyMessage());
                if (!ret.isSuccess()) {
                    return;
                }

                startCountDownForNextSend();
                break;

            case GET_ECO_ORDER:
                ResultOrderInfo resultOrderInfo = fromJson(result, ResultOrderInfo.class);
                if (!resultOrderInfo.isSuccess()) {
                    showToast(resultOrderInfo.getFriendlyMessage());
                    return;
                }
                //处理成功跳转
                String name = "";
                // The merchant name of the first order item is passed on, or an empty string when
                // it is null.
                if (resultOrderInfo.getData().getItems().get(0).getMerchantName() != null) {
                    name = resultOrderInfo.getData().getItems().get(0).getMerchantName();
                }
                Bundle bundle = new Bundle();
                // The value sent under "phoneNum" is the merchant contact number shown on this
                // page, not the number typed into the form.
                bundle.putString("phoneNum", phoneNum.getText().toString());
                bundle.putString("orderName", name);

                switchActivity(OrderCompleteActivity.class, bundle);

                // Closing the host activity keeps the back button from returning to a form that
                // has already been submitted.
                getActivity().finish();
                break;
        }
    }

    /**
     * 提示提交订单dialog
     */
    private void showDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回编辑");
        dialog.setRightButton("确认提交");
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确定提交信息并立即预约");
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        // "Back to edit" only hides the dialog. "Confirm" sends the order request, whose
        // parameters initParams builds from the form at that moment.
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                loadData(API.GET_ECO_ORDER, true);
            }
        });
        dialog.show();
    }


    protected void startCountDownForNextSend() {
        // 60 seconds in total with a tick every second, and the previous timer is not cancelled.
        // Only the newest one is kept in timeCount, so only that one is stopped in onDestroyView.
        timeCount = new TimeCount(60 * 1000, 1000);// 构造CountDownTimer对象
        timeCount.start(); // 开始计时
    }

    /**
     * 选择时间后回调
     */
    @Override
    public void onTimeSelect(Date date) {
        // onClick sets isSelectFrom to true before showing the picker, so taps from this page take
        // this branch. A time earlier than minDate snaps to minDate, and any other time is kept as
        // picked.
        if (isSelectFrom) {
            if (date.before(minDate)) {
                refreshDate(minDate, true);
            } else if (date.after(toDate)) {
                refreshDate(date, true);
            } else {
                refreshDate(date, true);
            }

        } else {
            if (date.before(fromDate)) {
                refreshDate(fromDate, false);
            } else if (date.after(date)) {
                refreshDate(maxDate, false);
            } else {
                refreshDate(date, false);
            }

        }
    }

    /**
     * 刷新时间
     */
    private void refreshDate(Date date, boolean isFrom) {
        if (isFrom) {
            fromDate.setTime(date.getTime());
            String str = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_MD_HM);
            // The button shows the first nine characters of the month-day-time text followed by
            // "00". appointmentTime is taken from the full year-to-seconds format, so the request
            // is not cut short like the label.
            str = str.substring(0, 9) + "00";
            //当前预约时间
            et_yu_timer.setText(str);
            appointmentTime = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_HMS);
        } else {
            toDate.setTime(date.getTime());
            String str = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_MD_HM);
            str = str.substring(0, 9) + "00";
            //当前预约时间
            et_yu_timer.setText(str);
            appointmentTime = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_HMS);
        }
    }

    /**
     * The button ids are 0, 1, 2 and so on, in the order of skus. onCheckedChanged passes that id
     * to setUi as the list index, so with three specs, picking the second button calls setUi(1).
     */
    private void createRadioButton() {
        int index = 0;
        for (Skus skus : skus) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_radiobutton, null);
            radioButton.setText(skus.getSkuName());
            radioButton.setId(index);
            flowRadioGroup.addView(radioButton);
            // Checking the first button picks the first spec by default. All later buttons start
            // unchecked.
            if (index == 0) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            index++;
        }
    }

    /**
     * i must be a valid index into skus, which the ids from createRadioButton give.
     */
    private void setUi(int i) {
        device_name.setText(skus.get(i).getGoodsName());
        commodity_describe.setText(skus.get(i).getIntroduce());
        commodity_price.setText(skus.get(i).getPriceDescription());
        skuId = skus.get(i).getSkuId();

        // A null label clears the coupon text of the previous spec.
        if (skus.get(i).getLabel() != null) {
            coupon.setText(skus.get(i).getLabel());
        } else {
            coupon.setText("");
        }
        // The first image of the spec is shown on the page, and the whole list is kept for the
        // full-screen pager. A spec with no images shows the default picture and leaves imgs
        // empty, which makes configImage return at once.
        if (skus.get(i).getImgs().size() != 0) {
            ImageLoaderUtil.display(skus.get(i).getImgs().get(0).getUrl(), ivGoodsImg, options);
            imgs = new ArrayList<>();
            imgs.clear();
            imgs.addAll(skus.get(i).getImgs());
        } else {
            ImageLoaderUtil.display(null, ivGoodsImg, options);
            imgs = new ArrayList<>();
        }


    }

    /**
     * Checks the typed phone before asking for an SMS code. An empty or malformed number shows a
     * message and sends nothing.
     */
    private void checkBeforeGetCaptcha() {
        phone = et_phone_num.getText().toString();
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
     * 提交订单
     */
    private void submitOrder() {
        showDialog();
    }

    /**
     * The pages are rebuilt on every tap, so the list is emptied first. This keeps it from holding
     * the views of an earlier spec.
     */
    private void configImage() {
        viewContainer.clear();//每次都清空

        // The on-page image's position is saved before the overlay opens. Each full-screen page
        // animates back to it when tapped, and the first page grows out of it.
        infoTo = image_magnify.getInfo();
        List<Photo> photos = new ArrayList<Photo>();
        //商家没有上传图片时直接返回
        if (imgs.size() == 0) {
            return;
        }

        for (int i = 0; i < imgs.size(); i++) {
            Photo photo = new Photo();
            photo.setUrl(imgs.get(i).getUrl());
            photos.add(photo);
        }

        for (final Photo photo : photos) {
            final PhotoView img = new PhotoView(getActivity());
            img.enable();
            ImageLoaderUtil.display(photo.getUrl(), img);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a page fades the dark background, shrinks the image back to the
                    // saved spot, and only after that hides the overlay and shows the page content
                    // again.
                    mBg.startAnimation(out);
                    img.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                            ly_layout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            viewContainer.add(img);
        }
        // viewContainer is not empty here, because imgs was checked above and one view is added
        // for each image.
        viewContainer.get(0).animaFrom(infoTo);
        PagerAdapter mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // imgs and viewContainer have the same size, so every position has a prebuilt
                // view.
                return imgs.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view itself is the page key, which is why isViewFromObject only has
                // to compare identities.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        mPhotoPager.setAdapter(mAdapter);
        mPhotoPager.setCurrentItem(0);
        mIndicator.setViewPager(mPhotoPager);
        // The scroll content is hidden while the full-screen overlay is showing. The tap handler
        // above brings it back.
        ly_layout.setVisibility(View.GONE);
        mParent.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The checks run in a fixed order, and the first empty or invalid field stops the
                // submit with its own message.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_phone_num.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_auth_code.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(et_car_type.getText().toString())) {
                    showToast("请输入车驾号");
                    return;
                }
                // A frame number of 1 to 16 characters is rejected. An empty one was caught just
                // above, so only exactly 17 or more characters pass.
                if (et_car_type.getText().toString().length() > 0 && et_car_type.getText().toString().length() < 17) {
                    showToast("车驾号不足17位");
                    return;
                }
                if (TextUtils.isEmpty(et_yu_timer.getText().toString())) {
                    showToast("请输入预约时间");
                    return;
                }
                if (TextUtils.isEmpty(et_car_type1.getText().toString())) {
                    showToast("请输入车型");
                    return;
                }
                // A fault description is required only for car-repair merchants.
                if (merchantCategoryType == MerchantCategoryType.CarRepair) {
                    if (TextUtils.isEmpty(et_coutent.getText().toString())) {
                        showToast("请输入故障信息");
                        return;
                    }
                }

                //提交数据
                submitOrder();
                break;

            case R.id.get_code:
                checkBeforeGetCaptcha();
                break;
            case R.id.et_yu_timer:
                //点击弹出选择器
                pvTime.setTime(fromDate);
                isSelectFrom = true;
                pvTime.show();
                break;
            case R.id.image_magnify:
                //点击放大图片
                configImage();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        //根据选中的单选按钮设置UI
        setUi(i);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_maintain_detail;
    }

    /**
     * Stops the code-button countdown so that later ticks do not update the view of a destroyed
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Locks the code button while counting down and shows the seconds left. onFinish unlocks it
     * and puts back the original label.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            // 重新给Button设置文字
            get_code.setEnabled(true);
            get_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            get_code.setEnabled(false);
            // Integer division drops the fraction: 59,500 ms left shows as 59 seconds.
            String str = (millisUntilFinished / 1000) + "秒";
            get_code.setText(str + "后重试");

        }
    }
}
