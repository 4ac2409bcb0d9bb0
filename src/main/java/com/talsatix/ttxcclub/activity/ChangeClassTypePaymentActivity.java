/*
 * Lets a user switch to a different class type and pay any price difference. On init it fetches
 * the current class name and the list of candidate classes (GET_CLASS_CHANGE). Picking a candidate
 * in the ChoiceBoxView stores its price token and real price, and switches between the pay and
 * no-pay layouts. Confirming creates an order from that token, and the returned orderId feeds the
 * payment-info request for whichever payment method is marked; the result is handed to the base
 * class pay methods. Request parameters are filled in initParams, and every response arrives in
 * disposeResult keyed by API.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.NewTrainPriceList;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultClassChangeCreateOrder;
import com.talsatix.ttxcclub.result.ResultClassChangeGet;
import com.talsatix.ttxcclub.result.ResultGetAlipayInfo;
import com.talsatix.ttxcclub.result.ResultGetUnionpayInfo;
import com.talsatix.ttxcclub.result.ResultGetWXPayInfo;
import com.talsatix.ttxcclub.util.ActivityUtils;
import com.talsatix.ttxcclub.view.ChoiceBoxView;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.dialog.OnNewClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class ChangeClassTypePaymentActivity extends ActPayBase implements View.OnClickListener {
    private TextView need_price;
    private TextView old_class_name;
    private TextView new_class_name;
    /**
     * Each payment-method click sets its own flag and clears the other three, and initView starts
     * with WeChat set. onlinePay tests them in the order WeChat, Alipay, JingDong, UnionPay, so
     * the first true flag decides the method.
     */
    private boolean isCheckWechat = false;
    private boolean isCheckAlipay = false;
    private boolean isCheckJingDong = false;
    private boolean isCheckYinLian = false;

    private IconFontTextView wechatText;
    private IconFontTextView jingDongText;
    private IconFontTextView alipayText;
    private IconFontTextView yinLianText;


    private LinearLayout showWechat;
    private LinearLayout layout_show_jingdong;
    private LinearLayout layout_yin_lian;

    /**
     * priceToken and realprice come from the chosen NewTrainPriceList entry. priceToken is the
     * only parameter sent when the order is created.
     */
    private String priceToken;
    private double realprice;
    private ChoiceBoxView ChoiceCarClass;
    private int drivingSchoolId;
    private int isMotorbike;

    private LinearLayout layout_no_pay;
    private LinearLayout layout_pay_need;

    private TextView tv_changeIntroduction;
    /**
     * Stays null until a GET_CLASS_CHANGE response succeeds; while it is null or empty the class
     * picker will not open.
     */
    private List<NewTrainPriceList> classTypes;
    private NewTrainPriceList lines;
    /**
     * An empty string means no order exists yet for the current selection. Each new pick resets
     * it, so a changed choice leads to a fresh order.
     */
    private String orderId = "";
    /**
     * Kept at 2 in this class. It is sent with every payment-info request and passed to the
     * JingDong activity.
     */
    private int payMethod = 2;//支付方式
    /**
     * Decides, once the order is created, whether to go on to online payment or straight back to
     * MainActivity.
     */
    private boolean isNeedPay = true;

    /**
     * Registers this activity with ActivityUtils, binds views and click listeners, then requests
     * the class-change data that fills the old class name and classTypes.
     */
    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(ChangeClassTypePaymentActivity.this);
        initView();
        setListener();
        loadData(API.GET_CLASS_CHANGE,true);
    }

    /**
     * Returns unchanged when the intent carries no extras. Otherwise it shows the WeChat row,
     * hides JingDong, and marks Alipay by both flag and colour.
     */
    private void loadExtraData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        showWechat.setVisibility(View.VISIBLE);
        layout_show_jingdong.setVisibility(View.GONE);
        isCheckAlipay = true;
        alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
    }

    private void initView() {
        need_price = (TextView) findViewById(R.id.need_price);
        old_class_name = (TextView) findViewById(R.id.old_class_name);
        new_class_name = (TextView) findViewById(R.id.new_class_name);
        tv_changeIntroduction = (TextView) findViewById(R.id.tv_changeIntroduction);

        wechatText = (IconFontTextView) this.findViewById(R.id.payment_weixin);
        jingDongText = (IconFontTextView) this.findViewById(R.id.payment_jingdong);
        alipayText = (IconFontTextView) this.findViewById(R.id.payment_zhifubao);
        yinLianText = (IconFontTextView) this.findViewById(R.id.payment_yinlian);
        showWechat = (LinearLayout) findViewById(R.id.show_wechat);
        layout_show_jingdong = (LinearLayout) findViewById(R.id.layout_show_jingdong);
        layout_yin_lian = (LinearLayout) findViewById(R.id.layout_yin_lian);

        // With the JingDong row hidden, its method cannot be tapped by default.
        layout_show_jingdong.setVisibility(View.GONE);

        layout_pay_need = (LinearLayout) findViewById(R.id.layout_pay_need);
        layout_no_pay = (LinearLayout) findViewById(R.id.layout_no_pay);
        // The screen starts in the pay-needed state. The picker callback flips it once a class
        // with a non-positive price is chosen.
        layout_no_pay.setVisibility(View.GONE);
        layout_pay_need.setVisibility(View.VISIBLE);
        //设置默认选择微信支付
        showWechat.setVisibility(View.VISIBLE);
        layout_show_jingdong.setVisibility(View.GONE);
        isCheckWechat = true;
        wechatText.setTextColor(getResources().getColor(R.color.tvTitle));

        // The callback casts the picked Object to NewTrainPriceList, so the list given to
        // setDrivingSchools must hold only that type.
        ChoiceCarClass = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object items) {
                lines = (NewTrainPriceList) items;
                new_class_name.setText(lines.getTrainPriceName());
                priceToken = lines.getPriceToken();
                realprice = lines.getRealPrice();
                need_price.setText("￥" + realprice);
                // The server text carries literal backslash-n pairs. Turning them into real
                // newline characters makes the TextView break lines there.
                tv_changeIntroduction.setText(lines.getChangeIntroduction().replace("\\n", "\n"));
                // Clearing the order here means an order made for an earlier selection is never
                // paid for this one; showDialog will create a new order instead.
                orderId = "";
                // A real price of zero or below needs no payment. For example, realprice 0.0 sets
                // isNeedPay false, so layout_no_pay shows and layout_pay_need hides, while 150.0
                // does the reverse.
                if (realprice <= 0) {
                    isNeedPay = false;
                } else {
                    isNeedPay = true;
                }
                layout_no_pay.setVisibility(isNeedPay ? View.GONE : View.VISIBLE);
                layout_pay_need.setVisibility(isNeedPay ? View.VISIBLE : View.GONE);
            }
        });


    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_change_class_type_payment;
    }

    private void setListener() {
        // Every id listed must exist in the inflated layout, because findViewById returning null
        // would throw on setOnClickListener.
        int[] ids = {
                R.id.payment_btn_back, R.id.payment_yinlian,R.id.new_class_name, R.id.btn_commit, R.id.payment_weixin,
                R.id.payment_zhifubao, R.id.payment_jingdong,R.id.layout_new_class,R.id.btn_next
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(ChangeClassTypePaymentActivity.this);
        }
    }

    /**
     * Adds parameters by API. The three payment-info requests send orderId and payMethod, order
     * creation sends priceToken, and any other API adds nothing. The filled MParam then goes to
     * loadData.
     */
    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_WWECHAT_INFO:
                mParam.addParam("orderId",orderId);
                mParam.addParam("payMethod",payMethod);
                break;
            case GET_ALIPAY_INFO:
                mParam.addParam("orderId",orderId);
                mParam.addParam("payMethod",payMethod);
                break;
            case GET_UNIONPAY_INFO:
                mParam.addParam("orderId",orderId);
                mParam.addParam("payMethod",payMethod);
                break;
            case POST_CLASS_CHANGE_CREATEORDER:
                mParam.addParam("priceToken",priceToken);
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_btn_back:
                onBackPressed();
                break;
            case R.id.btn_commit:
                showDialogNoPay();
                break;
            case R.id.layout_new_class:
            case R.id.new_class_name:
                // The picker only opens after GET_CLASS_CHANGE has returned a non-empty list.
                if (classTypes==null|| classTypes.size()==0) {
                    return;
                }
                // The picker receives a copy, so changes it makes to its list leave classTypes
                // intact.
                List<NewTrainPriceList> tempClassTypes = new ArrayList<NewTrainPriceList>();
                tempClassTypes.addAll(classTypes);
                ChoiceCarClass.setDrivingSchools(tempClassTypes);
                ChoiceCarClass.show();
                break;
            case R.id.btn_next:
                // The label is compared with its initial text. Until a pick replaces it, the user
                // gets a toast and no dialog appears.
                if (new_class_name.getText().toString().equals("请选择")){
                    showToast("请选择您要更换的新班型");
                    return;
                }
                showDialog();
                break;
            // Each method click gives its own icon the tvTitle colour and the other three backC,
            // keeping the highlight in step with the flags.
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

    /**
     * Used by btn_commit. The right button always requests a new order, whatever orderId holds,
     * and the left button only hides the dialog.
     */
    private void showDialogNoPay() {

        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");


        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(16);
        content.setText("是否确定变更班型?");
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(content);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {

                loadData(API.POST_CLASS_CHANGE_CREATEORDER,true);
            }
        });
        dialog.show();
    }

    /**
     * Used by btn_next. The right button pays at once when an order already exists for the current
     * selection; otherwise it creates one, and disposeResult then continues to onlinePay if
     * payment is needed.
     */
    private void showDialog() {

        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");

        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(16);
        content.setText("是否确定变更班型?");
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(content);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                if (orderId!="") {
                    onlinePay();
                }else {
                    loadData(API.POST_CLASS_CHANGE_CREATEORDER,true);
                }
            }
        });
        dialog.show();
    }

    /**
     * 在线支付
     */
    private void onlinePay() {
        // If no flag is set, nothing is requested. JingDong makes no server call here: it opens
        // JingDongWebViewActivity with orderId and payMethod in a bundle.
        if (isCheckWechat){
            loadData(API.GET_WWECHAT_INFO,true);
        }else if (isCheckAlipay){
            loadData(API.GET_ALIPAY_INFO,true);
        }else if(isCheckJingDong){
            Bundle bundle =new Bundle();
            bundle.putString("orderId",orderId);
            bundle.putInt("payMethod", payMethod);
            switchActivity(JingDongWebViewActivity.class,bundle);
        }else if(isCheckYinLian){
            loadData(API.GET_UNIONPAY_INFO,true);
        }
    }

    /**
     * Each case parses the JSON into its own result type. On failure it shows the server's
     * friendly message; on success it acts on the data. A null result is ignored.
     */
    @Override
    protected void disposeResult(API api, String result) {
        if(result == null) return;
        switch (api) {
            case GET_WWECHAT_INFO:
                ResultGetWXPayInfo wxPayResult = fromJson(result, ResultGetWXPayInfo.class);
                if (!wxPayResult.isSuccess()){
                    showToast(wxPayResult.getFriendlyMessage());
                }else {
                    // The WeChat, Alipay and UnionPay cases hand their data to the matching
                    // ActPayBase method, which reports back through paySucceed or payFailed.
                    payByWechat(wxPayResult.getData());
                }
                break;
            case GET_ALIPAY_INFO:
                ResultGetAlipayInfo alipayResult = fromJson(result, ResultGetAlipayInfo.class);
                if (!alipayResult.isSuccess()){
                    showToast(alipayResult.getFriendlyMessage());
                }else {
                    payByAlipay(alipayResult.getData());
                }
                break;
            case GET_UNIONPAY_INFO:
                ResultGetUnionpayInfo unionpayResult = fromJson(result, ResultGetUnionpayInfo.class);
                if (!unionpayResult.isSuccess()){
                    showToast(unionpayResult.getFriendlyMessage());
                }else {
                    payByUnionPay(unionpayResult.getData());
                }
                break;
            case GET_CLASS_CHANGE:
                ResultClassChangeGet getResult = fromJson(result, ResultClassChangeGet.class);
                if (!getResult.isSuccess()){
                    showToast(getResult.getFriendlyMessage());
                }else {
                    old_class_name.setText(getResult.getData().getOldTrainPriceName());
                    // Replaces the candidate list with the server's list. This is what enables the
                    // picker in onClick.
                    classTypes = getResult.getData().getNewTrainPriceList();
                }
                break;
            case POST_CLASS_CHANGE_CREATEORDER:
                ResultClassChangeCreateOrder postResult = fromJson(result, ResultClassChangeCreateOrder.class);
                if (!postResult.isSuccess()){
                    showToast(postResult.getFriendlyMessage());
                }else {
                    // orderId is stored before branching, so a later confirm in showDialog reuses
                    // it to pay rather than creating a second order.
                    orderId=postResult.getData().getOrderId();
                    // Uses the isNeedPay value from the most recent pick. A free class change
                    // skips payment, shows the server message and returns to MainActivity.
                    if(isNeedPay) {
                        onlinePay();
                    }else {
                        showToast( postResult.getFriendlyMessage());
                        switchActivity(MainActivity.class, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调用支付成功
     */
    @Override
    protected void paySucceed(){
        super.paySucceed();
        switchActivity(MainActivity.class,null);
    }
    /**
     * 调用支付失败
     */
    @Override
    protected void payFailed(){
        super.payFailed();
        showToast("支付失败");
    }
    /**
     * 上传提交
     */
    public String doPost(String actionURL, List<NameValuePair> pairs) {
        String retMsg = "";
        BufferedReader in = null;

        try {
            // 取得HttpClient对象
            HttpClient httpClient = new DefaultHttpClient();
            // 请求HttpPost对象
            HttpPost httpPost = new HttpPost(actionURL);
            // 使用NameValuePair来保存要传递的Post参数
            UrlEncodedFormEntity fentity = new UrlEncodedFormEntity(pairs, "gbk");
            // 设置字符集
            // 设置参数实体
            httpPost.setEntity(fentity);
            // 获取HttpResponse实例
            HttpResponse httpResp = httpClient.execute(httpPost);
            in = new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line;
            // 返回最后读取的一行
            while ((line = in.readLine()) != null) {
                sb.append(line + "\n");
                // Each line overwrites retMsg, so after the loop it holds the final line. If an
                // exception interrupts reading, it holds the last line read before the exception.
                retMsg = line;
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the reader when an exception skipped the close inside the
            // try.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return retMsg;
    }


}
