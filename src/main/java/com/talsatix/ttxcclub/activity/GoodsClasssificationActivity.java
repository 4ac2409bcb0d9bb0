/*
 * Lists the goods of one merchant category named in the launching intent, paged through
 * POST_GOODS_LIST with a takenId cursor. A first page is requested on every resume, by
 * pull-to-refresh and by each GoodsRefreshEvent posted on EventBus; pull-up requests the next
 * page. disposeResult merges each page and then picks the view: a placeholder when nothing came
 * back, the list when there are several goods. With exactly one good it first asks for that good's
 * details and shows the list only if they contain SKUs. Tapping a row opens
 * MerchandiseDetailsActivity for that good.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ConsumptionAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.GoodsRefreshEvent;
import com.talsatix.ttxcclub.model.Items;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Skus;
import com.talsatix.ttxcclub.result.ResultGetGoodsDetail;
import com.talsatix.ttxcclub.result.ResultGoodsList;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsClasssificationActivity extends DataLoadActivity implements View.OnClickListener,WaterDropListView.IWaterDropListViewListener, AdapterView.OnItemClickListener {

    private WaterDropListView mGoodsListView;
    private List<Items> mGoodsList;
    private CircleProgressBar mCircleProgressBar;
    private LinearLayout tenancy_no_detail;
    /**
     * Stays 0 when the intent has no extras.
     */
    private int merchantId;
    /**
     * 0, the value when the extra is missing, leaves the category parameter out of the request.
     */
    private int merchantGoodsCategoryId;
    private String categoryName;
    /**
     * Id of the single listed good, set just before GET_MERCHANT_GOODS_DETAIL is requested.
     */
    private String goodsId;
    private TextView tvTitle;
    private ConsumptionAdapter consumptionAdapter;
    /**
     * Paging cursor from the last response; empty means the next result is a first page.
     */
    private String takenId = "";
    private List<Skus> skusList;

    @Override
    protected void init() {
        // Extras are read first because initView puts categoryName into the title.
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, the ids stay 0 and the title is set from a null name.
        if (bundle == null) return;
        merchantId = bundle.getInt("merchant_id");
        merchantGoodsCategoryId = bundle.getInt("merchant_goods_category_id");
        categoryName = bundle.getString("category_name");
    }

    //初始化布局
    private void initView(){
        tvTitle= (TextView) findViewById(R.id.goods_category_tv_title);
        tvTitle.setText(categoryName);
        mGoodsListView= (WaterDropListView) findViewById(R.id.shop_goods_classification_listview);
        // The list stays hidden until a result shows more than one good, or one good that has
        // SKUs.
        mGoodsListView.setVisibility(View.GONE);
        mGoodsList = new ArrayList<Items>();
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.topic_progressbar);
        tenancy_no_detail = (LinearLayout) findViewById(R.id.tenancy_no_detail);
        consumptionAdapter = new ConsumptionAdapter(GoodsClasssificationActivity.this,mGoodsList);
        mGoodsListView.setAdapter(consumptionAdapter);
        mGoodsListView.setPullLoadEnable(false);
        mGoodsListView.setPullRefreshEnable(false);
    }

    private void setListener(){
        int[] ids = {R.id.setting_btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // The activity handles both the pull gestures and the row taps itself.
        mGoodsListView.setWaterDropListViewListener(this);
        mGoodsListView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.setting_btn_back:
                onBackPressed();
            default:
                break;
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_goods_classsification;
    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:  //获取商品详情及规格
                param.addParam("goodsId",goodsId);
                break;

            case POST_GOODS_LIST://获取商品列表
                // An empty takenId requests the first page, and TAKE_COUNT sets the page size.
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("merchantId", merchantId);//商家id
                if(merchantGoodsCategoryId!=0)
                    param.addParam("merchantGoodsCategoryId", merchantGoodsCategoryId);//商品分类id
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // The pull indicator is stopped before the null check, so a failed request still ends the
        // animation.
        if (takenId.equals("")) {
            mGoodsListView.stopRefresh();
        } else {
            mGoodsListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);

        if (response == null) {
            return;
        }
        switch (api) {
            case POST_GOODS_LIST:
                ResultGoodsList resultGoodsList = fromJson(response, ResultGoodsList.class);

                if (resultGoodsList.isSuccess() == false)
                    return;

                // A first page replaces the old rows; later pages are appended.
                if (takenId == "") {
                    mGoodsList.clear();
                }

                List<Items> list = resultGoodsList.getData().getItems();
                if (list.size() > 0) {
                    mGoodsList.addAll(list);
                }
                // The branch uses the merged total, not just this page. A total of 0 shows the
                // placeholder, 1 fetches that good's SKUs before showing anything, and 2 or more
                // shows the list.
                if (mGoodsList.size() == 0) {
                    //无商品数据时的展示布局
                    tenancy_no_detail.setVisibility(View.VISIBLE);
                }else if(mGoodsList.size()==1){
                    goodsId = mGoodsList.get(0).getGoodsId();//记录商品id
                    // true is passed here, while the pull reloads pass false; the list visibility
                    // for this case is decided in the GET_MERCHANT_GOODS_DETAIL branch.
                    loadData(API.GET_MERCHANT_GOODS_DETAIL,true); //获取sku
                }else if(mGoodsList.size()>1) {
                    //有数据时展示列表
                    tenancy_no_detail.setVisibility(View.GONE);
                    mGoodsListView.setVisibility(View.VISIBLE);
                }
                // An empty page after the first one means the cursor has reached the end.
                if (list.size() == 0 && !takenId.equals("")) {
                    showToast(R.string.no_more_data);
                }
                mGoodsListView.setPullRefreshEnable(true);
                // A full page (10 rows, per the comment) may have more behind it, so pull-up stays
                // enabled; a shorter page turns it off.
                mGoodsListView.setPullLoadEnable(list.size() == TAKE_COUNT);//每页10条
                consumptionAdapter.notifyDataSetChanged();
                // The next onLoadMore sends this cursor.
                takenId = resultGoodsList.getData().getTakenId();
                mGoodsListView.stopRefresh();
                break;
            case GET_MERCHANT_GOODS_DETAIL:
                ResultGetGoodsDetail resultGetGoodsDetail=fromJson(response,ResultGetGoodsDetail.class);
                if(!resultGetGoodsDetail.isSuccess()){
                    return;
                }
                skusList = resultGetGoodsDetail.getData().getSkus();
                // A single good with no SKUs shows the placeholder, and the list stays hidden.
                if(skusList.size()==0){
                    //当未返回sku时提示信息
                    tenancy_no_detail.setVisibility(View.VISIBLE);
                }else {
                    tenancy_no_detail.setVisibility(View.GONE);
                    mGoodsListView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list header, so position 1 is the first good.
        Items item = mGoodsList.get(position-1);
        Bundle bundle=new Bundle();
        bundle.putInt("merchantId", item.getMerchantId());
        bundle.putString("goods_id", item.getGoodsId());
        bundle.putInt("merchant_order_type", item.getMerchantOrderType());
        switchActivity(MerchandiseDetailsActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        takenId = "";
        loadData(API.POST_GOODS_LIST,false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.POST_GOODS_LIST,false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // init starts no request; the list is fetched here, as a fresh first page, each time the
        // activity comes to the front.
        takenId = "";
        loadData(API.POST_GOODS_LIST, true);
    }

    /**
     * EventBus calls this on the main thread for each posted GoodsRefreshEvent, and it reloads the
     * first page.
     */
    public void onEventMainThread(GoodsRefreshEvent event) {
        onRefresh();
    }
}
