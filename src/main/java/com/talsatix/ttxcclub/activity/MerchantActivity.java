/*
 * Lists the merchants of one category for the current driving school and, when one is tapped,
 * drills down to the most specific screen for it. init reads the extras, binds the views and
 * requests the merchant list. initParams adds the parameters each API needs before the request is
 * sent, and disposeResult handles each reply. A tap stores the merchant, then requests its goods
 * categories. With zero or one category it requests that merchant's goods; with more it opens
 * SchoolShopActivity. The goods reply then opens either a detail page or a category page.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MerchantItemAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Items;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.result.ResultGetMerchantByType;
import com.talsatix.ttxcclub.result.ResultGoodsList;
import com.talsatix.ttxcclub.result.ResultMerchantCategoryList;

import java.util.List;

public class MerchantActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Category type from the "MerchantType" extra, sent as merchantCategoryType in the list
	 * request; stays 0 when the activity starts without extras.
	 */
	private int MerchantType;//商家类型
    private TextView tvTitle;
    private ListView mGoodsClasssificationListView;  
    private String merchantTitle;
    /**
     * Merchants from the last successful list reply; onItemClick reads it by row position, so it
     * must be the same list the adapter was built on.
     */
    private List<ResultGetMerchantByType.Data> list;
    private String takenId="";
    private MerchantItemAdapter goodsListAdapter;
    /**
     * Title handed to the next screen: onItemClick sets it to the merchant name, and only the
     * one-category branch replaces it with the category name.
     */
    private String nextPageTital;
    /**
     * Set by onItemClick and reused by both follow-up requests and by every bundle passed to the
     * next screens.
     */
    private int merchantId;
    /**
     * Filled from the category reply (0 when the merchant has none) and sent with the goods
     * request, so the category reply must arrive before the goods request is built.
     */
    private int merchantGoodsCategoryId;//商家商品分类Id
  
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_merchant;
	}

	@Override
	protected void init() {
		// Extras are read first so initView has the title to show.
		loadExtraData();
		initView();
		setListener();
		// The list request goes out last, once the list view exists to receive the adapter.
		loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
	}
	
	 private void loadExtraData() {
	        Bundle extras = getIntent().getExtras();
	        if (extras == null) {
	            return;
	        }
	         MerchantType = extras.getInt("MerchantType");
	         merchantTitle = extras.getString("merchant_title");
	    }
	 private void initView() {
		 tvTitle = (TextView) findViewById(R.id.school_shop_tv_title);
		 tvTitle.setText(merchantTitle);
		 mGoodsClasssificationListView = (ListView) findViewById(R.id.shop_commodity_listview);
	 }
	 private void setListener() {
	        int[] resId = {
	        		R.id.setting_btn_back,
	        };
	        for (int id : resId) {
	            findViewById(id).setOnClickListener(this);
	        }
	        mGoodsClasssificationListView.setOnItemClickListener(this);
	    }
	 @Override
	    public void onClick(View view) {
	        switch (view.getId()) {
	            case R.id.setting_btn_back://返回
	            	onBackPressed();
	                break;
	        }
	    }

	@Override
	protected void initParams(MParam param) {
		// Each case adds only its own parameters; every API, listed or not, then reaches
		// loadData(param) below, which sends the request.
		switch (param.getApi()) {
		case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE://获取驾校商家列表
            param.addParam("drivingSchoolId",F.drivingSchoolId);
            param.addParam("merchantCategoryType",MerchantType);
            
			break;
		case GET_MERCHANT_GOODS_CATEGORY://查询商家下所有商品分类
			param.addParam("merchantId", merchantId);

			break;
		case POST_GOODS_LIST://商品列表
			 param.addParam("takenId",takenId);
			 // The goods reply only tells one item apart from two, so two is all that is asked
			 // for.
			 param.addParam("takeCount", 2);
			 param.addParam("merchantId", merchantId);//商家Id
			 param.addParam("merchantGoodsCategoryId", merchantGoodsCategoryId);//商家商品分类Id
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A null reply carries nothing to parse and is ignored for every API.
		if (result == null) {
            return;
        }
        switch (api) {
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE://获取商家列表
                ResultGetMerchantByType mResule = fromJson(result, ResultGetMerchantByType.class);
                // On failure the previous list and adapter stay as they were.
                if (!mResule.isSuccess()) {
                   
                    return;
                }
                list = mResule.getData();
                   goodsListAdapter = new MerchantItemAdapter(this, list);
                   mGoodsClasssificationListView.setAdapter(goodsListAdapter);
                break;
            case GET_MERCHANT_GOODS_CATEGORY://查询商家下所有商品分类
            	ResultMerchantCategoryList Rsult = fromJson(result, ResultMerchantCategoryList.class);
                if (!Rsult.isSuccess()) {
                    return;
                }
                List<ResultMerchantCategoryList.Items> nextPageList = Rsult.getData().getItems();
                // Three outcomes by category count: 0 requests goods with category id 0; 1
                // requests goods of that category and retitles with its name; 2 or more open
                // SchoolShopActivity without a goods request.
                if(nextPageList.size()==0){
                	  merchantGoodsCategoryId = 0;
                	  loadData(API.POST_GOODS_LIST,false);
                	  
                }else if(nextPageList.size()==1){
                	 nextPageTital = nextPageList.get(0).getCategoryName();
                	 merchantGoodsCategoryId = nextPageList.get(0).getMerchantGoodsCategoryId();
                	 loadData(API.POST_GOODS_LIST,false);
                	
                }else if(nextPageList.size()>1){//商品分类多于1个
                	Bundle bundle = new Bundle();
                    bundle.putInt("merchant_id", merchantId);
                    // nextPageTital still holds the merchant name here, since only the
                    // one-category branch overwrites it.
                    bundle.putString("merchant_title", nextPageTital);

                    switchActivity(SchoolShopActivity.class, bundle);
                }
            	  break;
            case POST_GOODS_LIST://商品列表
            	ResultGoodsList nextPageR = fromJson(result, ResultGoodsList.class);
                if (!nextPageR.isSuccess()) {
                    return;
                }
                // Exactly one item opens its detail page with its goods id and order type; two
                // items, or none, open the category page for the current category id, which is 0
                // when the merchant has no categories.
                List<Items> nextPageItemLList=nextPageR.getData().getItems();
                if(nextPageItemLList.size()< 0){
                	showToast("暂无商品");
                }else if(nextPageItemLList.size() == 1){
                	  Bundle bundle = new Bundle();
                      bundle.putInt("merchant_id",merchantId);
                      bundle.putString("goods_id",nextPageItemLList.get(0).getGoodsId() );
                      bundle.putInt("merchant_order_type",nextPageItemLList.get(0).getMerchantOrderType() );
                      switchActivity(MerchandiseDetailsActivity.class, bundle);
                }else if(nextPageItemLList.size() == 2||nextPageItemLList.size()==0){//跳转商品分类 
                	
                	Bundle bundle = new Bundle();
                    bundle.putInt("merchant_id",merchantId);
                    bundle.putInt("merchant_goods_category_id", merchantGoodsCategoryId);
                    bundle.putString("category_name", nextPageTital);
                    switchActivity(GoodsClasssificationActivity.class, bundle);
                	
                }
            	
            	break;

        }
		
	}

	 /**
	  * Maps the four MerchantCategoryType values to fixed titles; any other MerchantType leaves
	  * nextPageTital unchanged.
	  */
	 private void setNextPageTital(){
		 if(MerchantType==MerchantCategoryType.OutdoorSell){
			 //室外销售
			  nextPageTital = "室外销售";
		 }else if(MerchantType==MerchantCategoryType.ConvenientStore){
			//便利店
			 nextPageTital = "便利店";
		 }else if(MerchantType==MerchantCategoryType.CoffeeHouse){
				//咖啡厅
				 nextPageTital = "咖啡厅";
		 }else if(MerchantType==MerchantCategoryType.Restaurant){
			 //餐厅
			 nextPageTital = "餐厅";
		 }
	 }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Record the tapped merchant first; initParams and the bundles built in disposeResult read
		// these fields.
		merchantId = list.get(position).getMerchantId();
		nextPageTital = list.get(position).getMerchantName();
		
		loadData(API.GET_MERCHANT_GOODS_CATEGORY,true);
	}
	

}
