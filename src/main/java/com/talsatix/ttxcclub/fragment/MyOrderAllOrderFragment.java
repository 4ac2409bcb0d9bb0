/*
 * Shows the user's orders as a pull-to-refresh expandable list and handles the order actions: pay,
 * cancel, delete, refund, evaluate, QR code and detail. Each fetched order is flattened by
 * initDatas into one group per merchant order (a StoreInfo) and one child per ordered item (an
 * OnlinePayBean), in two index-aligned lists that the adapter reads. Paging state lives in
 * takenId: "" means the next fetch is a first page that replaces the list, and any other value
 * continues from the last page. Click handlers store orderId, triggerType or triggerBy in fields
 * and then post a Handler message. The message starts the request, and initParams reads those
 * fields back, so each field must be set before its message is sent.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.OnlinePayAllActivity;
import com.talsatix.ttxcclub.activity.OrderCarBeautifulActivity;
import com.talsatix.ttxcclub.activity.OrderCarInsuranceActivity;
import com.talsatix.ttxcclub.activity.OrderCarLeaseActivity;
import com.talsatix.ttxcclub.activity.OrderCarPartnerActivity;
import com.talsatix.ttxcclub.activity.OrderCarServerActivity;
import com.talsatix.ttxcclub.activity.OrderReviewDetailActivity;
import com.talsatix.ttxcclub.activity.OrderReviewerListActicity;
import com.talsatix.ttxcclub.activity.OrderTwoCodeActivity2;
import com.talsatix.ttxcclub.activity.PayForPartnerActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.constants.TriggerType;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.model.MerchantOrders;
import com.talsatix.ttxcclub.model.OnlinePayBean;
import com.talsatix.ttxcclub.model.OrderCountRefreshEvent;
import com.talsatix.ttxcclub.model.OrderSkus;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultEvaluationObjectList;
import com.talsatix.ttxcclub.result.ResultPostMyOrder;
import com.talsatix.ttxcclub.view.waterdropexpandablelistview.WaterDropExpandableListView;
import com.google.gson.Gson;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有订单fragment
 */
public class MyOrderAllOrderFragment extends DataLoadFragment implements View.OnClickListener, WaterDropExpandableListView.IWaterDropListViewListener {
    /**
     * Pull-to-refresh list; disposeResult stops its refresh or load-more spinner depending on
     * whether takenId was empty when the response arrived.
     */
    private WaterDropExpandableListView listView;
    /**
     * Empty-state view, shown only when a fetch returns no items and nothing has been accumulated.
     */
    private LinearLayout order_no_detail;
    /**
     * Raw orders accumulated across pages; cleared only when a first page (takenId "") comes back,
     * and the whole list is re-flattened after every page.
     */
    private List<ResultPostMyOrder.Data.Items> mList;
    private AllOrderAdapter allOrderAdapter;
    /**
     * Group rows, one per merchant order; the same list object is handed to the adapter, so
     * clearing and refilling it here changes what the adapter shows once notifyDataSetChanged
     * runs.
     */
    private List<StoreInfo> storeInfos = new ArrayList<StoreInfo>();
    /**
     * Child rows, where datas.get(g) holds the item rows under storeInfos.get(g); both lists must
     * stay the same length because the adapter counts groups from one and children from the other.
     */
    private List<List<OnlinePayBean>> datas = new ArrayList<List<OnlinePayBean>>();
    /**
     * Paging cursor sent as "takenId"; reset to "" by onResume and onRefresh, and replaced by the
     * cursor from each list response, with null turned into "".
     */
    private String takenId="";
    /**
     * Set by the evaluate click just before message 3 and read by initParams for
     * GET_EVALUATION_OBJECT_LIST; also forwarded to the review screens.
     */
    private int triggerType;
    private String triggerBy;
    /**
     * Target of the remove and refund requests, written by the cancel, delete and refund click
     * handlers before they post message 0 or 4.
     */
    private String orderId;
    /**
     * Refund notice text from GET_ARTICLE, shown as the refund confirmation body; it stays null
     * until that response arrives.
     */
    private String content;
    /**
     * Turns dialog confirmations and action results into requests: 0 removes (used for both cancel
     * and delete), 1 reloads the first page, 3 fetches what can be evaluated, 4 applies for a
     * refund; message 2 is never handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://删除/取消订单
                    loadData(API.POST_ORDER_REMOVE, false);
                    break;
                case 1://刷新列表
                    onRefresh();
                    break;
                case 3://去评价
                    loadData(API.GET_EVALUATION_OBJECT_LIST,false);
                    break;
                case 4://申请退款
                    loadData(API.ORDER_APPLY_REFUND,false);
                    break;
            }
        }
    };

    @Override
    protected void init() {
        // The view must exist before setListener attaches the pull listener to it; the refund
        // notice is fetched up front so it is ready before any refund dialog opens.
        initView();
        setListener();
        loadData(API.GET_ARTICLE,false);
    }

    private void initView() {
        order_no_detail = (LinearLayout) findViewById(R.id.order_no_detail);
        mList = new ArrayList<ResultPostMyOrder.Data.Items>();
        listView = (WaterDropExpandableListView) findViewById(R.id.all_order_expand_listview);
        // Removes the expand arrow; groups are expanded by code after each fetch and the user
        // cannot collapse them.
        listView.setGroupIndicator(null);
        allOrderAdapter = new AllOrderAdapter(mContext, datas, storeInfos);
        listView.setAdapter(allOrderAdapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        //屏蔽其groupItem的点击事件
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true swallows group taps, so groups stay expanded as set in
                // disposeResult.
                return true;
            }
        });

        //屏蔽其childItem的点击事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Swallows list-level child taps; rows react instead through the item listener set
                // in getChildView.
                return true;
            }
        });
    }

    private void setListener() {
        // The id array is empty, so this loop registers nothing and only the pull listener below
        // takes effect.
        int[] clickIds = new int[]{};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Routes pull-down to onRefresh and pull-up to onLoadMore.
        listView.setWaterDropListViewListener(this);
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the request parameters for each API from the fields the click handlers set, then
        // passes the filled param to loadData.
        switch (param.getApi()) {
            case POST_ORDER_FETCH://订单列表
                // "fetchType" 0 with the TAKE_COUNT page size; the takenId sent here decides
                // whether the server returns a first or a later page.
                param.addParam("fetchType",0);
                param.addParam("takeCount",TAKE_COUNT);
                param.addParam("takenId",takenId);
                break;
            case POST_ORDER_REMOVE://删除订单
                param.addParam("orderId",orderId);
                break;
            case GET_EVALUATION_OBJECT_LIST://获取可评价对象列表
                param.addParam("triggerType",triggerType);
                param.addParam("triggerBy",triggerBy);
                break;
            case ORDER_APPLY_REFUND://申请退款
                param.addParam("orderId",orderId);
                break;
            case GET_ARTICLE://退款提示文案
                // The article request is keyed by the global driving-school id and asks for the
                // refund article type.
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("articleType", ArticleType.ORDER_APPLY_REFUND);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api,String result) {
        // Checked before takenId is updated below, so an empty cursor means the response belongs
        // to a refresh and the refresh spinner is the one stopped. This happens before the null
        // check, so the spinner stops even when the request fails.
        if(takenId.equals("")) {
            listView.stopRefresh();
        }else{
            listView.stopLoadMore();
        }

        if(result == null){
            return;
        }
        switch (api){
            case POST_ORDER_FETCH://订单列表
                ResultPostMyOrder postMyOrder = fromJson(result, ResultPostMyOrder.class);
                // A failed list response leaves the current rows and takenId unchanged.
                if(!postMyOrder.isSuccess()){
                    return;
                }

                // A first page replaces the accumulated orders; later pages are appended below.
                if(takenId.equals("")) {
                    mList.clear();
                }

                List<ResultPostMyOrder.Data.Items> list = postMyOrder.getData().getItems();
                // After a first page clears mList, this reduces to "the new page is empty"; on
                // later pages the empty view stays hidden while earlier rows exist.
                if(list.size()==0 && mList.size()==0){
                    order_no_detail.setVisibility(View.VISIBLE);
                }else{
                    order_no_detail.setVisibility(View.GONE);
                }

                if(list.size()>0) {
                    mList.addAll(list);
                }
                listView.setPullRefreshEnable(true);
                // Load-more stays on only when the page came back full: with TAKE_COUNT 10, a
                // 10-item page allows another pull-up and a 7-item page ends paging.
                listView.setPullLoadEnable(list.size()==TAKE_COUNT);

                //加载本地数据
                initDatas(mList);

                // A null cursor becomes "" so the equals checks on takenId above keep working; the
                // next request then asks for a first page.
                if(postMyOrder.getData().getTakenId() == null){
                    takenId = "";
                }else{
                    takenId = postMyOrder.getData().getTakenId();
                }

                //将列表设置为展开
                int groupCount = allOrderAdapter.getGroupCount();
                // Every group, including those from earlier pages, is expanded again because
                // initDatas rebuilt the group list from scratch.
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
                allOrderAdapter.notifyDataSetChanged();
                break;
            case POST_ORDER_REMOVE://删除订单
                Result removeOrder = fromJson(result, Result.class);
                if(!removeOrder.isSuccess()){
                    return;
                }
                // A successful remove, used by both cancel and delete, reloads the first page so
                // the change shows; a failed one leaves the list as it is.
                handler.sendEmptyMessage(1);
                break;
            case GET_EVALUATION_OBJECT_LIST://获取可评价对象列表
                ResultEvaluationObjectList resultEvaluationObjectList = fromJson(result,ResultEvaluationObjectList.class);
                if(!resultEvaluationObjectList.isSuccess()){
                    // The server's message is shown on failure, unlike remove and refund, which
                    // fail silently.
                    showToast(resultEvaluationObjectList.getFriendlyMessage());
                    return;
                }

                List<ResultEvaluationObjectList.Items> items = resultEvaluationObjectList.getData().getItems();
                // No candidates shows a toast; exactly one candidate opens the review screen
                // directly with that item; two or more open a list to choose from. Each path
                // passes triggerType and triggerBy on.
                if(items.size()==0){
                    showToast("暂无可评测项");
                    return;
                }else if(items.size()==1){
                    ResultEvaluationObjectList.Items evaItem = items.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("evaItem",evaItem);
                    bundle.putInt("triggerType",triggerType);
                    bundle.putString("triggerBy",triggerBy);
                    Intent intent = new Intent(getActivity(), OrderReviewDetailActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }else{
                    // No item is passed here; the list screen gets only the trigger values to look
                    // up the candidates itself.
                    Bundle bundle = new Bundle();
                    bundle.putString("triggerBy",triggerBy);
                    bundle.putInt("triggerType",triggerType);
                    Intent intent = new Intent(getActivity(), OrderReviewerListActicity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }

                break;
            case ORDER_APPLY_REFUND://申请退款
                Result applyRefund = fromJson(result, Result.class);
                if(!applyRefund.isSuccess()){
                    return;
                }
                // A successful refund application reloads the first page so the order shows its
                // new state.
                handler.sendEmptyMessage(1);
                break;
            case GET_ARTICLE:
                // A failure shows the server message, yet the code still reads content if data is
                // present.
                ResultArticle articleInfo = fromJson(result, ResultArticle.class);
                if (!articleInfo.isSuccess()) {
                    showToast(articleInfo.getFriendlyMessage());
                }
                if (articleInfo.getData() != null && !articleInfo.getData().equals("")) {
                    content = articleInfo.getData().getContent();
                }
                break;
        }
    }

    /**
     * 加载本地数据，放入适配器
     */
    private void initDatas(List<ResultPostMyOrder.Data.Items> Datalist) {
        // Rebuilds both adapter lists from the complete accumulated order list on every call, so
        // groups always match mList in order.
        storeInfos.clear();
        datas.clear();
        List<ResultPostMyOrder.Data.Items> itemsList = Datalist;
        Gson gson = new Gson();
        // The loops are 1-based and subtract 1 on each access: i walks orders, j walks an order's
        // merchant orders, and n walks a merchant order's item lines.
        for (int i = 1; i <= itemsList.size(); i++) {//每个订单
            for (int j = 1; j <= itemsList.get(i - 1).getMerchantOrders().size(); j++) {//订单下的每个商户订单

                ArrayList<OnlinePayBean> arrayList = new ArrayList<OnlinePayBean>();
                StoreInfo storeInfo = new StoreInfo();
                // Only the first merchant group of an order keeps the real order id; the others
                // get the "gone" marker, which getGroupView uses to hide the order-number header.
                // Example: an order with merchant orders A and B yields group A with the real id
                // and group B with "gone", so one header spans both.
                if(j == 1) {
                    storeInfo.setOrderId(itemsList.get(i - 1).getOrderInfo().getOrderId());
                }else{
                    storeInfo.setOrderId("gone");
                }
                // Each group holds both the whole order's status and its own merchant order's
                // status; the adapter uses the first for delete, pay and refund-state views and
                // the second for the right-hand label.
                storeInfo.setOrderStatus(itemsList.get(i-1).getOrderInfo().getStatus());
                storeInfo.setMerchantOrderStatus(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getStatus());
                storeInfo.setMerchantCategoryType(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantCategoryType());
                // Partner-training groups also record the first item line's id.
                if(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantCategoryType()== MerchantCategoryType.ClubPartnerTraining){
                    storeInfo.setMerchantOrderSkuId(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(0).getMerchantOrderSkuId());
                }
                storeInfo.setShopName(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantName());
                storeInfo.setMerchantOrderId(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderId());
                storeInfo.setStoreCheckStatus(true);
                storeInfos.add(storeInfo);
                // One child per item line; every child copies the parent order's totals, id,
                // status and refund flag so the footer and actions can work from any row.
                for (int n = 1; n <= itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().size(); n++) {
                    OnlinePayBean orderDetailBean = new OnlinePayBean();
                    //根据不同种类，拼凑商品名称
                    if(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderType()== 2){
                        ExtraInfo extraInfo = gson.fromJson(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getExtraInfo(), ExtraInfo.class);
                        String checkIn = TimeUtil.StringToDate(extraInfo.getCheckIn(),"yyyy-MM-dd","MM-dd");
                        String checkOut = TimeUtil.StringToDate(extraInfo.getCheckOut(),"yyyy-MM-dd","MM-dd");
                        orderDetailBean.setGoodsName(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getGoodsName()+"  "+checkIn+"--"+checkOut);
                    } else if(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderType()== 3){
                        ExtraInfo extraInfo = gson.fromJson(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getExtraInfo(), ExtraInfo.class);
                        String checkIn = TimeUtil.StringToDate(extraInfo.getCheckIn(),"yyyy-MM-dd HH:mm","MM-dd HH:mm");
                        String checkOut = TimeUtil.StringToDate(extraInfo.getCheckOut(),"yyyy-MM-dd HH:mm","MM-dd HH:mm");
                        orderDetailBean.setGoodsName(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getGoodsName()+"  "+checkIn+"--"+checkOut);
                    } else{
                        String skuNameTxt = "";
                        String goodsName = "";
                        if(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getSkuName() != null && itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getSkuName() != ""){
                            skuNameTxt = itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getSkuName();
                        }
                        if(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getGoodsName() != null && itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getGoodsName() != ""){
                            goodsName = itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getGoodsName();
                        }
                        if(skuNameTxt.contains(goodsName)){
                            orderDetailBean.setGoodsName(skuNameTxt);
                        }else{
                            orderDetailBean.setGoodsName(goodsName+"  "+skuNameTxt);
                        }
                    }
                    orderDetailBean.setMerchantOrderType(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderType());
                    orderDetailBean.setOrderStatus(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getStatus());
                    orderDetailBean.setGoodsCount(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getPurchaseCount()+"");
                    orderDetailBean.setPriceDescription(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getPriceDescription());
                    orderDetailBean.setImgUrl(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getIcon());
                    orderDetailBean.setMerchantOrderSkuId(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(n - 1).getMerchantOrderSkuId());
                    orderDetailBean.setMerchantCategoryType(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantCategoryType());
                    orderDetailBean.setMerchantOrderId(itemsList.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderId());
                    // Order-level amount text and number; the text feeds the total label and the
                    // number gates the refund button.
                    orderDetailBean.setGroupOrderPrice(itemsList.get(i - 1).getOrderInfo().getPaymentAmountTxt());
                    orderDetailBean.setGroupPrice(itemsList.get(i - 1).getOrderInfo().getPaymentAmount());
                    orderDetailBean.setGroupOrderId(itemsList.get(i - 1).getOrderInfo().getOrderId());
                    orderDetailBean.setGroupOrderStatus(itemsList.get(i - 1).getOrderInfo().getStatus());
                    orderDetailBean.setCanApplyForRefund(itemsList.get(i-1).getOrderInfo().isCanApplyForRefund());

                    //每个订单只有最后一条商品带创建时间，其余的都是gone
                    if(j == itemsList.get(i - 1).getMerchantOrders().size()&& n == itemsList.get(i - 1).getMerchantOrders().get(j-1).getOrderSkus().size() ){
                        orderDetailBean.setCreated(itemsList.get(i - 1).getOrderInfo().getCreated());
                    }else{
                        orderDetailBean.setCreated("gone");
                    }
                    arrayList.add(orderDetailBean);
                }
                // Added after the group's StoreInfo, so storeInfos and datas grow in step, even
                // for a merchant order with no items.
                datas.add(arrayList);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //通知刷新订单数量
        EventBus.getDefault().post(new OrderCountRefreshEvent());
        // Each return to the screen refreshes the order counts and reloads from the first page.
        takenId = "";
        loadData(API.POST_ORDER_FETCH,true);
    }

    @Override
    public void onRefresh() {
        //通知刷新订单数量
        EventBus.getDefault().post(new OrderCountRefreshEvent());
        // Same as onResume except for the second loadData argument; also reached through message 1
        // after a successful remove or refund.
        takenId = "";
        loadData(API.POST_ORDER_FETCH,false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current takenId, so the request continues after the last loaded page.
        loadData(API.POST_ORDER_FETCH,false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_order_all_order;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Renders the flattened orders: groups show the shop, order number and status actions, and
     * children show the item plus, on the last row of an order, the date, total and cancel or
     * refund buttons. One shared listener handles every button, reading the StoreInfo or
     * OnlinePayBean stored as the view tag.
     */
    public class AllOrderAdapter extends BaseExpandableListAdapter {
        /**
         * The initial list is replaced by the constructor with the fragment's datas list, so both
         * sides share it.
         */
        private List<List<OnlinePayBean>> mDatass = new ArrayList<List<OnlinePayBean>>();
        private Context context;
        private LayoutInflater mInflater;
        private List<StoreInfo> shopInfos;
        private DisplayImageOptions options;

        /**
         * Keeps references to the lists passed in rather than copies, so the fragment's
         * clear-and-refill in initDatas is what the adapter shows.
         */
        public AllOrderAdapter(Context context, List<List<OnlinePayBean>> mDatas, List<StoreInfo> shopInfos) {
            this.context = context;
            this.mDatass = mDatas;
            this.shopInfos = shopInfos;
            mInflater = LayoutInflater.from(context);

            // Images that are loading, missing a URL or failing to load all show the default goods
            // picture; loaded images are cached in memory and on disk.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.default_goods)
                    .showImageForEmptyUri(R.mipmap.default_goods)
                    .showImageOnFail(R.mipmap.default_goods)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }

        @Override
        public int getGroupCount() {
            // The group count comes from storeInfos and the child counts from datas, which is why
            // initDatas keeps the two aligned.
            return shopInfos.size();
        }//Group 个数

        @Override
        public int getChildrenCount(int i) {
            return mDatass.get(i).size();
        }

        @Override
        public Object getGroup(int i) {
            return shopInfos.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return mDatass.get(i).get(i1);
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycles group views through the tagged holder; every visible state below is set on
            // each call so recycled views carry nothing over.
            GroupViewHolder groupViewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_all_order_group, null);
                groupViewHolder = new GroupViewHolder(convertView);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            StoreInfo groupData = shopInfos.get(groupPosition);

            // The top separator is hidden on the first group only.
            if(groupPosition==0){
                groupViewHolder.view_frist_hint.setVisibility(View.GONE);
            }else{
                groupViewHolder.view_frist_hint.setVisibility(View.VISIBLE);
            }

            // The right-hand label follows the merchant order status. Status 1 shows a paid label
            // for partner training and a QR-code prompt for other categories. Actionable labels
            // use the title colour and finished states use black; unlisted statuses show an empty
            // label.
            if(groupData.getMerchantOrderStatus() == 1&&groupData.getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining){
                groupViewHolder.tv_right.setText("支付已完成");
                groupViewHolder.tv_right.setTextColor(context.getResources().getColor(R.color.tvTitle));
            }else if(groupData.getMerchantOrderStatus() == 1&&groupData.getMerchantCategoryType() != MerchantCategoryType.ClubPartnerTraining){
                groupViewHolder.tv_right.setText("点击打开二维码消费");
                groupViewHolder.tv_right.setTextColor(context.getResources().getColor(R.color.tvTitle));
            }else if(groupData.getMerchantOrderStatus() == 3){
                groupViewHolder.tv_right.setText("交易关闭");
                groupViewHolder.tv_right.setTextColor(getResources().getColor(R.color.order_text_black));
            }else if(groupData.getMerchantOrderStatus() == 4){
                groupViewHolder.tv_right.setText("已预约");
                groupViewHolder.tv_right.setTextColor(context.getResources().getColor(R.color.tvTitle));
            }else if(groupData.getMerchantOrderStatus() == 5){
                groupViewHolder.tv_right.setText("已完成");
                groupViewHolder.tv_right.setTextColor(getResources().getColor(R.color.order_text_black));
            }else if(groupData.getMerchantOrderStatus() == 6){
                groupViewHolder.tv_right.setText("去评价");
                groupViewHolder.tv_right.setTextColor(context.getResources().getColor(R.color.tvTitle));
            }else if(groupData.getMerchantOrderStatus() == 7){
                groupViewHolder.tv_right.setText("已评价");
                groupViewHolder.tv_right.setTextColor(getResources().getColor(R.color.order_text_black));
            }else if(groupData.getMerchantOrderStatus() == 9){
                groupViewHolder.tv_right.setText("已退款");
                groupViewHolder.tv_right.setTextColor(getResources().getColor(R.color.order_text_black));
            }else if(groupData.getMerchantOrderStatus() == 10){
                groupViewHolder.tv_right.setText("待处理");
                groupViewHolder.tv_right.setTextColor(getResources().getColor(R.color.order_text_black));
            }else if(groupData.getMerchantOrderStatus() == 13){
                groupViewHolder.tv_right.setText("消费已过期");
                groupViewHolder.tv_right.setTextColor(getResources().getColor(R.color.order_text_black));
            }else if(groupData.getMerchantOrderStatus() == 11){
                groupViewHolder.tv_right.setText("未通过审核");
                groupViewHolder.tv_right.setTextColor(getResources().getColor(R.color.order_text_black));
            }else if(groupData.getMerchantOrderStatus() == 14){
                groupViewHolder.tv_right.setText("已取消");
                groupViewHolder.tv_right.setTextColor(getResources().getColor(R.color.order_text_black));
            }else {
                groupViewHolder.tv_right.setText("");
            }
            // The delete button appears only for whole-order statuses 3, 5, 6, 7, 9, 11, 13 and
            // 14.
            if(groupData.getOrderStatus() == 6||groupData.getOrderStatus() == 13||groupData.getOrderStatus() == 7||groupData.getOrderStatus() == 5
                    ||groupData.getOrderStatus() == 11||groupData.getOrderStatus() == 3||groupData.getOrderStatus() == 9||groupData.getOrderStatus() == 14){
                groupViewHolder.tv_delect.setVisibility(View.VISIBLE);
            }else{
                groupViewHolder.tv_delect.setVisibility(View.GONE);
            }

            // Order status 12 or 15 shows an in-progress notice in place of other state text.
            if(groupData.getOrderStatus() == 12){
                groupViewHolder.tv_apply.setText("退款处理中");
                groupViewHolder.tv_apply.setTextColor(getResources().getColor(R.color.tvTitle));
                groupViewHolder.tv_apply.setVisibility(View.VISIBLE);
            }else if(groupData.getOrderStatus() == 15){
                groupViewHolder.tv_apply.setText("支付确认中");
                groupViewHolder.tv_apply.setTextColor(getResources().getColor(R.color.tvTitle));
                groupViewHolder.tv_apply.setVisibility(View.VISIBLE);
            }else{
                groupViewHolder.tv_apply.setVisibility(View.GONE);
            }
            // The StoreInfo tag lets the shared listener know which group was tapped.
            groupViewHolder.tv_delect.setOnClickListener(listener);
            groupViewHolder.tv_delect.setTag(groupData);
            // An unpaid order (status 2) swaps the right-hand label for a pay button.
            if(groupData.getOrderStatus() == 2){
                groupViewHolder.tv_right.setVisibility(View.GONE);

                groupViewHolder.tv_to_pay.setText("去支付");
                groupViewHolder.tv_to_pay.setVisibility(View.VISIBLE);
                groupViewHolder.tv_to_pay.setOnClickListener(listener);
                groupViewHolder.tv_to_pay.setTag(groupData);
            }else{
                groupViewHolder.tv_to_pay.setVisibility(View.GONE);
                groupViewHolder.tv_right.setVisibility(View.VISIBLE);
            }
            // The listener reacts only to merchant status 1 outside partner training (QR code) and
            // 6 (evaluate); other labels are inert.
            groupViewHolder.tv_right.setOnClickListener(listener);
            groupViewHolder.tv_right.setTag(groupData);

            // Hides the order-number header on groups that continue an order already headed by an
            // earlier group.
            if(groupData.getOrderId().equals("gone")){
                groupViewHolder.layout.setVisibility(View.GONE);
            }else {
                groupViewHolder.layout.setVisibility(View.VISIBLE);
                groupViewHolder.tv_orderId.setText("订单号：" + groupData.getOrderId());
            }
            groupViewHolder.tv_storename.setText(groupData.getShopName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder = null;

            // Same recycling pattern as groups; visibility is set on every call because recycled
            // rows may come from a footer row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_all_order_child, null);
                childViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            OnlinePayBean childData = mDatass.get(groupPosition).get(childPosition);
            if (childData != null) {//设置数据
                // Only the final row of an order shows the footer with the creation date.
                if(childData.getCreated().equals("gone")){
                    childViewHolder.layout.setVisibility(View.GONE);
                }else{
                    childViewHolder.layout.setVisibility(View.VISIBLE);
                    childViewHolder.date.setText(childData.getCreated());
                }

                // Cancel is offered while the whole order's status is 2 or 10.
                if(childData.getGroupOrderStatus() == 2||childData.getGroupOrderStatus() == 10){
                    childViewHolder.callOff.setVisibility(View.VISIBLE);
                }else{
                    childViewHolder.callOff.setVisibility(View.GONE);
                }

                // Refund needs the server's refund flag and a non-zero order amount; the click
                // handler checks the amount again.
                if(childData.isCanApplyForRefund()&&childData.getGroupPrice()!=0){
                    childViewHolder.applyRefund.setVisibility(View.VISIBLE);
                }else{
                    childViewHolder.applyRefund.setVisibility(View.GONE);
                }

                childViewHolder.applyRefund.setOnClickListener(listener);
                childViewHolder.applyRefund.setTag(childData);

                childViewHolder.callOff.setOnClickListener(listener);
                childViewHolder.callOff.setTag(childData);

                // With no amount text the total label is cleared rather than left from a recycled
                // row.
                if(childData.getGroupOrderPrice() != null && !childData.getGroupOrderPrice().equals("")){
                    childViewHolder.orderPrice.setText("合计：￥"+childData.getGroupOrderPrice());
                }else{
                    childViewHolder.orderPrice.setText("");
                }

                childViewHolder.goodsName.setText(childData.getGoodsName());
                childViewHolder.goodsSomeInfo.setText(childData.getPriceDescription());
                childViewHolder.goodsAmount.setText(childData.getGoodsCount());
                // The row tag carries the OnlinePayBean whose category decides which detail screen
                // opens.
                childViewHolder.item.setOnClickListener(listener);
                childViewHolder.item.setTag(childData);
                // Loads the item icon with the shared options, so the default picture covers a
                // missing or failing URL.
                ImageLoaderUtil.display(context,childData.getImgUrl(),childViewHolder.goodsImg,options);
            }
            return convertView;
        }

        class GroupViewHolder {
            LinearLayout layout;
            TextView tv_orderId;
            TextView tv_storename;
            TextView tv_to_pay;
            TextView tv_apply;
            TextView tv_right;
            TextView tv_delect;
            View view_frist_hint;
            public GroupViewHolder(View convertView) {
                view_frist_hint = convertView.findViewById(R.id.view_frist_hint);
                layout = (LinearLayout)convertView.findViewById(R.id.layout_is_gone);
                tv_orderId = (TextView) convertView.findViewById(R.id.item_tv_order_number);
                tv_storename = (TextView) convertView.findViewById(R.id.id_order_tv_storename);
                tv_to_pay = (TextView)convertView.findViewById(R.id.order_tv_to_pay);
                tv_apply = (TextView)convertView.findViewById(R.id.order_tv_apply_ing);
                tv_right = (TextView) convertView.findViewById(R.id.order_tv_right);
                tv_delect = (TextView) convertView.findViewById(R.id.order_tv_delect);
            }
        }





        class ChildViewHolder {
            LinearLayout item;
            TextView date;
            LinearLayout layout;
            ImageView goodsImg;
            TextView goodsName;
            TextView goodsSomeInfo;
            TextView goodsAmount;
            TextView orderPrice;
            TextView callOff;
            TextView applyRefund;

            public ChildViewHolder(View convertView) {
                item = (LinearLayout)convertView.findViewById(R.id.id_layout);
                date = (TextView) convertView.findViewById(R.id.order_date);
                layout = (LinearLayout) convertView.findViewById(R.id.layout_is_gone_foot);
                goodsImg = (ImageView) convertView.findViewById(R.id.id_img_goodsimg);
                goodsName = (TextView) convertView.findViewById(R.id.id_tv_goods_name);
                goodsSomeInfo = (TextView) convertView.findViewById(R.id.id_tv_goods_price);
                goodsAmount = (TextView) convertView.findViewById(R.id.id_tv_amount);
                orderPrice = (TextView) convertView.findViewById(R.id.order_tv_price);
                callOff = (TextView) convertView.findViewById(R.id.order_tv_call_off);
                applyRefund = (TextView) convertView.findViewById(R.id.order_tv_apply_refund);
            }


        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * One listener for every button in every row, dispatched by view id; each case reads its
         * data from the view's tag.
         */
        View.OnClickListener listener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.order_tv_apply_refund://申请退款
                        final OnlinePayBean onlinePayBean3 = (OnlinePayBean) view.getTag();
                        // orderId is stored before the dialog opens so initParams can read it when
                        // the confirm posts message 4; a zero-amount order stops here.
                        orderId = onlinePayBean3.getGroupOrderId();
                        if(onlinePayBean3.getGroupPrice()==0){
                            return;
                        }

                        CustomAlertDialog alertDialog2 = new CustomAlertDialog(context);
                        // 设置左边按钮
                        alertDialog2.setLeftButton("取消");
                        // 设置右边按钮
                        alertDialog2.setRightButton("确定");
                        TextView tv1 = new TextView(context);
                        tv1.setGravity(Gravity.CENTER);
                        tv1.setTextSize(16);
                        // The body is the refund notice fetched in init, so the text depends on
                        // that request having finished.
                        tv1.setText(content);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tv1.setLayoutParams(params);
                        // 需要先将控件添加到CustomAlertDialog中去
                        alertDialog2.addContentView(tv1);
                        // 设置dialog的监听方法
                        alertDialog2.setOnNewClickListener(new OnNewClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                // Confirming posts message 4, which sends ORDER_APPLY_REFUND with
                                // the orderId stored above; cancelling does nothing.
                                handler.sendEmptyMessage(4);//申请退款
                            }
                        });
                        alertDialog2.show();
                        break;
                    case R.id.order_tv_call_off://取消订单
                        final OnlinePayBean onlinePayBean2 = (OnlinePayBean) view.getTag();
                        // Cancelling uses the whole order id and the same remove request (message
                        // 0) as delete.
                        orderId = onlinePayBean2.getGroupOrderId();
                        CustomAlertDialog alertDialog3 = new CustomAlertDialog(context);
                        // 设置左边按钮
                        alertDialog3.setLeftButton("取消");
                        // 设置右边按钮
                        alertDialog3.setRightButton("确定");
                        TextView tv3 = new TextView(context);
                        tv3.setGravity(Gravity.CENTER);
                        tv3.setTextSize(16);
                        tv3.setText("是否取消该订单");
                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tv3.setLayoutParams(params3);
                        // 需要先将控件添加到CustomAlertDialog中去
                        alertDialog3.addContentView(tv3);
                        // 设置dialog的监听方法
                        alertDialog3.setOnNewClickListener(new OnNewClickListener() {
                            @Override
                            public void onLeftClick() {
                            }
                            @Override
                            public void onRightClick() {
                                // Runs POST_ORDER_REMOVE with the orderId stored before the dialog
                                // opened.
                                handler.sendEmptyMessage(0);
                            }
                        });
                        alertDialog3.show();
                        break;
                    case R.id.order_tv_delect://删除订单
                        final StoreInfo deleteStoreInfo = (StoreInfo) view.getTag();
                        // The order id comes from the first group of the same order, which is the
                        // only group holding the real id.
                        orderId = StoreInfo.realOrderId(shopInfos, deleteStoreInfo);

                        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
                        // 设置左边按钮
                        alertDialog.setLeftButton("取消");
                        // 设置右边按钮
                        alertDialog.setRightButton("确定");
                        TextView tv = new TextView(context);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextSize(16);
                        tv.setText("是否删除该订单");
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tv.setLayoutParams(params1);
                        // 需要先将控件添加到CustomAlertDialog中去
                        alertDialog.addContentView(tv);
                        // 设置dialog的监听方法
                        alertDialog.setOnNewClickListener(new OnNewClickListener() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                // Shares message 0 with cancel; the reload after success comes
                                // from disposeResult.
                                handler.sendEmptyMessage(0);
                            }
                        });
                        alertDialog.show();
                        break;
                    case R.id.order_tv_to_pay://支付
                        StoreInfo storeInfo = (StoreInfo) view.getTag();

                        // Partner-training orders pay through PayForPartnerActivity with pay code
                        // 3, and other categories through OnlinePayAllActivity with pay code 4;
                        // both receive the real order id, since this group may hold "gone".
                        if(storeInfo.getOrderStatus() == 2&&storeInfo.getMerchantCategoryType()== MerchantCategoryType.ClubPartnerTraining){
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("pay", 3);
                            bundle1.putString("orderId",StoreInfo.realOrderId(shopInfos, storeInfo));
                            Intent intent1 = new Intent(context, PayForPartnerActivity.class);
                            intent1.putExtras(bundle1);
                            context.startActivity(intent1);
                        }else if(storeInfo.getOrderStatus() == 2&&storeInfo.getMerchantCategoryType()!= MerchantCategoryType.ClubPartnerTraining){
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("pay", 4);
                            bundle2.putString("orderId",StoreInfo.realOrderId(shopInfos, storeInfo));
                            Intent intent = new Intent(context, OnlinePayAllActivity.class);
                            intent.putExtras(bundle2);
                            context.startActivity(intent);
                        }else{
                            // Any status other than 2 opens nothing; the button is only visible
                            // for status 2.
                            return;
                        }

                        break;
                    case R.id.order_tv_right://评价，二维码
                        final StoreInfo storeInfo1 = (StoreInfo) view.getTag();
                        // A paid order outside partner training opens its QR code by merchant
                        // order id.
                        if(storeInfo1.getMerchantOrderStatus() == 1&&storeInfo1.getMerchantCategoryType()!= MerchantCategoryType.ClubPartnerTraining){
                            Bundle bundleTwoCode = new Bundle();
                            bundleTwoCode.putString("merchantOrderId",storeInfo1.getMerchantOrderId());
                            Intent intentTwoCode = new Intent(context, OrderTwoCodeActivity2.class);
                            intentTwoCode.putExtras(bundleTwoCode);
                            context.startActivity(intentTwoCode);
                        }else if(storeInfo1.getMerchantOrderStatus() == 6){
                            triggerType = TriggerType.orderType;
                            triggerBy = storeInfo1.getMerchantOrderId();
                            handler.sendEmptyMessage(3);
                        }
                        break;
                    case R.id.id_layout://查看订单detail

                        OnlinePayBean onlinePayBean = (OnlinePayBean) view.getTag();

                        Bundle bundle = new Bundle();
                        // Every detail screen gets the whole order id, not the merchant order id.
                        bundle.putString("orderId", onlinePayBean.getGroupOrderId());

                        // The detail screen is chosen by merchant category; maintenance and repair
                        // share one screen.
                        if(onlinePayBean.getMerchantCategoryType() == MerchantCategoryType.CarInsurance){//保险

                            Intent intent3 = new Intent(context, OrderCarInsuranceActivity.class);
                            intent3.putExtras(bundle);
                            context.startActivity(intent3);

                        }else if(onlinePayBean.getMerchantCategoryType() == MerchantCategoryType.CarMaintenance
                                ||onlinePayBean.getMerchantCategoryType() == MerchantCategoryType.CarRepair){//维修、保养

                            Intent intent4 = new Intent(context, OrderCarServerActivity.class);
                            intent4.putExtras(bundle);
                            context.startActivity(intent4);

                        }else if(onlinePayBean.getMerchantCategoryType() == MerchantCategoryType.CarRental){//租车

                            Intent intent = new Intent(context, OrderCarLeaseActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        }else if(onlinePayBean.getMerchantCategoryType() == MerchantCategoryType.CarBeautyAndDecoration){//汽车美容

                            Intent intent5 = new Intent(context, OrderCarBeautifulActivity.class);
                            intent5.putExtras(bundle);
                            context.startActivity(intent5);

                        }else if(onlinePayBean.getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining&&onlinePayBean.getMerchantOrderType()!=1){//合作商家

                            // Partner-training rows open this screen unless their merchant order
                            // type is 1; those rows, and any unmatched category, open nothing.
                            Intent intent6 = new Intent(context, OrderCarPartnerActivity.class);
                            intent6.putExtras(bundle);
                            context.startActivity(intent6);

                        }
                        break;
                }
            }
        };
    }

    //订单商品的额外信息
    public class ExtraInfo {
        /**
         * Gson target for an item line's extraInfo JSON; initDatas reads only checkIn and
         * checkOut, for merchant order types 2 and 3.
         */
        private String checkOut;

        private String name;

        private String checkIn;

        private String studentNum;

        private String idNum;

        private String mobileNum;

        public String getCheckOut() {
            return checkOut;
        }

        public void setCheckOut(String checkOut) {
            this.checkOut = checkOut;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public void setCheckIn(String checkIn) {
            this.checkIn = checkIn;
        }

        public String getStudentNum() {
            return studentNum;
        }

        public void setStudentNum(String studentNum) {
            this.studentNum = studentNum;
        }

        public String getIdNum() {
            return idNum;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public String getMobileNum() {
            return mobileNum;
        }

        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }
    }
}
