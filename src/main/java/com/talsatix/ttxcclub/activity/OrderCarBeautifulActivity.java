/*
 * Loads one order by the id passed in the intent and shows its first item together with the
 * appointment details stored with it. init reads the id, binds the views and requests
 * GET_ORDER_INFO. initParams adds the id to that request, and disposeResult fills the views from
 * the response. Only the first SKU of the first merchant order is shown; its extraInfo string is
 * parsed with Gson into the nested ExtraInfo type for the name, phone and appointment time rows.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.OrderSkus;
import com.talsatix.ttxcclub.result.ResultGetOrderInfo;
import com.google.gson.Gson;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class OrderCarBeautifulActivity extends DataLoadActivity implements View.OnClickListener {
    //头布局
    private TextView tvOrderId;

    //购买详情布局
    private ImageView img;
    private TextView goodsName;
    private TextView goodsType;
    private TextView goodsPrice;
    private LinearLayout layout_detail;

    //故障留言布局
    private TextView tv_phonenum_call;
    private LinearLayout layout_car_fault_message;

    private TextView name;
    private TextView phoneNum;
    private TextView date;

    /**
     * Read from the extras in loadExtraData; it is sent with GET_ORDER_INFO and also shown as the
     * order number.
     */
    private String orderId;
    private DisplayImageOptions options;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_car_beautiful;
    }

    /**
     * The request is issued last so that orderId and the views are set before its parameters are
     * built and its result is shown.
     */
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ORDER_INFO,true);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)return;
        orderId = bundle.getString("orderId");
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

        tvOrderId = (TextView)findViewById(R.id.tv_order_number);

        //购买详情布局
        img = (ImageView) findViewById(R.id.id_img_goodsimg);//图片
        goodsName = (TextView) findViewById(R.id.id_tv_goods_name);
        goodsType = (TextView) findViewById(R.id.id_tv_someinfo);
        goodsPrice = (TextView) findViewById(R.id.id_tv_goods_price);

        //故障留言
        name = (TextView) findViewById(R.id.tv_name);//姓名
        phoneNum = (TextView) findViewById(R.id.tv_phonenum);//电话
        date = (TextView) findViewById(R.id.tv_date);
        img = (ImageView)findViewById(R.id.id_img_goodsimg);//商品图片

        tv_phonenum_call = (TextView)findViewById(R.id.tv_phonenum_call);//拨打的电话

        layout_detail = (LinearLayout)findViewById(R.id.layout_detail);//购买详情布局
    }

    private void setListener() {

        int[] ids ={R.id.order_server_back};

        for (int id : ids){
            (findViewById(id)).setOnClickListener(this);
        }
    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ORDER_INFO:
                param.addParam("orderId",orderId);
                break;
            default:
                break;
        }
        // Every request is forwarded here, whether or not a parameter was added.
        loadData(param);

    }

    @Override
    protected void disposeResult(API api, String result) {
        // Null and unsuccessful results are dropped without a message, leaving the views as laid
        // out.
        if(result==null)return;
        switch (api){
            case GET_ORDER_INFO:
                ResultGetOrderInfo resultGetOrderInfo = fromJson(result,ResultGetOrderInfo.class);
                if (!resultGetOrderInfo.isSuccess()) return;

                //额外信息
                Gson gson = new Gson();
                // Takes index 0 at both levels, so the response has to hold at least one merchant
                // order with at least one SKU.
                OrderSkus os = (resultGetOrderInfo.getData().getMerchantOrders().get(0)).getOrderSkus().get(0);
                // extraInfo is a JSON string inside the SKU; Gson returns null for a null or empty
                // string, and the extraInfo null check further down covers that case.
                ExtraInfo extraInfo = gson.fromJson(os.getExtraInfo(),ExtraInfo.class);

                //控件赋值
                tvOrderId.setText("订单号："+orderId);//订单号


                // Name, SKU name and price text come from the response SKU, while the order number
                // above comes from the intent.
                goodsName.setText(resultGetOrderInfo.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getGoodsName());
                goodsType.setText(resultGetOrderInfo.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getSkuName());
                goodsPrice.setText(resultGetOrderInfo.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getPriceDescription());
                //图片控件
                if (resultGetOrderInfo.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getIcon()!=null
                        &&!resultGetOrderInfo.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getIcon().isEmpty()){
                    //如果不为空
                    ImageLoaderUtil.display(this
                            , resultGetOrderInfo.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getIcon(), img,options);
                }else{
                    //如果空穿null,显示默认图片
                    ImageLoaderUtil.display(this,null,img,options);
                }


                //故障留言控件
                if (extraInfo != null) {
                    // Only reached when extraInfo parsed to an object; a key missing from the JSON
                    // leaves its field null, and setText(null) shows an empty row.
                    name.setText(extraInfo.getName());
                    phoneNum.setText(extraInfo.getMobileNum());
                    date.setText(extraInfo.getAppointmentTime());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.order_server_back:
                onBackPressed();
                // finish runs after onBackPressed, so the activity is closed either way.
                finish();
                break;
            default:
                break;
        }
    }

    //接收参数数据
    public class ExtraInfo {
        /**
         * Gson fills these fields by name, so they must match the keys in the SKU's extraInfo
         * JSON.
         */
        private String appointmentTime;
        private String name;
        private String mobileNum;

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobileNum() {
            return mobileNum;
        }


        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }
    }
}
