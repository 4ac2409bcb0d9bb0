/*
 * Runs a purchase screen for training hours: the user picks a vehicle-type price entry, a lesson
 * and an hour count, sees the unit price and total, then confirms and pays. Startup chains three
 * requests through disposeResult (lessons, then prices, then hours) and builds the three radio
 * groups once the hour list has arrived. Confirming either creates an order, whose reply stores
 * orderId and calls onlinePay, or pays the stored order again. onlinePay fetches the chosen
 * channel's payment data and hands it to the base class pay methods, and changeUI clears orderId
 * whenever a radio selection changes.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.Hour;
import com.talsatix.ttxcclub.model.LessonHour;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.PriceHour;
import com.talsatix.ttxcclub.result.ResultBuyHourLesson;
import com.talsatix.ttxcclub.result.ResultGetAlipayInfo;
import com.talsatix.ttxcclub.result.ResultGetUnionpayInfo;
import com.talsatix.ttxcclub.result.ResultGetWXPayInfo;
import com.talsatix.ttxcclub.result.ResultTrainingHourLessonList;
import com.talsatix.ttxcclub.result.ResultTrainingHourList;
import com.talsatix.ttxcclub.result.ResultTrainingHourPriceList;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyClassHourTActivity extends ActPayBase implements View.OnClickListener {
    //微信
    private boolean isCheckWechat = false;
    // 支付宝
    private boolean isCheckAlipay = false;
    // 京东白条
    private boolean isCheckJingDong = false;
    //银联
    private boolean isCheckYinLian = false;
    /**
     * Stays "" until the create-order reply stores a server order id. After that, a repeated
     * confirmation pays this same order instead of creating a new one, until the selection changes.
     */
    private String orderId = "";
    /**
     * Sent unchanged as the payMethod field with every payment-info request and in the JD web page
     * bundle; nothing in this class reassigns it.
     */
    private int payMethod = 2;

    private FlowRadioGroup flowViewGroup1;
    private FlowRadioGroup flowViewGroup2;
    private FlowRadioGroup flowViewGroup3;
    private TextView tv_all_price;
    private TextView tv_real_price;
    private IconFontTextView wechatText;
    private IconFontTextView jingDongText;
    private IconFontTextView alipayText;
    private IconFontTextView yinLianText;
    private LinearLayout showWechat;
    private LinearLayout layout_show_jingdong;
    private LinearLayout layout_yin_lian;
    /**
     * Filled by the three startup requests. Each radio button's id is its index into the matching
     * list, so the listeners read entries back by checkedId.
     */
    private List<LessonHour> classList = new ArrayList<LessonHour>();
    private List<PriceHour> carTypeList = new ArrayList<PriceHour>();
    private List<Hour> hourList = new ArrayList<Hour>();
    private List<Map<String, Object>> skuData = new ArrayList<Map<String, Object>>();
    /**
     * Set from the checked price entry, which is the first entry by default, and sent with the
     * create-order request together with hour, lessonId and lessonName.
     */
    private String priceToken;
    private int hour;
    private String lessonId;
    private String lessonName;
    private String jdBaiTiaoRealPrice;
    /**
     * Unit price of the checked price entry; changeUI multiplies it by hour to get the total.
     */
    private float realPrice;
    private String realprice;
    private String originalPrice;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buy_class_hour;
    }

    @Override
    protected void init() {
        // Views and listeners must exist before the first load, because its reply chain ends in
        // createCheckBox, which adds buttons to the radio groups found in initView.
        initView();
        setListener();
        loadData(API.GET_TRAININGHOUR_LESSONLIST, true);
    }

    private void initView() {
        flowViewGroup1 = (FlowRadioGroup) findViewById(R.id.flow_radiogroup1);
        flowViewGroup2 = (FlowRadioGroup) findViewById(R.id.flow_radiogroup2);
        flowViewGroup3 = (FlowRadioGroup) findViewById(R.id.flow_radiogroup3);
        tv_all_price = (TextView) findViewById(R.id.tv_all_price);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        wechatText = (IconFontTextView) findViewById(R.id.payment_weixin);
        jingDongText = (IconFontTextView) findViewById(R.id.payment_jingdong);
        alipayText = (IconFontTextView) findViewById(R.id.payment_zhifubao);
        yinLianText = (IconFontTextView) findViewById(R.id.payment_yinlian);
        showWechat = (LinearLayout) findViewById(R.id.show_wechat);
        layout_show_jingdong = (LinearLayout) findViewById(R.id.layout_show_jingdong);
        layout_yin_lian = (LinearLayout) findViewById(R.id.layout_yin_lian);
        // WeChat starts as the selected channel, both by flag and by highlight, while the JD row
        // is hidden, so submit opens the confirmation without the user tapping a channel first.
        showWechat.setVisibility(View.VISIBLE);
        layout_show_jingdong.setVisibility(View.GONE);
        isCheckWechat = true;
        wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
    }

    private void setListener() {
        // The back button, the submit button and the four channel icons all route to onClick in
        // this activity.
        int[] ids = {R.id.company_profile_back, R.id.btn_submit, R.id.payment_yinlian, R.id.payment_weixin, R.id.payment_zhifubao, R.id.payment_jingdong};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void onlinePay() {
        // At most one flag is true, because each channel tap in onClick sets its own flag and
        // clears the other three; the first true flag picks the route. WeChat, Alipay and UnionPay
        // fetch payment data whose reply reaches disposeResult, while JD opens a web page with the
        // order id instead. If no flag is set, nothing happens.
        if (isCheckWechat) {
            loadData(API.GET_WWECHAT_INFO, true);
        } else if (isCheckAlipay) {
            loadData(API.GET_ALIPAY_INFO, true);
        } else if (isCheckJingDong) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putInt("payMethod", payMethod);
            switchActivity(JingDongWebViewActivity.class, bundle);
        } else if (isCheckYinLian) {
            loadData(API.GET_UNIONPAY_INFO, true);
        }
    }

    @Override
    protected void paySucceed() {
        // After the base class handles success, the user is sent to the main screen.
        super.paySucceed();
        switchActivity(MainActivity.class, null);
    }

    @Override
    protected void payFailed() {
        super.payFailed();
        showToast("支付失败");
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the request fields for each API before sending. The three payment-info calls share
        // orderId and payMethod, and create-order sends the current selections. Other APIs, such
        // as the three startup lists, go out with no extra fields.
        switch (param.getApi()) {
            case GET_WWECHAT_INFO:
                param.addParam("orderId", orderId); //订单号
                param.addParam("payMethod", payMethod);
                break;
            case GET_ALIPAY_INFO:
                param.addParam("orderId", orderId);
                param.addParam("payMethod", payMethod);
                break;
            case GET_UNIONPAY_INFO:
                param.addParam("orderId", orderId);
                param.addParam("payMethod", payMethod);
                break;
            case POST_TRAININGHOUR_CREATEORDER:
                param.addParam("priceToken", priceToken);
                param.addParam("hour", hour);
                param.addParam("lessonId", lessonId);
                param.addParam("lessonName", lessonName);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String dataJson) {
        // Each branch parses the reply. On a failed result it shows the server's message and
        // returns, which also stops the startup chain at that step.
        switch (api) {
            case GET_TRAININGHOUR_LESSONLIST: {
                ResultTrainingHourLessonList resultTrainingHourLessonList = fromJson(dataJson, ResultTrainingHourLessonList.class);
                if (!resultTrainingHourLessonList.isSuccess()) {
                    showToast(resultTrainingHourLessonList.getFriendlyMessage());
                    return;
                }
                // addAll appends to whatever the list already holds. The next list is requested
                // only after this one succeeds, all within the chain started in init.
                classList.addAll(resultTrainingHourLessonList.getData().getItems());
                loadData(API.GET_TRAININGHOUR_PRICELIST, false);
            }
            break;
            case GET_TRAININGHOUR_PRICELIST: {
                ResultTrainingHourPriceList resultTrainingHourPriceList = fromJson(dataJson, ResultTrainingHourPriceList.class);
                if (!resultTrainingHourPriceList.isSuccess()) {
                    showToast(resultTrainingHourPriceList.getFriendlyMessage());
                    return;
                }
                carTypeList.addAll(resultTrainingHourPriceList.getData().getItems());
                loadData(API.GET_TRAININGHOUR_HOURLIST, false);
            }
            break;
            case GET_TRAININGHOUR_HOURLIST: {
                ResultTrainingHourList resultTrainingHourList = fromJson(dataJson, ResultTrainingHourList.class);
                if (!resultTrainingHourList.isSuccess()) {
                    showToast(resultTrainingHourList.getFriendlyMessage());
                    return;
                }
                hourList.addAll(resultTrainingHourList.getData().getItems());
                // The hour list is the last of the three, so the buttons are built here, after all
                // three lists are filled.
                createCheckBox();
            }
            break;
            case GET_WWECHAT_INFO: {
                ResultGetWXPayInfo getWxPayInfo = fromJson(dataJson, ResultGetWXPayInfo.class);
                if (!getWxPayInfo.isSuccess()) {
                    showToast(getWxPayInfo.getFriendlyMessage());
                    return;
                }
                payByWechat(getWxPayInfo.getData());
            }
            break;
            case GET_ALIPAY_INFO: {
                ResultGetAlipayInfo getAlipayInfo = fromJson(dataJson, ResultGetAlipayInfo.class);
                if (!getAlipayInfo.isSuccess()) {
                    showToast(getAlipayInfo.getFriendlyMessage());
                    return;
                }
                payByAlipay(getAlipayInfo.getData());
            }
            break;
            case GET_UNIONPAY_INFO: {
                ResultGetUnionpayInfo getUnionpayInfo = fromJson(dataJson, ResultGetUnionpayInfo.class);
                if (!getUnionpayInfo.isSuccess()) {
                    showToast(getUnionpayInfo.getFriendlyMessage());
                    return;
                }
                payByUnionPay(getUnionpayInfo.getData());
            }
            break;
            case POST_TRAININGHOUR_CREATEORDER: {
                ResultBuyHourLesson resultBuyHourLesson = fromJson(dataJson, ResultBuyHourLesson.class);
                if (!resultBuyHourLesson.isSuccess()) {
                    showToast(resultBuyHourLesson.getFriendlyMessage());
                    return;
                }
                // The new order id must be stored before onlinePay, because initParams reads
                // orderId for the payment-info request and the JD route passes it in its bundle.
                orderId = resultBuyHourLesson.getData().getOrderId();
                onlinePay();
            }
        }
    }

    private void showDialog() {
        // A new dialog is built on every submit. The left button only hides it and leaves the
        // selections as they are.
        final CustomAlertDialog dialog = new CustomAlertDialog(BuyClassHourTActivity.this);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");

        TextView v2 = new TextView(BuyClassHourTActivity.this);
        v2.setGravity(Gravity.CENTER);
        v2.setTextSize(16f);
        v2.setText("是否确定提交信息并立即购买");
        v2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.addContentView(v2);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                // A non-empty orderId means an order already exists for the current selections, so
                // payment restarts on that order. Otherwise the create-order request runs first,
                // and its reply calls onlinePay.
                if (orderId != "") {
                    onlinePay();
                } else {
                    loadData(API.POST_TRAININGHOUR_CREATEORDER, true);
                }
            }
        });
        dialog.show();
    }

    /**
     * 动态生成车型和课程的单选按钮
     */
    @SuppressWarnings("ResourceType")
    private void createCheckBox() {
        //车型
        if (carTypeList.size() != 0) {
            // Builds one button per price entry and one per lesson, then the hour buttons. An
            // empty list hides its group and leaves its selection fields at their defaults.
            int j = 0;
            for (PriceHour priceHour : carTypeList) {
                RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton_buy_class, null);
                button.setText(priceHour.getCarTypeName());
                // The id is the list index, not a resource id, which is why the ResourceType
                // warning is suppressed; ids 0, 1, 2 map straight back to carTypeList positions in
                // the listener.
                button.setId(j);
                flowViewGroup1.addView(button);
                // The first entry is checked and its values are copied by hand, because the
                // listener is attached only after the loop and so does not fire for this default.
                if (j == 0) {
                    button.setChecked(true);
                    priceToken = carTypeList.get(j).getPriceToken();
                    realPrice = carTypeList.get(j).getRealPrice();
                }
                j++;
            }
            flowViewGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // checkedId is the index given by setId; for example, checking the second
                    // button reads carTypeList.get(1).
                    priceToken = carTypeList.get(checkedId).getPriceToken();
                    realPrice = carTypeList.get(checkedId).getRealPrice();
                    changeUI();
                }
            });
        } else {
            flowViewGroup1.setVisibility(View.GONE);
        }
        //课程
        if (classList.size() != 0) {
            // Lessons follow the same pattern: index ids, and the first entry is checked and
            // copied before the listener is set.
            int i = 0;
            for (LessonHour result : classList) {
                RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton_buy_class, null);
                button.setText(result.getLessonName());
                button.setId(i);
                flowViewGroup2.addView(button);
                if (i == 0) {
                    button.setChecked(true);
                    lessonId = classList.get(i).getLessonId();
                    lessonName = classList.get(i).getLessonName();
                }
                i++;
            }

            flowViewGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    lessonId = classList.get(checkedId).getLessonId();
                    lessonName = classList.get(checkedId).getLessonName();
                    changeUI();
                }
            });
        } else {
            flowViewGroup2.setVisibility(View.GONE);
        }
        // Hour buttons come last, so the changeUI call made for the default hour sees the default
        // price already set.
        createAdditionCheckBox();
    }

    /**
     * 生成学时按钮
     */
    @SuppressWarnings("ResourceType")
    private void createAdditionCheckBox() {
        // Builds the hour buttons the same way. An empty hour list hides the group, skips the
        // first changeUI call and leaves hour at 0.
        if (hourList.size() != 0) {
            int j = 0;
            for (Hour hour : hourList) {
                RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton_buy_class, null);
                button.setText(hour.getHour() + "");
                button.setId(j);
                flowViewGroup3.addView(button);
                if (j == 0) {
                    button.setChecked(true);
                    // The loop variable hour shadows the field, so the field is written through
                    // this.
                    this.hour = hourList.get(j).getHour();
                    // This is the screen's first changeUI call; it prints the default unit price
                    // and total once all three defaults are in place.
                    changeUI();
                }
                j++;
            }
            flowViewGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    hour = hourList.get(checkedId).getHour();
                    changeUI();
                }
            });
        } else {
            flowViewGroup3.setVisibility(View.GONE);
        }
    }

    public void changeUI() {
        // Any change in price, lesson or hour invalidates the stored order, so the next confirm
        // creates a new one.
        orderId = "";
        tv_real_price.setText("￥" + realPrice);
        // The total is hour times the float unit price, concatenated as is; for example, 10 hours
        // at 120.0 shows ￥1200.0.
        tv_all_price.setText("￥" + hour * realPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            // Only the Alipay, WeChat and UnionPay flags open the confirmation. Any other state,
            // including the JD flag, shows the prompt to choose a payment method.
            case R.id.btn_submit:
                if (isCheckAlipay) {
                    showDialog();
                    return;
                }
                if (isCheckWechat) {
                    showDialog();
                    return;
                }
                if (isCheckYinLian) {
                    showDialog();
                    return;
                }
                showToast("请选择支付方式");
                break;

            // Each channel tap sets its own flag, clears the other three and highlights only its
            // own icon, so exactly one channel stays selected.
            case R.id.payment_weixin:
                isCheckWechat = true;
                if (isCheckWechat) {
                    wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
                    alipayText.setTextColor(getResources().getColor(R.color.backC));
                    jingDongText.setTextColor(getResources().getColor(R.color.backC));
                    yinLianText.setTextColor(getResources().getColor(R.color.backC));
                    isCheckAlipay = false;
                    isCheckJingDong = false;
                    isCheckYinLian = false;
                }
                break;
            case R.id.payment_zhifubao:
                isCheckAlipay = true;
                if (isCheckAlipay) {
                    alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
                    wechatText.setTextColor(getResources().getColor(R.color.backC));
                    jingDongText.setTextColor(getResources().getColor(R.color.backC));
                    yinLianText.setTextColor(getResources().getColor(R.color.backC));
                    isCheckWechat = false;
                    isCheckJingDong = false;
                    isCheckYinLian = false;
                }
                break;
            case R.id.payment_jingdong:
                isCheckJingDong = true;
                if (isCheckJingDong) {
                    jingDongText.setTextColor(getResources().getColor(R.color.tvTitle));
                    alipayText.setTextColor(getResources().getColor(R.color.backC));
                    wechatText.setTextColor(getResources().getColor(R.color.backC));
                    yinLianText.setTextColor(getResources().getColor(R.color.backC));
                    isCheckAlipay = false;
                    isCheckWechat = false;
                    isCheckYinLian = false;
                }
                break;
            case R.id.payment_yinlian:
                isCheckYinLian = true;
                if (isCheckYinLian) {
                    yinLianText.setTextColor(getResources().getColor(R.color.tvTitle));
                    alipayText.setTextColor(getResources().getColor(R.color.backC));
                    wechatText.setTextColor(getResources().getColor(R.color.backC));
                    jingDongText.setTextColor(getResources().getColor(R.color.backC));
                    isCheckWechat = false;
                    isCheckJingDong = false;
                    isCheckAlipay = false;
                }
                break;
            default:
                break;
        }
    }
}
