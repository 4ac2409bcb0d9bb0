/*
 * Shows the campus-consumption menu with a rotating banner strip and sends each tap to the right
 * screen by chaining server requests. Each request is named by an API constant. initParams adds
 * that request's fields from the activity's fields and passes it to loadData, and disposeResult
 * parses the reply for the same API. displayPosition, MerchantType, merchantId,
 * merchantGoodsCategoryId and nextPageTital are set before a request and read again both when its
 * parameters are built and when its reply is handled. A shop tap walks from merchants to goods
 * categories to goods and opens a screen at the first level with several entries.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BannerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.Items;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetMerchantByType;
import com.talsatix.ttxcclub.result.ResultGoodsList;
import com.talsatix.ttxcclub.result.ResultMerchantCategoryList;
import com.talsatix.ttxcclub.view.AutoFlowView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/*校园消费 */
public class SchoolConsumeActivity1 extends DataLoadActivity implements View.OnClickListener {


    // 页面列表数据
    private List<Banner> bannerList;
    /**
     * Wraps bannerList itself, so new banners appear by refilling that list and calling
     * notifyDataSetChanged, not by replacing the adapter.
     */
    private BannerAdapter bannerAdapter;

    // 显示广告的控件
    private AutoFlowView mAutoFlowView;

    //显示图片的配置
    private  DisplayImageOptions options;

    //商铺id
    private  int merchantId,merchantGoodsCategoryId;
    // 下一页标题
    private  String nextPageTital,merchantTitle;
    //下一页takenId
    private String takenId = "";
    //获取广告请求吗
    private int displayPosition = 7;
    //商铺类型
    private  int MerchantType;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_school_consume1;
    }


    /**
     * Views and listeners are set up before the first banner request, because that request's reply
     * fills bannerAdapter and may show mAutoFlowView.
     */
    @Override
    protected void init() {
        initView();
        setListener();


        // The first banner request uses the starting displayPosition. Its reply is handled as
        // campus banners only when that value equals the CAMPUS position.
        loadData(API.BANNER_LIST,false);
    }


    /**
     * 初始化View
     */
    private void initView() {
        //初始化广告集合
        bannerList = new ArrayList<>();
        //初始化广告控件
        mAutoFlowView = (AutoFlowView) findViewById(R.id.prepare_exam_view_flow);
        // Stays hidden until a campus banner reply brings at least one banner, so an empty strip
        // takes no layout space.
        mAutoFlowView.setVisibility(View.GONE);
        //设置变量
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((F.mDisplayWidth) * 5.0 / 12.0));
        // The height is 5/12 of F.mDisplayWidth, truncated to int. For example, a width of 1080
        // gives 1080 * 5 / 12 = 450 pixels.
        mAutoFlowView.setLayoutParams(lp);
        //广告适配器
        bannerAdapter = new BannerAdapter(this, bannerList);
        mAutoFlowView.setAdapter(bannerAdapter);


    }

    /**
     * 初始化点击事件
     */
    private void setListener() {
        // The back button and the four shop tiles all route to onClick below. Each id must exist
        // in the layout, because findViewById's result is used without a null check.
        int[] resIds = new int[]{R.id.setting_btn_back, R.id.layout_school_consume_outdoorsell,
                R.id.layout_school_consume_restaurant,R.id.layout_school_consume_coffeehouse,
                R.id.layout_school_consume_convenientstore};
        for (int id:resIds){
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * View点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.setting_btn_back:// 返回键
                onBackPressed();
                break;
            // Outdoor sale goes through the banner request instead of the merchant list.
            // displayPosition switches to OUTSELL, so the reply decides whether to open
            // OutSellPublicActivity.
            case R.id.layout_school_consume_outdoorsell:// 室外售卖
                displayPosition=BannerDisplayPosition.OUTSELL.getPosition();
                loadData(API.BANNER_LIST,false);
                break;
            // Each shop tile stores its category type in MerchantType. initParams sends that
            // value, and setNextPageTital later turns it into the next screen's title.
            case R.id.layout_school_consume_restaurant:// 餐厅
                MerchantType=MerchantCategoryType.Restaurant;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                break;
            case R.id.layout_school_consume_coffeehouse:// 咖啡厅
                MerchantType=MerchantCategoryType.CoffeeHouse;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                break;
            case R.id.layout_school_consume_convenientstore:// 便利店
                MerchantType=MerchantCategoryType.ConvenientStore;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                break;
        }
    }
    @Override
    protected void initParams(MParam params) {

        // Adds only the fields the given API needs. An API not listed here is still passed on to
        // loadData, with no added fields.
        switch (params.getApi()){
            case BANNER_LIST:
                params.addParam("displayPosition", displayPosition);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("merchantCategoryType",MerchantType);
                break;
            case GET_MERCHANT_GOODS_CATEGORY:
                params.addParam("merchantId", merchantId);
                break;
            case POST_GOODS_LIST:
                // takenId is never reassigned in this activity, so every goods request starts from
                // the first page.
                params.addParam("takenId",takenId);
                // Two goods are enough for disposeResult to tell a single item, which opens its
                // details, from several, which open the category list.
                params.addParam("takeCount", 2);
                params.addParam("merchantId", merchantId);
                params.addParam("merchantGoodsCategoryId", merchantGoodsCategoryId);
                break;
        }
        loadData(params);
    }

    /**
     * 界面活动时，开启广告滚动
     */
    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the activity is in front. It starts here and stops in
        // onStop.
        mAutoFlowView.startAutoScroll();
    }

    /**
     * 广告不滚动
     */
    @Override
    public void onStop() {
        super.onStop();
        mAutoFlowView.stopAutoScroll();
    }

    /**
     * 返回内容
     */
    @Override
    protected void disposeResult(API api, String result) {

        // A null reply is ignored and the screen stays as it was. A reply not marked successful is
        // also dropped below, with no toast.
        if (result == null) {
            return;
        }
        switch (api) {
            case BANNER_LIST:
                // 解析广告集合
                ResultBannerList bannerListBean = fromJson(result, ResultBannerList.class);
                if (!bannerListBean.isSuccess()) {
                    return;
                }
                final List<Banner> bannerList2 = bannerListBean.getData().getBanners();
                // Campus banners replace the whole list. If the reply has no banners, the list is
                // emptied but the strip keeps whatever visibility it already had.
                if (this.displayPosition == BannerDisplayPosition.CAMPUS.getPosition()) {// 校园消费广告
                    this.bannerList.clear();
                    if (bannerList2 != null && bannerList2.size() > 0) {
                        this.bannerList.addAll(bannerList2);
                        mAutoFlowView.setVisibility(View.VISIBLE);
                    }
                    // 更新广告适配器
                    bannerAdapter.notifyDataSetChanged();
                } else if (this.displayPosition == BannerDisplayPosition.OUTSELL.getPosition()) {//室外售卖广告
                    if(bannerList2==null||bannerList2.size()==0){
                        showToast("正在建设中");
                        break;
                    }
                    switchActivity(OutSellPublicActivity.class,null);
                    // Resets displayPosition so the next banner reply is treated as campus banners
                    // again.
                    displayPosition=BannerDisplayPosition.CAMPUS.getPosition();
                } else if (this.displayPosition == BannerDisplayPosition.LADDER.getPosition()) {//梯子发布广告
                    if(bannerList2==null||bannerList2.size()==0){
                        showToast("正在建设中");
                        break;
                    }
                    switchActivity(LadderPublicActivity.class,null);
                    displayPosition=BannerDisplayPosition.CAMPUS.getPosition();
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType getMerchantByTypeBean = fromJson(result, ResultGetMerchantByType.class);
                if (!getMerchantByTypeBean.isSuccess()) {
                    return;
                }
                final List<ResultGetMerchantByType.Data> getMerchantByTypeList= getMerchantByTypeBean.getData();
                // A null or empty merchant list shows the under-construction toast. One merchant
                // skips the merchant list screen. Several merchants open MerchantActivity with the
                // type and a title derived from it.
                if(getMerchantByTypeList==null){
                    showToast("正在建设中");
                }else{
                    if(getMerchantByTypeList.size()==1){
                        // Stored so that initParams sends it with the category request that
                        // follows.
                        merchantId=getMerchantByTypeList.get(0).getMerchantId();
                        loadData(API.GET_MERCHANT_GOODS_CATEGORY,true);
                    }else  if(getMerchantByTypeList.size()==0){
                        showToast("正在建设中");
                    }else {
                        // The title comes from MerchantType. For example, CoffeeHouse gives "咖啡厅".
                        setNextPageTital();
                        Bundle bundle=new Bundle();
                        bundle.putInt("MerchantType",MerchantType);
                        bundle.putString("merchant_title",nextPageTital);
                        switchActivity(MerchantActivity.class,bundle);
                    }
                }
                break;
            case  GET_MERCHANT_GOODS_CATEGORY:
                ResultMerchantCategoryList resultMerchantCategoryList = fromJson(result, ResultMerchantCategoryList.class);
                if (!resultMerchantCategoryList.isSuccess()) {
                    return;
                }
                List<ResultMerchantCategoryList.Items> items = resultMerchantCategoryList.getData().getItems();
                // With no categories, the goods request uses category id 0, and the title comes
                // from the shop type.
                if(items.size()==0){
                    setNextPageTital();
                    merchantGoodsCategoryId=0;
                    loadData(API.POST_GOODS_LIST, false);
                }else if(items.size()==1){
                    // A single category supplies both the title and the category id for the goods
                    // request.
                    nextPageTital=items.get(0).getCategoryName();
                    merchantGoodsCategoryId=items.get(0).getMerchantGoodsCategoryId();
                    loadData(API.POST_GOODS_LIST, false);
                }else if(items.size()>1){
                    // Several categories open SchoolShopActivity, which reads merchant_id and
                    // merchant_title under these same keys.
                    setNextPageTital();
                    Bundle bundle=new Bundle();
                    bundle.putInt("merchant_id",merchantId);
                    bundle.putString("merchant_title",nextPageTital);
                    switchActivity(SchoolShopActivity.class,bundle);
                }
                break;
            case POST_GOODS_LIST:
                ResultGoodsList resultGoodsList = fromJson(result, ResultGoodsList.class);
                if (!resultGoodsList.isSuccess()) {
                    return;
                }

                List<Items> goodsList = resultGoodsList.getData().getItems();//获取目前商品list

                if(goodsList==null){
                    showToast("正在建设中");
                    break;
                  }

               if (goodsList.size()<0) {
                   showToast("暂无商品");
                   break;
               }
                // A single goods item skips the list and opens its detail page with the merchant
                // id, goods id and order type.
                if(goodsList.size()==1){
                    Bundle bundle2=new Bundle();
                    bundle2.putInt("merchant_id",merchantId);
                    bundle2.putString("goods_id",goodsList.get(0).getGoodsId());
                    bundle2.putInt("merchant_order_type",goodsList.get(0).getMerchantOrderType());
                    switchActivity(MerchandiseDetailsActivity.class,bundle2);
                    break;
                }

               // Zero or two goods open the category goods screen. setNextPageTital overwrites any
               // category name stored earlier, so the title is always the shop-type label.
               if(goodsList.size()==2||goodsList.size()==0){
                   setNextPageTital();
                   Bundle bundle = new Bundle();
                   bundle.putInt("merchant_id", merchantId);
                   bundle.putInt("merchant_goods_category_id", merchantGoodsCategoryId);
                   bundle.putString("category_name", nextPageTital);
                   switchActivity(GoodsClasssificationActivity.class, bundle);
                   break;
               }

        }
    }


    /**
     * 设置下一页标题
     */
    private void setNextPageTital(){
        // Maps MerchantType to the Chinese label for the next screen. Any other value leaves
        // nextPageTital unchanged, which is null if it was never set.
        if(MerchantType==MerchantCategoryType.OutdoorSell){
            nextPageTital="室外售卖";
        }else if(MerchantType==MerchantCategoryType.ConvenientStore){
            nextPageTital="便利店";
        }else if(MerchantType==MerchantCategoryType.CoffeeHouse){
            nextPageTital="咖啡厅";
        }else if(MerchantType==MerchantCategoryType.Restaurant){
            nextPageTital="餐厅";
        }
    }

}
