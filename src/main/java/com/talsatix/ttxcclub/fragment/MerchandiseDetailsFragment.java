/*
 * Shows one product's details and lets the user pick a spec, set a quantity, add it to the cart or
 * buy it at once. init reads the goods id, binds views and requests the detail. disposeResult
 * stores the spec list and builds one radio button per spec whose id is its list position, so
 * onCheckedChanged hands an index straight to setUi, which fills the page and sets the shared
 * skuId and imgsList. Cart and order requests go through loadData, with initParams adding their
 * fields from that state plus the quantity count. A created order opens a code page or an online
 * payment page, and tapping the header image opens a full-screen pager over the spec's images.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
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
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.OnlinePayAllActivity;
import com.talsatix.ttxcclub.activity.OrderTwoCodeActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.AuthTokenInvalidEvent;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.SkuSubmitInto;
import com.talsatix.ttxcclub.model.Skus;
import com.talsatix.ttxcclub.model.Tag;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetGoodsDetail;
import com.talsatix.ttxcclub.result.ResultOrderInfo;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.TagListView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class MerchandiseDetailsFragment extends DataLoadFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Read from the "goods_id" argument; stays null when the fragment has no arguments and is then
     * sent as is in the detail request.
     */
    private String goodsId;//商品id
    private DisplayImageOptions options;
    private PhotoView ivGoodsImg;
    private TextView coupon;//优惠券
    private FlowRadioGroup rg2;// 单选框
    private TextView goodsName;// 商品名称
    private TextView tvPriceDescription, tvIntroduce;// 商品价格
    private TagListView mTagListView;// 标签列表控件

    //商品评价
    private RatingBar rbavgScore;//评价的平均分
    private RadioButton rb1,rb2,rb3;

    private double price;//商品价格
    private String priceDes;//价格标签
    private String description;//商品描述
    private String imgUrl;//商品图片

    /**
     * Filled by the detail response; positions in this list are the ids of the spec radio buttons.
     */
    private List<Skus> skusList;// 商品规格

    private int purchaseCount;// 购买的数量
    private String extrainfo;
    private String orderId;// 生成的订单id
    /**
     * Set at the end of setUi for the selected spec and sent with both cart and order requests;
     * null until a spec is selected.
     */
    private String skuId;//主商品id
    private double zPrice;//支付金额

    private LinearLayout tenancy_no_detail,layout_buy_type_detail;
    /**
     * Replaced by a new list on every setUi call; an empty list means the selected spec has no
     * images, and the magnify tap then does nothing.
     */
    private List<Skus.Imgs> imgsList;
    /**
     * Geometry of the header image; pager images zoom out of it when opened and back into it when
     * tapped.
     */
    private Info infoTo;//放大


    private List<SkuSubmitInto> skuSubmitInto = new ArrayList<SkuSubmitInto>();
    private Map<String, Object> extraInfo = new HashMap<String, Object>();
    /**
     * Reused for every order request, so initParams clears skuInfo and skuData before filling
     * them; without that a second submit would send the spec twice.
     */
    private Map<String, Object> skuInfo = new HashMap<String, Object>();
    private List<Map<String, Object>> skuData = new ArrayList<Map<String, Object>>();

    /**
     * Quantity sent with cart and order requests, kept between 1 and 1000 by the plus and minus
     * buttons.
     */
    private int count = 1;// 购买的数量
    private int taste = 1;// 购买的口味类型

    // 设置动画
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    /**
     * Both fades last 500 ms (set in initView); out fades the pager backdrop when a full-screen
     * image is tapped to close.
     */
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);

    // 放大图片
    private PhotoView image_magnify;//头部大图
    private CirclePageIndicator mIndicator;
    private ViewPager mPhotoPager;
    private ScrollView ly_layout;//整体布局
    /**
     * mParent is the full-screen pager container, shown by configImage and hidden again when a
     * pager image finishes zooming back.
     */
    private View mParent;
    private View mBg;
    /**
     * Pages built by configImage, one per image; the adapter adds and removes these same instances
     * instead of creating new ones.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();// ViewPage的布局
    private ArrayList<String> titles = new ArrayList<String>();
    private final List<Tag> mTags = new ArrayList<Tag>();//标签数据

    private TextView buyCount;// 购买的数量
    private IconFontTextView count_reduce;

    @Override
    protected void init() {
        // Arguments are read before the detail request because initParams sends goodsId; views are
        // bound before listeners are attached to them.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    private void loadExtraData() {
        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        goodsId = data.getString("goods_id");//商品Id
    }

    private void initView() {
        count_reduce=(IconFontTextView)this.findViewById(R.id.count_reduce);
        ly_layout =(ScrollView)this.findViewById(R.id.ly_layout);
        // The scroll view stays hidden until the detail response brings at least one spec.
        ly_layout.setVisibility(View.GONE);
        tenancy_no_detail = (LinearLayout)this.findViewById(R.id.tenancy_no_detail);
        layout_buy_type_detail=(LinearLayout)this.findViewById(R.id.layout_buy_type_detail);

        // default_goods is shown while loading, for an empty URI and on failure; RGB_565 stores 2
        // bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        buyCount = (TextView) this.findViewById(R.id.buy_count);

        tvPriceDescription = (TextView)this.findViewById(R.id.tv_price_description);
        goodsName = (TextView)this.findViewById(R.id.tv_goods_name);
        rbavgScore = (RatingBar)this.findViewById(R.id.app_ratingbar);
        tvIntroduce = (TextView)this.findViewById(R.id.tv_introduce);
        coupon = (TextView)this.findViewById(R.id.tv_price_coupon);
        // ivGoodsImg and image_magnify bind the same view: it shows the selected spec's first
        // image and is also the view the pager animates from.
        ivGoodsImg = (PhotoView) this.findViewById(R.id.image_magnify);
        rg2 = (FlowRadioGroup)this.findViewById(R.id.flow_radiogroup);
        image_magnify = (PhotoView)this.findViewById(R.id.image_magnify);
        mPhotoPager = (ViewPager)this.findViewById(R.id.pager);
        // Page margin of 15 dp converted to pixels and truncated, e.g. 30 px at density 2.0.
        mPhotoPager.setPageMargin((int)(15*getResources().getDisplayMetrics().density));
        mIndicator = (CirclePageIndicator)this.findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = this.findViewById(R.id.parent);
        mBg = this.findViewById(R.id.bg);
    }

    private void setListener() {
        int ids[] = {R.id.add_shopping_car,  R.id.btn_submit_detail,
                R.id.count_reduce, R.id.count_add,R.id.image_magnify};

        for (int id : ids) {
            this.findViewById(id).setOnClickListener(this);
        }
        rg2.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_detail:// 立即购买
                // Only buying checks the login state; adding to the cart sends its request without
                // this check.
                if (!F.isLogin()) {
                    showAuthTokenInvalidDialog();
                } else {
                    showConfirmSubmitDialog();
                }
                break;
            case R.id.add_shopping_car:// 加入购物车
                loadData(API.POST_SHOPPINGCART_ADDSKU, false);
                break;
            case R.id.count_add:// 数量增加
                // The bound check caps the quantity at 1000; a tap at 1000 only redraws the same
                // number, and any increment leaves the minus sign black.
                if (count < 1000) {
                    count++;
                    if(count==1){
                        count_reduce.setTextColor(Color.GRAY);
                    }else{
                        count_reduce.setTextColor(Color.BLACK);
                    }

                }
                showCount(count);
                break;
            case R.id.count_reduce:// 数量降低
                // The floor is 1: going from 2 to 1 greys the minus sign, and a tap at 1 leaves
                // the count unchanged.
                if (count > 1) {
                    count--;
                    if(count==1){
                        count_reduce.setTextColor(Color.GRAY);
                    }else{
                        count_reduce.setTextColor(Color.BLACK);
                    }

                }
                showCount(count);

                break;

            case R.id.image_magnify:// 放大图片

                // imgsList is set only by setUi; an empty list means the selected spec has no
                // images to enlarge.
                if(imgsList.size()==0){
                    return;
                }
                ly_layout.setVisibility(View.GONE);
                configImage();
                break;

            default:
                break;
        }

    }

    /**
     * Offers re-login: the right button starts LoginActivity for a result with
     * AUTH_TOKEN_VALID_LOGIN, the left one posts AuthTokenInvalidEvent on the default EventBus for
     * its subscribers.
     */
    private void showAuthTokenInvalidDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.re_login);
        TextView text = new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setText(R.string.auth_token_invalid);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(text);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                switchActivityForResult(LoginActivity.class, RequestCode.AUTH_TOKEN_VALID_LOGIN, null);
            }

            @Override
            public void onLeftClick() {
                EventBus.getDefault().post(new AuthTokenInvalidEvent());
            }
        });
        dialog.show();
    }

    /**
     * Confirmation before an order is created; the left button does nothing, the right one calls
     * submitOrder.
     */
    private void showConfirmSubmitDialog() {

        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setLeftButton("返回编辑");
        dialog.setRightButton("确认提交");
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("是否确定提交信息并立即去支付");
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                submitOrder();
            }
        });
        dialog.show();
    }


    // 显示购买商品的数量
    private void showCount(int count) {
        // Concatenating with "" turns the int into text; passing the int itself to setText would
        // be taken as a string resource id.
        buyCount.setText("" + count);
    }

    @Override
    protected void initParams(MParam param) {
        // Each case adds the fields of one request type, then the filled param is handed to
        // loadData.
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL://商品详情
                 param.addParam("goodsId", goodsId);
                break;
            case POST_SHOPPINGCART_ADDSKU://添加购物车

                param.addParam("skuId", skuId);
                param.addParam("purchaseCount", count);
                param.addParam("extraInfo", extrainfo);
                break;
            case GET_ECO_ORDER://购物订单创建
                // Both containers are fields reused across submits, hence the clear before each
                // new order.
                skuInfo.clear();
                skuData.clear();
                // The order is built from the single selected spec rather than the cart, so no
                // phone number or SMS code is sent and isFromShoppingCart is false.
                param.addParam("mobileNum", null);//手机号
                param.addParam("shortMsgCode", null);//动态码
                param.addParam("isFromShoppingCart", false);

                // One-element skus list: the selected skuId, the current quantity and the
                // extraInfo map.
                skuInfo.put("skuId", skuId);
                skuInfo.put("purchaseCount", count);
                skuInfo.put("extraInfo", extraInfo);
                skuData.add(skuInfo);

                param.addParam("skus", skuData);

                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response leaves the screen unchanged; a failed detail result below also returns
        // without a message.
        if (response == null) {
            return;
        }
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:// 点击商品，获取商品的详细信息

                ResultGetGoodsDetail resultGetGoodsDetail = fromJson(response,
                        ResultGetGoodsDetail.class);
                if (!resultGetGoodsDetail.isSuccess()) {
                    return;
                }
                skusList = resultGetGoodsDetail.getData().getSkus();
                // The two size checks are independent: no specs shows the no-detail layout and
                // keeps the scroll view hidden, and exactly one spec hides the spec chooser since
                // there is nothing to choose.
                if(skusList.size()==0){
                    tenancy_no_detail.setVisibility(View.VISIBLE);

                }else{
                    ly_layout.setVisibility(View.VISIBLE);
                }
                if(skusList.size()==1){
                    layout_buy_type_detail.setVisibility(View.GONE);
                }
                createRadioButton();//创建导航按钮
                break;

            case POST_SHOPPINGCART_ADDSKU:// 添加商品到购物车

                // The server's friendly message is shown as a toast on both success and failure.
                Result resultAddShopcart = fromJson(response, Result.class);
                if (!resultAddShopcart.isSuccess()) {
                    showToast(resultAddShopcart.getFriendlyMessage());
                    return;
                }
                showToast(resultAddShopcart.getFriendlyMessage());
                break;

            case GET_ECO_ORDER:// 购物车订单的请求

                ResultOrderInfo resultGetEcoOrder = fromJson(response, ResultOrderInfo.class);
                if (!resultGetEcoOrder.isSuccess()) {
                    showToast(resultGetEcoOrder.getFriendlyMessage());
                    return;
                }

                orderId = resultGetEcoOrder.getData().getOrderId();//订单Id
                zPrice = resultGetEcoOrder.getData().getPaymentAmount();

                // An exact zero payment amount goes to OrderTwoCodeActivity, any other amount to
                // OnlinePayAllActivity; both receive the orderId and pay set to 1.
                if(zPrice==0){
                    Bundle bundle = new Bundle();
                    bundle.putInt("pay", 1);
                    bundle.putString("orderId", orderId);
                    switchActivity(
                            OrderTwoCodeActivity.class,
                            bundle);
                }else{
                    Bundle bundle=new Bundle();
                    bundle.putString("orderId", orderId);
                    bundle.putInt("pay", 1);
                    switchActivity(OnlinePayAllActivity.class, bundle);
                }

                break;
        }
    }

    //提交订单
    private void submitOrder() {
        loadData(API.GET_ECO_ORDER, true);
    }


    /**
     * Adds one radio button per spec with its list position as id and checks the first, e.g. three
     * specs give ids 0, 1 and 2 with 0 checked.
     */
    private void createRadioButton() {
        int num = 0;

        for (Skus skus : skusList) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(
                    getActivity()).inflate(R.layout.view_radiobutton, null);
            radioButton.setText(skus.getSkuName());
            // The id doubles as the index into skusList that onCheckedChanged passes to setUi.
            radioButton.setId(num);
            rg2.addView(radioButton);
            if (num == 0) {
                radioButton.setChecked(true);
            }
            num++;
        }

    }

//跳转不同的布局
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the list position assigned in createRadioButton, so it indexes skusList
        // directly.
        setUi(checkedId);
    }

    /**
     * Copies the spec at position num into the visible fields, replaces imgsList and sets skuId
     * last.
     */
    private void setUi(int num) {
        price = skusList.get(num).getPrice();//价格
        priceDes=skusList.get(num).getPriceDescription();//套餐（无使用价值）
        description = skusList.get(num).getIntroduce();
        // imgUrl is only updated when the spec has images, so otherwise it keeps the previous
        // spec's value.
        if(skusList.get(num).getImgs().size()!=0){
            imgUrl =skusList.get(num).getImgs().get(0).getUrl();//图片url
        }

        // A null label clears the coupon text of the previous spec.
        if (skusList.get(num).getLabel() != null) {
            coupon.setText(skusList.get(num).getLabel());//优惠券
        } else {
            coupon.setText("");
        }

        goodsName.setText(skusList.get(num).getGoodsName());//名称
        tvIntroduce.setText(skusList.get(num).getIntroduce());//描述
        tvPriceDescription.setText(skusList.get(num).getPriceDescription());//价格描述

        if ( skusList.get(num).getImgs().size()!=0) {
            // A fresh list per call, so the pager never shows images left from the previously
            // selected spec.
            imgsList = new ArrayList<>();
            imgsList.clear();
            imgsList.addAll(skusList.get(num).getImgs());
            com.vallazo.common.util.ImageLoaderUtil.display(skusList.get(num)
                    .getImgs().get(0).getUrl(), ivGoodsImg, options);

        } else {
            // With no images a null URI is passed, and the options show default_goods for an empty
            // URI.
            com.vallazo.common.util.ImageLoaderUtil.display(null, ivGoodsImg, options);
            imgsList = new ArrayList<>();

        }
        skuId=skusList.get(num).getSkuId();
    }

    private void configImage(){

        // Same view as the header image, so pages zoom from and back to where that image sits.
        infoTo = image_magnify.getInfo();

        List<Photo> datas = new ArrayList<Photo>();

        for(int i=0;i<imgsList.size();i++){
            Photo photo = new Photo();
            photo.setUrl(imgsList.get(i).getUrl());
            datas.add(photo);
        }
        // Cleared so pages from an earlier opening are not reused for the current spec.
        viewContainer.clear();
        for (Photo data : datas) {
            final PhotoView view = new PhotoView(getActivity());
            view.enable();
            com.vallazo.common.util.ImageLoaderUtil.display(data.getUrl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping a page fades the backdrop and zooms the image back to the header; when that
            // ends the pager is hidden and the detail scroll view shown again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mBg.startAnimation(out);

                    view.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                            ly_layout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }
        // Only the first page zooms in because the pager starts at position 0; onClick has already
        // returned on an empty imgsList, so index 0 exists.
        viewContainer.get(0).animaFrom(infoTo);

        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // imgsList and viewContainer have the same size, since one page is built per
                // image.
                return imgsList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt page; destroyItem removes it so it can be added again when
                // scrolled back into range.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object is the view itself, so identity comparison is enough.
                return arg0 == arg1;
            }
        });

        mPhotoPager.setCurrentItem(0);
        // The indicator dots follow the pager's current page.
        mIndicator.setViewPager(mPhotoPager);

        ly_layout.setVisibility(View.GONE);
        mParent.setVisibility(View.VISIBLE);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_merchandise_detail;
    }
}
