/*
 * Shows one order fetched from the server and lets the user pay for it with WeChat or Alipay. The
 * screen shows the first item's image, description and price, plus the order total. init reads the
 * order id from the extras and requests GET_ORDER_INFO. initParams adds orderId to each request,
 * and payMethod to the two payment requests. disposeResult routes each response by its API. A
 * successful order response fills the views and selects WeChat. After a confirmation dialog,
 * onlinePay requests a payment string for whichever method is selected and passes the data to
 * payByWechat or payByAlipay. A successful payment closes the screen.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetAlipayInfo;
import com.talsatix.ttxcclub.result.ResultGetOrderInfo;
import com.talsatix.ttxcclub.result.ResultGetWXPayInfo;
import com.talsatix.ttxcclub.util.PriceUtils;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class PayForPartnerActivity extends ActPayBase implements View.OnClickListener {

    /**
     * Selection flags that onClick keeps mutually exclusive. Both stay false until the order info
     * succeeds, so onlinePay sends nothing before then unless the user taps a method.
     */
    private boolean isCheckWechat = false;
    private boolean isCheckAlipay = false;

    private IconFontTextView wechatText;
    private IconFontTextView alipayText;

    /**
     * Comes from the extras and is sent with every request. It stays null when the activity starts
     * without extras.
     */
    private String orderId;
    /**
     * These four are first read from the extras and then overwritten by the first item of the
     * order info response.
     */
    private String goodsName;
    private String skuName;
    private String priceDescription;
    private String imgUrl;
    /**
     * Bundle.getDouble returns 0.0 when the key is missing, so this is 0.0 rather than null in
     * that case.
     */
    private Double price;
    private int merchantId;
    private int fromActivity;

    private ImageView ivImg;
    private TextView tvDescription;
    private TextView tvPriceDes;
    private TextView tvPriceSum;

    private DisplayImageOptions options;

    /**
     * Sent unchanged as payMethod with both payment requests, whichever method is selected.
     */
    private int payMethod = 2;

    @Override
    protected void init() {
        // loadExtraData must run before the request, because initParams reads orderId.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ORDER_INFO, true);
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, every field keeps its default: null strings and zero numbers.
        if (extras == null) {
            return;
        }
        merchantId = extras.getInt("merchantId");
        goodsName = extras.getString("goodsName");
        skuName = extras.getString("skuName");
        priceDescription = extras.getString("priceDescription");
        imgUrl = extras.getString("imgUrl");
        orderId = extras.getString("orderId");
        price = extras.getDouble("price");
        fromActivity = extras.getInt("fromActivity");
    }

    private void initView() {
        // default_goods is shown while loading, for an empty URL and on failure. RGB_565 stores
        // two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        wechatText = (IconFontTextView) findViewById(R.id.payment_weixin);
        alipayText = (IconFontTextView) findViewById(R.id.payment_zhifubao);
        // Highlights WeChat from the start, although isCheckWechat only becomes true once the
        // order info arrives.
        wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
        ivImg = (ImageView) findViewById(R.id.iv_pay_img);
        tvDescription = (TextView) findViewById(R.id.tv_pay_description);
        tvPriceDes = (TextView) findViewById(R.id.tv_pay_price);
        tvPriceSum = (TextView) findViewById(R.id.tv_price_sum);
    }

    private void setListener() {
        int[] btnArray = new int[]{R.id.btn_pay_back, R.id.image_disagree, R.id.ll_pay_weixin,
                                   R.id.ll_pay_zhifubao, R.id.btn_next};
        for (int id : btnArray) {
            // Each id must exist in the layout, or findViewById returns null and this line throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ORDER_INFO:
                param.addParam("orderId", orderId);
                break;
            // Both payment requests carry the same two parameters. Only the API decides which
            // provider's payment data comes back.
            case GET_WWECHAT_INFO:
                param.addParam("orderId", orderId);
                param.addParam("payMethod", payMethod);
                break;
            case GET_ALIPAY_INFO:
                param.addParam("orderId", orderId);
                param.addParam("payMethod", payMethod);
                break;
            default:
                break;
        }

        // Every API is sent on, including ones with no case, which go without extra parameters.
        loadData(param);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_pay_weixin://微信
                // Selecting WeChat gives its label the tvTitle colour and Alipay's the backC
                // colour. It also clears the Alipay flag, so at most one method is selected.
                isCheckWechat = true;
                if (isCheckWechat) {
                    wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
                    alipayText.setTextColor(getResources().getColor(R.color.backC));
                    isCheckAlipay = false;
                }
                break;
            case R.id.ll_pay_zhifubao://支付宝
                // Mirror of the WeChat case: Alipay gets tvTitle, WeChat gets backC, and the
                // WeChat flag is cleared.
                isCheckAlipay = true;
                if (isCheckAlipay) {
                    wechatText.setTextColor(getResources().getColor(R.color.backC));
                    alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
                    isCheckWechat = false;
                }
                break;
            case R.id.btn_pay_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                // Payment always goes through the confirmation dialog first and never starts
                // directly from the button.
                showRePayDialog();
                break;
        }
    }

    /**
     * The message warns that online refunds are not supported. The left button's callback does
     * nothing, so only the right button leads to onlinePay.
     */
    private void showRePayDialog() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setLeftButton("返回编辑");
        customAlertDialog.setRightButton("确认支付");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("暂不支持线上退款，是否确认支付？");
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        customAlertDialog.addContentView(textView);
        customAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                onlinePay();
            }
        });
        customAlertDialog.show();
    }

    private void onlinePay() {
        // If neither flag is set, no request is sent and the tap has no effect.
        if (isCheckWechat) {//微信在线支付
            loadData(API.GET_WWECHAT_INFO, true);
        } else if (isCheckAlipay) {//支付宝在线支付
            loadData(API.GET_ALIPAY_INFO, true);
        }
    }


    @Override
    protected void disposeResult(API api, String result) {
        // The base class handles the response first. A null result then stops here.
        super.disposeResult(api, result);
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ORDER_INFO://获取订单信息
                ResultGetOrderInfo mResultGetOrderInfo = fromJson(result, ResultGetOrderInfo.class);
                if (!mResultGetOrderInfo.isSuccess()) {
                    showToast(mResultGetOrderInfo.getFriendlyMessage());
                    return;
                }
                // The total is the order's payment amount formatted by PriceUtils.m2 with a ¥
                // prefix.
                tvPriceSum.setText("￥" + PriceUtils.m2(mResultGetOrderInfo.getData().
                        getOrderInfo().getPaymentAmount()));
                // Only the first SKU of the first merchant order is shown. An order with no
                // merchant orders or no SKUs throws here.
                skuName = mResultGetOrderInfo.getData().getMerchantOrders().get(0).getOrderSkus()
                        .get(0).getSkuName();
                goodsName = mResultGetOrderInfo.getData().getMerchantOrders().get(0).getOrderSkus()
                        .get(0).getGoodsName();
                priceDescription = mResultGetOrderInfo.getData().getMerchantOrders().get(0)
                        .getOrderSkus().get(0).getPriceDescription();
                imgUrl = mResultGetOrderInfo.getData().getMerchantOrders().get(0).
                        getOrderSkus().get(0).getIcon();
                // Avoids repeating the goods name. For example, skuName "Blue Tee L" with
                // goodsName "Tee" shows just "Blue Tee L", while skuName "L" shows "Tee L".
                if (skuName.contains(goodsName)) {
                    tvDescription.setText(skuName);
                } else {
                    tvDescription.setText(goodsName + " " + skuName);
                }
                tvPriceDes.setText(priceDescription);
                // Makes WeChat the default method, matching the label highlighted in initView.
                isCheckWechat = true;
                ImageLoaderUtil.display(imgUrl, ivImg, options);
                break;
            case GET_WWECHAT_INFO://获取微信支付串
                ResultGetWXPayInfo resultWeChatPay = fromJson(result, ResultGetWXPayInfo.class);
                if (!resultWeChatPay.isSuccess()) {
                    showToast(resultWeChatPay.getFriendlyMessage());
                    return;
                }
                // The payment data from the server goes to the base class's payByWechat.
                payByWechat(resultWeChatPay.getData());
                break;
            case GET_ALIPAY_INFO:
                ResultGetAlipayInfo resultAlipayInfo = fromJson(result, ResultGetAlipayInfo.class);
                if (!resultAlipayInfo.isSuccess()) {
                    showToast(resultAlipayInfo.getFriendlyMessage());
                    return;
                }
                // The same as WeChat: a failure shows a toast, and a success passes the data to
                // payByAlipay.
                payByAlipay(resultAlipayInfo.getData());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_for_partner;
    }

    @Override
    protected void paySucceed() {
        // After the base class handles success, the screen closes. payFailed does not close it, so
        // the user stays on this screen.
        super.paySucceed();
        finish();
    }

    @Override
    protected void payFailed() {
        super.payFailed();
    }


    // 提交请求数据
    public String doPost(String url, List<NameValuePair> map) {
        String htmlCode = "";
        BufferedReader br = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            // The form fields are encoded as GBK, so the server must decode them the same way.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(map, "gbk");// 将请求内容编辑
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = null;
            StringBuffer sb = new StringBuffer("");
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
                htmlCode = line;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether or not the body was read, so the reader is also closed when
            // execute or readLine throws.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return htmlCode;
    }


}
