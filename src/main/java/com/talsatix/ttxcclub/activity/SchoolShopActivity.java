/*
 * Lists one merchant's goods categories and lets the user search that merchant's goods by name,
 * with paged results. On start it reads merchant_id and merchant_title from the intent and then
 * requests the categories. Every change in the search box hides the category list, shows the
 * pull-to-load goods list and starts a new first-page search. takenId is the cursor sent with each
 * goods request and decides whether a reply replaces or extends mGoodsList. isGoods tells the
 * shared item-click handler which list was tapped.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ConsumptionSearchAdapter;
import com.talsatix.ttxcclub.adapter.GoodsItemsAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Items;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGoodsList;
import com.talsatix.ttxcclub.result.ResultMerchantCategoryList;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity acts as its own listener for clicks, pull refresh and load-more, search text, and
 * item taps on both lists.
 */
public class SchoolShopActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener, TextWatcher, AdapterView.OnItemClickListener {
    //标题
    private TextView tvTitle;
    //传进来的商铺标题
    private String merchantTitle = "";
    //商品分类list
    private List<ResultMerchantCategoryList.Items> mGoodClassList;
    //商品分类listview
    private ListView mGoodsClasssificationListView;
    /**
     * Adapter over mGoodClassList. The category reply refills that list in place and then notifies
     * this adapter.
     */
    private GoodsItemsAdapter goodsListAdapter;
    //商品搜索
    private RelativeLayout searchBtn, searchEdit;
    private EditText etInput;
    //加载商品list
    private List<Items> mGoodsList;
    //加载商品
    private WaterDropListView mGoodsListView;
    /**
     * Adapter over mGoodsList. Goods replies clear that list or add to it, and then notify this
     * adapter.
     */
    private ConsumptionSearchAdapter adapter;
    private int merchantId;
    private String keywords = "";
    //下一页takenId
    private String takenId = "";
    // The cursor the last reply returned. Load-more sends it as takenId, so takenId stays empty
    // while first-page searches are in flight.
    private String nextTakenId = "";
    //标识 是搜索的哪个栏目的商品
    private boolean isGoods = false;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_school_shop;
    }

    @Override
    protected void init() {
        // The extras must be read before initView sets the title and before the category request
        // sends merchantId.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_CATEGORY, true);

    }

    /**
     * 加载extradata
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, merchantId stays 0 and the title stays empty.
        if (bundle == null) {
            return;
        }
        merchantId = bundle.getInt("merchant_id");
        merchantTitle = bundle.getString("merchant_title");

    }

    /**
     * 初始化View
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.school_shop_tv_title);
        tvTitle.setText(merchantTitle);
        mGoodsClasssificationListView = (ListView) findViewById(R.id.shop_commodity_listview);
        //初始化商品分类listView
        mGoodClassList = new ArrayList<>();
        goodsListAdapter = new GoodsItemsAdapter(this, mGoodClassList);
        mGoodsClasssificationListView.setAdapter(goodsListAdapter);
        //设置搜索框
        this.searchBtn = (RelativeLayout) findViewById(R.id.layout_search_btn);
        this.searchEdit = (RelativeLayout) findViewById(R.id.layout_search_edit);
        this.etInput = (EditText) findViewById(R.id.club_search_et_input);

        mGoodsList = new ArrayList<>();
        mGoodsListView = (WaterDropListView) findViewById(R.id.club_search_listview);
        adapter = new ConsumptionSearchAdapter(this, mGoodsList);
        mGoodsListView.setAdapter(adapter);
        // Both pull gestures start off. Load-more is turned on only after a full page arrives, and
        // refresh only after a load-more page arrives.
        mGoodsListView.setPullRefreshEnable(false);
        mGoodsListView.setPullLoadEnable(false);
    }

    /**
     * 注册点击监听
     */
    private void setListener() {
        int[] ids = new int[]{R.id.setting_btn_back, R.id.clubs_btn_search,
                R.id.club_search_btn_cancel};

        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        //商品分类主界面点击listView
        mGoodsClasssificationListView.setOnItemClickListener(this);
        //搜索的条目listview点击默认跳转
        mGoodsListView.setWaterDropListViewListener(this);
        mGoodsListView.setOnItemClickListener(this);
        //文字监听
        etInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back: {
                onBackPressed();
                break;
            }
            case R.id.clubs_btn_search: {
                searchBtn.setVisibility(View.GONE);
                searchEdit.setVisibility(View.VISIBLE);
                break;
            }
            // Cancel switches back to the category list but keeps the search text and the goods
            // results as they were.
            case R.id.club_search_btn_cancel: {
                isGoods = false;
                searchEdit.setVisibility(View.GONE);
                searchBtn.setVisibility(View.VISIBLE);
                mGoodsListView.setVisibility(View.GONE);
                mGoodsClasssificationListView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    protected void initParams(MParam params) {

        switch (params.getApi()) {
            case GET_MERCHANT_GOODS_CATEGORY:
                params.addParam("merchantId", merchantId);
                break;
            case POST_GOODS_LIST:
                params.addParam("takenId", takenId);
                params.addParam("takeCount", TAKE_COUNT);
                params.addParam("merchantId", merchantId);
                // Sends the current search text. An empty string is sent when the box has been
                // cleared.
                params.addParam("fuzzyGoodsName", keywords);
                break;
        }
        loadData(params);
    }


    @Override
    protected void disposeResult(API api, String result) {
        // The spinner is stopped before the null check, so a failed request still ends it. An
        // empty takenId means a first-page request; otherwise it was a load-more.
        if (takenId.equals("")) {
            mGoodsListView.stopRefresh();
        } else {
            mGoodsListView.stopLoadMore();
        }
        if (result == null) {
            return;
        }

        switch (api) {

            case GET_MERCHANT_GOODS_CATEGORY:
                ResultMerchantCategoryList resultMerchantCategoryList = fromJson(result, ResultMerchantCategoryList.class);
                if (!resultMerchantCategoryList.isSuccess()) {
                    return;
                }
                // The list is cleared before adding, so a repeated category request does not
                // duplicate rows.
                mGoodClassList.clear();
                List<ResultMerchantCategoryList.Items> items = resultMerchantCategoryList.getData().getItems();
                if (items.size() > 0) {
                    mGoodClassList.addAll(items);
                }
                goodsListAdapter.notifyDataSetChanged();
                break;


            case POST_GOODS_LIST:
                ResultGoodsList resultGoodsList = fromJson(result, ResultGoodsList.class);
                if (!resultGoodsList.isSuccess()) {
                    return;
                }
                // An empty takenId marks a first-page reply, which replaces the list. A load-more
                // reply is added to the end instead.
                if (takenId.equals("")) {
                    mGoodsList.clear();
                }

                List<Items> goodsList = resultGoodsList.getData().getItems();

                if (goodsList.size() > 0) {
                    mGoodsList.addAll(goodsList);
                }

                // Pull-to-refresh turns on after the first load-more reply. Below, load-more stays
                // on only when the reply held exactly TAKE_COUNT items; the "&& true || false"
                // leaves that comparison unchanged.
                if (!takenId.equals("")) {
                    mGoodsListView.setPullRefreshEnable(true);
                }

                // 设置上拉加载
                mGoodsListView.setPullLoadEnable(goodsList.size() == TAKE_COUNT && true || false);
                adapter.notifyDataSetChanged();
                // The takenId returned here is the cursor for the next page. It is kept apart until
                // a load-more sends it, so another first-page reply still replaces the list.
                nextTakenId = resultGoodsList.getData().getTakenId();
                mGoodsListView.stopRefresh();
                break;


        }
    }

    @Override
    public void onRefresh() {
        // Clearing takenId makes the next reply replace the list instead of adding to it.
        takenId = "";
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // Sends the cursor of the last reply to fetch the next 10 goods.
        takenId = nextTakenId;
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isGoods becomes true after any search text change and false after cancel, which matches
        // the list that is visible.
        if (this.isGoods) {
            // Positions in the pull list are one ahead of mGoodsList indexes. For example, tapping
            // position 1 opens mGoodsList.get(0).
            Items goodsBean = mGoodsList.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putInt("merchantId", goodsBean.getMerchantId());
            bundle.putString("goods_id", goodsBean.getGoodsId());
            bundle.putInt("merchant_order_type", goodsBean.getMerchantOrderType());
            switchActivity(MerchandiseDetailsActivity.class, bundle);

        } else {
            // Category rows map directly to mGoodClassList indexes. The chosen category opens
            // GoodsClasssificationActivity with its own ids and name.
            ResultMerchantCategoryList.Items merchantCategoryBean = mGoodClassList.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("merchant_id", merchantCategoryBean.getMerchantId());
            bundle.putInt("merchant_goods_category_id", merchantCategoryBean.getMerchantGoodsCategoryId());
            bundle.putString("category_name", merchantCategoryBean.getCategoryName());
            switchActivity(GoodsClasssificationActivity.class, bundle);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including one that empties the box, resets paging and sends a new first-page
        // search using the full text as keywords.
        isGoods = true;
        takenId = "";
        keywords = s.toString();
        loadData(API.POST_GOODS_LIST, false);
        //设置视图
        mGoodsClasssificationListView.setVisibility(View.GONE);
        mGoodsListView.setVisibility(View.VISIBLE);
    }
}
