/*
 * Shows the order summary passed in by the caller, lets the user pick WeChat or Alipay, and starts
 * payment for that order. init reads the intent extras into fields, fills the header views and
 * total from them, and wires click handlers. The Next button calls onlinePay, which requests pay
 * info for the selected channel; initParams adds the order id and payMethod to that request.
 * disposeResult hands successful pay info to payByWechat or payByAlipay, and the outcome comes
 * back through paySucceed or payFailed. The two selection flags are shared by onClick and
 * onlinePay, and onClick keeps them from both being true.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetAlipayInfo;
import com.talsatix.ttxcclub.result.ResultGetWXPayInfo;
import com.talsatix.ttxcclub.result.ResultTestScan;
import com.talsatix.ttxcclub.util.ActivityUtils;
import com.talsatix.ttxcclub.view.IconFontTextView;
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

public class OnlinePaymentActivity extends ActPayBase implements View.OnClickListener {

	//顶部布局控件
	//控件
	private TextView tvPriceDes, tvDescription, tvCount, tvHeJi;
	private ImageView ivImg;
	private IconFontTextView yinlianText;
	private IconFontTextView wechatText;
	private IconFontTextView alipayText;


	//控件内容
	private String priceDes;
	private String imgUrl;
	private String description;
	private int count;
	private int taste;
	/**
	 * Unit price from the extras; initView multiplies it by count to build the displayed total.
	 */
	private Double price;
	/**
	 * initView compares this with "carWash" to choose how the header rows are filled, so the
	 * launching intent has to supply this extra.
	 */
	private String isCarWash;//洗车服务
	private String heji;
	private String shuliang;

	private boolean isCheckAlipay;//是否选中支付宝
	private boolean isCheckWechat = false; //是否选中微信

	private String orderId;
	/**
	 * Sent unchanged as payMethod with both the WeChat and the Alipay pay-info requests; nothing
	 * in this class assigns it again.
	 */
	private int payMethod = 2; //支付方式

	private DisplayImageOptions options;
	private int skuId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_payment;
    }

	/**
	 * initView reads count, price, priceDes and isCarWash to fill the views, so loadExtraData has
	 * to run before it.
	 */
	@Override
	protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        initView();
        setListener();
	}

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)return;
        taste = bundle.getInt("leixing");
        count = bundle.getInt("shuliang");
        description = bundle.getString("miaoshu");
        priceDes=bundle.getString("priceDescription");
        imgUrl = bundle.getString("imgUrl");
        orderId = bundle.getString("orderId");
        // getDouble returns 0.0 when the key is absent, and that value is autoboxed into price.
        price = bundle.getDouble("price");
        skuId = bundle.getInt("skuId");
        isCarWash = bundle.getString("carWash");
    }

    private void initView() {
        //预先设置默认图片
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

		//内容布局控件
		yinlianText=(IconFontTextView)findViewById(R.id.payment_yinlian);
		wechatText=(IconFontTextView)findViewById(R.id.payment_weixin);
		alipayText=(IconFontTextView) findViewById(R.id.payment_zhifubao);
        alipayText.setTextColor(getResources().getColor(R.color.tvTitle));

		//上面布局控件赋值
		ivImg=(ImageView)findViewById(R.id.online_pay_iv_img);
		tvPriceDes = (TextView) findViewById(R.id.price_tv_description);//描述
		tvCount = (TextView) findViewById(R.id.tv_count);//数量或服务项目
		tvDescription = (TextView) findViewById(R.id.tv_description);//规格
		tvHeJi = (TextView) findViewById(R.id.tv_heji);//合计
        // For car-wash orders the count row shows the service description and the spec row is
        // blanked; other goods show "数量X" plus the count in the count row and the description as
        // the spec.
        if(isCarWash.equals("carWash")){
            // count times price is a double, so with count 3 and price 25.0 the total reads
            // "￥75.0".
            heji = "￥"+count*price;//合计
            tvPriceDes.setText(priceDes);
            tvCount.setText(description);//内容
            tvDescription.setText("");//规格设为空
            tvHeJi.setText(heji);
        }else{
            heji = "￥"+count*price;//合计
            shuliang = "数量X"+count;
            tvCount.setText(shuliang);//数量
            tvDescription.setText(description);//规格
            tvHeJi.setText(heji);
            tvPriceDes.setText(priceDes);
        }
		// Alipay is the default channel, matching the highlight given to alipayText above, so
		// pressing Next without choosing requests Alipay info.
		isCheckAlipay = true;


        // Uses the placeholder options built above, so the default goods image shows while
        // loading, on failure and for an empty URL.
        ImageLoaderUtil.display(imgUrl,ivImg,options);

    }

    private void setListener() {
        // The back button, image_disagree, both payment rows and the Next button all route to this
        // activity's onClick.
        int[] ids = {R.id.payment_btn_back, R.id.image_disagree, R.id.payment_layout_weixin,R.id.payment_layout_zhifubao,
                R.id.btn_next
        };

        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Only the two pay-info requests get extra parameters; every request, including POST_TESTSCAN,
     * is then forwarded to loadData(param).
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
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
        loadData(param);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.payment_btn_back:
			onBackPressed();
			break;
		// Selecting WeChat highlights its label, dims the Alipay label and clears the Alipay flag;
		// the Alipay row below does the reverse.
		case R.id.payment_layout_weixin:
			isCheckWechat = true;
			if (isCheckWechat){
				wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
				isCheckAlipay= false;

			}
			break;
		case R.id.payment_layout_zhifubao:
			isCheckAlipay = true;
			if (isCheckAlipay){
				wechatText.setTextColor(getResources().getColor(R.color.backC));
                alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
				isCheckWechat= false;
			}
			break;
		case R.id.btn_next:
			onlinePay();
			break;
		default:
			break;
		}
	}


	/**
	 * 支付,支付完成，跳转到成功界面
	 */
	private void onlinePay() {

		// WeChat is tested first; if neither flag is set, nothing is requested.
		if (isCheckWechat) {
			loadData(API.GET_WWECHAT_INFO,true);

		} else if (isCheckAlipay) {
			loadData(API.GET_ALIPAY_INFO,true);
		}
	}

    @Override
    protected void disposeResult(API api, String result) {
        // The base class handles every result before the per-API handling below.
        super.disposeResult(api, result);
        if (result == null) return;
        switch (api) {
            // Result of the request fired from paySucceed; an unsuccessful response returns early
            // and no view is updated.
            case POST_TESTSCAN:
                ResultTestScan resultTestScan = fromJson(result, ResultTestScan.class);

                if (!resultTestScan.isSuccess())
                    return;

                resultTestScan.getData().getId();
                resultTestScan.getData().getState();
                break;
            case GET_WWECHAT_INFO:
                //如果获取微信信息失败，提示原因
                ResultGetWXPayInfo resultGetWXPayInfo=fromJson(result,ResultGetWXPayInfo.class);
                if (!resultGetWXPayInfo.isSuccess()) {
                    showToast(resultGetWXPayInfo.getFriendlyMessage());
                    return;
                }

                // Successful pay info goes to the inherited WeChat payment call; paySucceed and
                // payFailed below report the result to the user.
                payByWechat(resultGetWXPayInfo.getData());
                break;
            case GET_ALIPAY_INFO:
                //如果获取支付宝信息失败，提示原因
                ResultGetAlipayInfo resultGetAlipayInfo = fromJson(result,ResultGetAlipayInfo.class);
                if (!resultGetAlipayInfo.isSuccess()) {
                    showToast(resultGetAlipayInfo.getFriendlyMessage());
                    return;
                }

                payByAlipay(resultGetAlipayInfo.getData());
                break;
            default:
                break;
        }
    }
	
	/**
	 * 支付 成功
	 */
	@Override
	protected void paySucceed() {
		super.paySucceed();
		// POST_TESTSCAN is requested without a loading indicator, and the order id is passed on to
		// OrderTwoCodeActivity under the key "orderId".
		loadData(API.POST_TESTSCAN,false);
		Bundle extras = new Bundle();
		extras.putString("orderId", orderId);
		switchActivity(OrderTwoCodeActivity.class,extras);
		showToast("支付成功");
	}
	
	/**
	 * 支付 失败
	 */
	@Override
	protected void payFailed() {
		// Only adds a toast to the base handling; the selection flags are untouched, so pressing
		// Next again retries the same channel.
		super.payFailed();
		showToast("支付失败");
	}

	 /**
	  * Blocking form POST with parameters encoded as GBK. It returns the whole response body,
	  * each line ended by "\n", or "" if the body is empty or any exception occurs. On the main thread
	  * Android throws NetworkOnMainThreadException, which the catch absorbs, so the result is "".
	  */
	 public String doPost(String strUrl, List<NameValuePair> params1) {
	        String retSrc = "";
	        BufferedReader br = null;
	        try {
	            HttpClient client = new DefaultHttpClient();
	            HttpPost request = new HttpPost(strUrl);

	            // Form fields are percent-encoded as GBK, so the server has to decode them as GBK.
	            request.setEntity(new UrlEncodedFormEntity(params1, "gbk"));

	            @SuppressWarnings("deprecation")
	            HttpResponse response = client.execute(request);

	            // The response body is read with the platform default charset, not with GBK.
	            br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

	            StringBuffer sb = new StringBuffer("");
	            String line = "";
	            while ((line = br.readLine()) != null) {
	                sb.append(line + "\n");
	                // Lines are accumulated, e.g. a body "a\nb" yields "a\nb\n".
	            }
	            retSrc = sb.toString();

	            // The reader is closed here on success and again in finally; a second close on a
	            // BufferedReader has no effect.
	            br.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            // Covers the path where reading throws before the close inside the try runs.
	            if (br != null) {
	                try {
	                    br.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }

	        return retSrc;
	    }


}
