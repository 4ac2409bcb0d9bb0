/*
 * Lists the user's paid orders that are waiting to be consumed, as an expandable list with one
 * group per merchant order and one child row per purchased SKU. Loading goes through the base
 * class: loadData picks an API, initParams adds that API's request parameters, and disposeResult
 * parses the reply, while the Handler reissues loads for the refund flow. Each POST_ORDER_FETCH
 * reply goes into mList, and initDatas then rebuilds storeInfos and datas in place; the adapter
 * holds those same list objects, so refilling them and calling notifyDataSetChanged is enough to
 * redraw. Paging runs on takenId: empty asks for the first page, and each reply supplies the
 * cursor for the next. A refund tap stores the order id and asks for confirmation in a dialog that
 * shows article text fetched on init; a successful refund reloads the list.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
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
import com.talsatix.ttxcclub.activity.OrderTwoCodeActivity2;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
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
 * 待消费
 */
public class MyOrderNoConsumeFragment extends DataLoadFragment implements View.OnClickListener, WaterDropExpandableListView.IWaterDropListViewListener {
    // 待消费展示数据
    private List<ResultPostMyOrder.Data.Items> mList;
    /**
     * Group headers, one per merchant order, index-aligned with datas. The same list object is
     * handed to the adapter, so it is cleared and refilled; reassigning the field would leave the
     * adapter showing the old list.
     */
    private List<StoreInfo> storeInfos = new ArrayList<StoreInfo>();
    /**
     * Child rows per group: datas.get(g) holds the SKU rows of storeInfos.get(g). Both lists must
     * stay the same length, because getChildrenCount indexes datas by group position.
     */
    private List<List<OnlinePayBean>> datas = new ArrayList<List<OnlinePayBean>>();

    private LinearLayout order_no_detail;
    private WaterDropExpandableListView listView;
    /**
     * Paging cursor for POST_ORDER_FETCH. Empty means first page and makes the reply replace mList
     * instead of appending; otherwise it is the value the previous reply returned.
     */
    private String takenId = "";
    /**
     * Order chosen in the refund dialog. The click listener sets it before message 4 is sent, so
     * initParams can send it with ORDER_APPLY_REFUND.
     */
    private String orderId;

    private NoConsumeAdapter noConsumeAdapter;

    /**
     * Turns message codes into loads on the main thread. Message 1 is sent after a successful
     * refund and refreshes the list; message 4 comes from the refund dialog's confirm button and
     * submits the refund for orderId.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 删除订单
                    loadData(API.POST_ORDER_REMOVE, false);
                    break;
                case 1:
                    // 刷新页面
                    onRefresh();
                    break;
                case 3:
                    loadData(API.GET_EVALUATION_OBJECT_LIST, false);
                    break;
                case 4:
                    loadData(API.ORDER_APPLY_REFUND, false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_order_no_consume;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // The refund notice article is requested once here, so content can hold its text when a
        // refund dialog opens. The order list itself is loaded from onResume.
        loadData(API.GET_ARTICLE,false);
    }

    private void initView() {

        order_no_detail = (LinearLayout) findViewById(R.id.order_no_detail);

        mList = new ArrayList<ResultPostMyOrder.Data.Items>();

        listView = (WaterDropExpandableListView) this.findViewById(R.id.no_consume_expand_listview);
        // Removing the group indicator hides the expand arrow; groups are expanded in code after
        // each fetch and cannot be collapsed by tapping.
        listView.setGroupIndicator(null);

        noConsumeAdapter = new NoConsumeAdapter(mContext, datas, storeInfos);
        // listview,(上下拉刷新，添加adapter)
        listView.setAdapter(noConsumeAdapter);
        // 数据加载前先禁用下拉刷新和上拉加载更多
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            } // 返回true拦截点击，分组保持展开
        });

        // Child taps are consumed as well. Actions on rows come from the listeners the adapter
        // sets on their buttons.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }

    private void setListener() {
        int[] ids = new int[]{};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // 下拉刷新与上拉加载更多监听
        listView.setWaterDropListViewListener(this);
    }

    @Override
    protected void initParams(MParam param) {
        // Each API gets its own parameters before loadData(param) sends the request. APIs not
        // listed, such as POST_ORDER_REMOVE, get no parameters added here.
        switch (param.getApi()) {
            case POST_ORDER_FETCH:
                param.addParam("fetchType", 1);
                param.addParam("takeCount", TAKE_COUNT);
                // An empty takenId requests the first page. After a reply it holds the server's
                // cursor, so onLoadMore continues from there.
                param.addParam("takenId", takenId);
                break;
            case ORDER_APPLY_REFUND:
                param.addParam("orderId", orderId);
                break;
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("articleType", ArticleType.ORDER_APPLY_REFUND);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // The pull UI is stopped before parsing, even for null or failed replies, so the spinner
        // does not keep running. takenId still holds the value the request was made with, which
        // tells a refresh apart from a load-more.
        if (takenId.equals(""))
            listView.stopRefresh();
        else
            listView.stopLoadMore();

        if (result == null) {
            return;
        }

        switch (api) {
            case POST_ORDER_FETCH:
                ResultPostMyOrder res = fromJson(result, ResultPostMyOrder.class);
                // A failed fetch leaves mList and the adapter unchanged.
                if (!res.isSuccess()) {
                    return;
                }

                // An empty cursor marks a refresh, so the old rows are dropped; otherwise this
                // page is appended.
                if (takenId.equals("")) {
                    mList.clear();
                }
                List<ResultPostMyOrder.Data.Items> list = res.getData().getItems();
                if (list.size() > 0) {
                    mList.addAll(list);
                }
                // The empty-state view follows the accumulated list, not just this page.
                if (mList.size() == 0) {
                    order_no_detail.setVisibility(View.VISIBLE);
                } else {
                    order_no_detail.setVisibility(View.GONE);
                }

                // Pull-to-refresh is switched on after the first reply. Load-more is enabled only
                // when this page came back full: a page of exactly TAKE_COUNT items suggests more
                // exist, and a shorter one marks the end.
                listView.setPullRefreshEnable(true);
                listView.setPullLoadEnable(list.size() == TAKE_COUNT ? true : false);

                // Groups are rebuilt from the whole mList, not just the new page, so the
                // order-number header and date-footer flags are recomputed across all orders.
                initDatas(mList);

                // A null cursor is stored as empty, so later takenId.equals calls never see null.
                if (res.getData().getTakenId() == null)
                    takenId = "";
                else
                    takenId = res.getData().getTakenId();

                // Every group is expanded explicitly because tapping cannot expand one. The count
                // is read after initDatas has refilled storeInfos.
                int groupCount = noConsumeAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
                noConsumeAdapter.notifyDataSetChanged();
                break;

            // A successful refund sends message 1, which reloads the list from the first page
            // through onRefresh. A failed reply is dropped without any message.
            case ORDER_APPLY_REFUND:
                Result resultRefund = fromJson(result, Result.class);
                if (!resultRefund.isSuccess()) {
                    return;
                }
                handler.sendEmptyMessage(1);
                break;
            case GET_ARTICLE:
                // A failed reply still shows its message as a toast and then goes on to read any
                // data. content stays unchanged when data is null.
                ResultArticle articleResult = fromJson(result, ResultArticle.class);
                if (!articleResult.isSuccess()) {
                    showToast(articleResult.getFriendlyMessage());
                }
                if (articleResult.getData() != null && !articleResult.getData().equals("")){

                    content = articleResult.getData().getContent();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Flattens orders into adapter groups: an order with N merchant orders yields N groups, and
     * each merchant order's SKUs become that group's children. The loops are 1-based, so every
     * list access subtracts one. For example, an order with merchant orders A (2 SKUs) and B (1
     * SKU) gives groups A and B. A carries the order id, B gets "gone" so its header is hidden,
     * and only B's single row gets the creation date.
     */
    private void initDatas(List<ResultPostMyOrder.Data.Items> list) {

        // 清空原来数据
        storeInfos.clear();
        // Both lists are cleared together so their indexes stay aligned with the group positions
        // the adapter uses.
        datas.clear();

        Gson gson = new Gson();

        for (int i = 1; i <= list.size(); i++) {
            for (int z = 1; z <= list.get(i - 1).getMerchantOrders().size(); z++) {

                List<OnlinePayBean> backList = new ArrayList<OnlinePayBean>();

                StoreInfo storeInfo = new StoreInfo();
                //同订单号不显示订单信息
                if (z == 1) {
                    // Only the first merchant order of an order keeps the order number. Later ones
                    // get "gone", which getGroupView checks to hide the header.
                    storeInfo.setOrderId(list.get(i - 1).getOrderInfo().getOrderId());
                } else {
                    storeInfo.setOrderId("gone");
                }

                storeInfo.setOrderStatus(list.get(i - 1).getOrderInfo().getStatus());
                storeInfo.setMerchantOrderStatus(list.get(i - 1).getMerchantOrders().get(z - 1).getStatus());
                storeInfo.setMerchantCategoryType(list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantInfo().getMerchantCategoryType());
                // For ClubPartnerTraining the group also carries the first SKU's id. This needs
                // that merchant order to have at least one SKU.
                if (list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantInfo().getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining){
                    storeInfo.setMerchantOrderSkuId(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(0).getMerchantOrderSkuId());
                }

                storeInfo.setShopName(list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantInfo().getMerchantName());
                storeInfo.setMerchantOrderId(list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantOrderId());
                storeInfo.setStoreCheckStatus(true);

                storeInfos.add(storeInfo);

                for (int j = 1; j <= list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().size(); j++) {
                    OnlinePayBean bean = new OnlinePayBean();

                    // Type 2 SKUs carry JSON extra info with date-only check-in and check-out. The
                    // name gets a short range appended: the goods name, two spaces, then
                    // "MM-dd--MM-dd".
                    if (list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantOrderType() == 2) {

                        // Parsed into ExtraInfo. Only checkIn and checkOut are read from it here.
                        ExtraInfo student = gson.fromJson(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getExtraInfo(), ExtraInfo.class);

                        String sucCheckInTime = TimeUtil.StringToDate(student.getCheckIn(), "yyyy-MM-dd", "MM-dd");
                        String sucCheckOutTime = TimeUtil.StringToDate(student.getCheckOut(), "yyyy-MM-dd", "MM-dd");

                        bean.setGoodsName(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getGoodsName() + "  " + sucCheckInTime + "--" + sucCheckOutTime);

                    } else if (list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantOrderType() == 3) {

                        ExtraInfo student = gson.fromJson(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getExtraInfo(), ExtraInfo.class);


                        // Type 3 works the same way but keeps hours and minutes, reformatting
                        // yyyy-MM-dd HH:mm to MM-dd HH:mm.
                        String sucCheckInTime = TimeUtil.StringToDate(student.getCheckIn(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
                        String sucCheckOutTime = TimeUtil.StringToDate(student.getCheckOut(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm");

                        bean.setGoodsName(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getGoodsName() + "  " + sucCheckInTime + "--" + sucCheckOutTime);
                    } else {

                        // Other types combine the goods and SKU names. Null names become empty
                        // strings first, so the contains check below cannot fail.
                        String skuName = "";
                        if (list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getSkuName() != null && !list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getSkuName().equals("")) {
                            skuName = list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getSkuName();
                        }

                        String goodsName = "";
                        if (list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getGoodsName() != null && !list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getGoodsName().equals("")) {
                            goodsName = list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getGoodsName();
                        }

                        // If the SKU name already includes the goods name, only the SKU name is
                        // shown, so the text is not repeated. For example, goods "Wash" with SKU
                        // "Wash Deluxe" shows "Wash Deluxe", and with SKU "Large" shows "Wash
                        // Large". An empty goods name is contained in any string, so the SKU name
                        // is used alone.
                        if (skuName.contains(goodsName)) {
                            bean.setGoodsName(skuName);
                        } else {
                            bean.setGoodsName(goodsName + "  " + skuName);
                        }
                    }


                    bean.setMerchantOrderType(list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantOrderType());
                    bean.setOrderStatus(list.get(i - 1).getMerchantOrders().get(z - 1).getStatus());
                    bean.setGoodsCount(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getPurchaseCount() + "");
                    bean.setPriceDescription(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getPriceDescription());
                    bean.setImgUrl(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getIcon());
                    bean.setMerchantOrderSkuId(list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().get(j - 1).getMerchantOrderSkuId());
                    bean.setMerchantCategoryType(list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantInfo().getMerchantCategoryType());
                    bean.setMerchantOrderId(list.get(i - 1).getMerchantOrders().get(z - 1).getMerchantOrderId());

                    // Order-level values are copied onto every SKU row, so each child can decide
                    // by itself whether to show the refund button and the total.
                    bean.setGroupOrderPrice(list.get(i - 1).getOrderInfo().getPaymentAmountTxt());
                    bean.setGroupPrice(list.get(i-1).getOrderInfo().getPaymentAmount());
                    bean.setGroupOrderId(list.get(i - 1).getOrderInfo().getOrderId());
                    bean.setGroupOrderStatus(list.get(i - 1).getOrderInfo().getStatus());
                    bean.setCanApplyForRefund(list.get(i - 1).getOrderInfo().isCanApplyForRefund());

                    //只在订单的最后一项显示下单时间
                    if (z == list.get(i - 1).getMerchantOrders().size() && j == list.get(i - 1).getMerchantOrders().get(z - 1).getOrderSkus().size()) {
                        // Set on the last SKU of the order's last merchant order. Every other row
                        // gets "gone", which getChildView uses to hide the date footer, so the
                        // footer closes each order.
                        bean.setCreated(list.get(i - 1).getOrderInfo().getCreated());
                    } else {
                        bean.setCreated("gone");
                    }
                    backList.add(bean);
                }
                datas.add(backList);
            }
        }
    }
    /**
     * Refund notice text from GET_ARTICLE, shown in the refund confirmation dialog. It stays null
     * until that reply arrives with data.
     */
    private String content;

    @Override
    public void onResume() {
        // Each return to the screen resets the cursor and reloads the first page. It also posts
        // OrderCountRefreshEvent so EventBus subscribers can update their counts.
        super.onResume();
        // 待消费列表更新,通知"待消费"改变
        EventBus.getDefault().post(new OrderCountRefreshEvent());
        takenId = "";
        // The second argument is true only here; refresh and load-more pass false.
        loadData(API.POST_ORDER_FETCH, true);
    }

    @Override
    public void onRefresh() {
        // 刷新重置takenId
        // takeCount 就10
        EventBus.getDefault().post(new OrderCountRefreshEvent());
        // Resetting takenId makes disposeResult treat the reply as a refresh: it stops the refresh
        // spinner and clears mList.
        takenId = "";
        loadData(API.POST_ORDER_FETCH, false);
    }

    @Override
    public void onLoadMore() {
        // takenId keeps the last reply's cursor, so this fetches the next page and the reply is
        // appended.
        loadData(API.POST_ORDER_FETCH, false);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Adapter over the fragment's storeInfos (groups) and datas (children). It keeps references to
     * those lists, not copies, so changes show after notifyDataSetChanged.
     */
    public class NoConsumeAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater mInflater;
        private DisplayImageOptions options;

        private List<List<OnlinePayBean>> mDatass = new ArrayList<>();
        private List<StoreInfo> shopInfos;

        public NoConsumeAdapter(Context context, List<List<OnlinePayBean>> datas, List<StoreInfo> shopInfos) {
            this.context = context;
            this.mDatass = datas;
            this.shopInfos = shopInfos;

            mInflater = LayoutInflater.from(context);

            // Loading, empty-URI and failed images all fall back to the default goods picture.
            // RGB_565 uses half the memory per pixel of ARGB_8888.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_goods).showImageForEmptyUri(R.mipmap.default_goods).showImageOnFail(R.mipmap.default_goods).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getGroupCount() {
            return shopInfos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes datas has an entry for every group, which initDatas ensures by adding one
            // list per StoreInfo.
            return mDatass.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return shopInfos.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mDatass.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Group rows reuse ChildViewHolder, but only view_frist_hint and the default colours of
            // order_tv_right are read from it.
            ChildViewHolder holder;
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.item_no_consume_group, null);
                holder = new ChildViewHolder(convertView);
                // The label's default colours are captured once, at inflation. Recycled views may
                // have been recoloured, and the last status branch needs the original colours to
                // restore them.
                holder.defaultValueColors = ((TextView) convertView.findViewById(R.id.order_tv_right)).getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // view_frist_hint is hidden for position 0 and shown for every later group.
            if (groupPosition == 0){
                holder.view_frist_hint.setVisibility(View.GONE);
            }else{
                holder.view_frist_hint.setVisibility(View.VISIBLE);
            }

            final StoreInfo storeinfo = shopInfos.get(groupPosition);

            LinearLayout noGroupIsGone = (LinearLayout) convertView.findViewById(R.id.layout_is_gone);
            TextView itemOrderNumber = (TextView) convertView.findViewById(R.id.item_tv_order_number);
            TextView textView = (TextView) convertView.findViewById(R.id.id_order_tv_storename);

            TextView tv_pay_label = (TextView) convertView.findViewById(R.id.order_tv_right);
            // The listener reads the StoreInfo from the tag. The tag is reset on every bind
            // because views are recycled.
            tv_pay_label.setOnClickListener(listener);
            tv_pay_label.setTag(storeinfo);

            // Status 12 is checked first, so a ClubPartnerTraining order with that status shows
            // the refund-processing text. Every branch sets both text and colour, so nothing
            // carries over from a recycled view.
            if (storeinfo.getMerchantOrderStatus() == 12){
                tv_pay_label.setText("退款处理中");
                tv_pay_label.setTextColor(context.getResources().getColor(R.color.tvTitle));
            }else if(storeinfo.getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining){
                tv_pay_label.setText("支付已完成");
                tv_pay_label.setTextColor(context.getResources().getColor(R.color.tvTitle));
            }else{
                tv_pay_label.setText("点击打开二维码消费");
                tv_pay_label.setTextColor(holder.defaultValueColors);
            }

            // Hides the order-number header for merchant orders after the first one in an order,
            // so a multi-merchant order reads as one block.
            if (storeinfo.getOrderId().equals("gone")) {
                noGroupIsGone.setVisibility(View.GONE);
            } else {
                noGroupIsGone.setVisibility(View.VISIBLE);
                itemOrderNumber.setText("订单号：" + storeinfo.getOrderId());
            }
            textView.setText(storeinfo.getShopName());

            return convertView;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;

            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.item_no_consume_child, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            OnlinePayBean onlinePayBean = mDatass.get(groupPosition).get(childPosition);

            if (onlinePayBean != null) {

                // "gone" hides the footer, so the date appears once per order, under its last row.
                if (onlinePayBean.getCreated().equals("gone")) {
                    holder.layout.setVisibility(View.GONE);
                } else {
                    holder.layout.setVisibility(View.VISIBLE);
                    holder.date.setText(onlinePayBean.getCreated());
                }


                // The refund button and the total appear together, only when the order allows a
                // refund and its paid amount is non-zero. Both branches set visibility because
                // rows are recycled.
                if (onlinePayBean.isCanApplyForRefund() && onlinePayBean.getGroupPrice() != 0) {
                    holder.orderPrice.setVisibility(View.VISIBLE);
                    holder.applyRefund.setVisibility(View.VISIBLE);
                } else {
                    //不显示申请退款按钮
                    holder.applyRefund.setVisibility(View.GONE);
                    holder.orderPrice.setVisibility(View.GONE);
                }
                // The tag carries the row's bean, so the shared listener knows which order to
                // refund.
                holder.applyRefund.setOnClickListener(listener);
                holder.applyRefund.setTag(onlinePayBean);

                if (onlinePayBean.getGroupOrderPrice() != null && !onlinePayBean.getGroupOrderPrice().equals("")){
                    holder.orderPrice.setText("合计：￥" + onlinePayBean.getGroupOrderPrice());
                }else{
                    holder.orderPrice.setText("");
                }

                holder.goodsName.setText(onlinePayBean.getGoodsName());
                holder.goodsSomeInfo.setText(onlinePayBean.getPriceDescription());
                holder.goodsAmount.setText(onlinePayBean.getGoodsCount());
                ImageLoaderUtil.display(context, onlinePayBean.getImgUrl(), holder.goodsImg, options);
            }
            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ChildViewHolder {
            View view_frist_hint;
            TextView date;
            LinearLayout layout;

            ImageView goodsImg;
            TextView goodsName;
            TextView goodsSomeInfo;
            TextView goodsAmount;
            TextView orderPrice;
            TextView applyRefund;
            ColorStateList defaultValueColors;

            public ChildViewHolder(View view) {
                view_frist_hint = view.findViewById(R.id.view_frist_hint);
                date = (TextView) view.findViewById(R.id.order_date);
                layout = (LinearLayout) view.findViewById(R.id.layout_is_gone_foot);
                goodsImg = (ImageView) view.findViewById(R.id.id_img_goodsimg);
                goodsName = (TextView) view.findViewById(R.id.id_tv_goods_name);
                goodsSomeInfo = (TextView) view.findViewById(R.id.id_tv_goods_price);
                goodsAmount = (TextView) view.findViewById(R.id.id_tv_amount);
                orderPrice = (TextView) view.findViewById(R.id.order_tv_price);
                applyRefund = (TextView) view.findViewById(R.id.order_tv_apply_refund);
            }
        }

        /**
         * One listener serves both the refund button on child rows and the status label on group
         * rows, telling them apart by view id. Each view's tag holds the data that case needs.
         */
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    //申请退款
                    case R.id.order_tv_apply_refund:
                        OnlinePayBean payBean = (OnlinePayBean) v.getTag();
                        // orderId is written before the dialog opens. Confirming sends message 4,
                        // whose load reads orderId in initParams, and a successful reply then
                        // refreshes the list.
                        orderId = payBean.getGroupOrderId();

                        // A zero-priced order returns without a dialog. getChildView already hides
                        // the button for such rows.
                        if (payBean.getGroupPrice() == 0){
                            return;
                        }else{
                            CustomAlertDialog dialog = new CustomAlertDialog(NoConsumeAdapter.this.context);
                            dialog.setLeftButton("取消");
                            dialog.setRightButton("确定");

                            TextView textView = new TextView(NoConsumeAdapter.this.context);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(16);
                            // Shows the article fetched on init. If that request has not returned
                            // with data, content is still null.
                            textView.setText(content);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(params);
                            dialog.addContentView(textView);
                            dialog.setOnNewClickListener(new OnNewClickListener() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    handler.sendEmptyMessage(4);
                                }
                            });
                            dialog.show();
                            break;
                        }

                    // Status-label taps on group rows.
                    case R.id.order_tv_right:
                        StoreInfo info = (StoreInfo) v.getTag();

                        //退款处理中或陪练订单，点击无效；其余打开二维码消费
                        if (info.getMerchantOrderStatus() != 12  && info.getMerchantCategoryType() != MerchantCategoryType.ClubPartnerTraining){
                            // The QR screen receives only the merchant order id, under the key
                            // merchantOrderId.
                            Bundle bundle = new Bundle();
                            bundle.putString("merchantOrderId",info.getMerchantOrderId());

                            Intent intent = new Intent(NoConsumeAdapter.this.context, OrderTwoCodeActivity2.class);
                            intent.putExtras(bundle);

                            NoConsumeAdapter.this.context.startActivity(intent);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Gson target for a SKU's extraInfo JSON, so its field names must match the JSON keys.
     * initDatas reads only checkIn and checkOut.
     */
    public class ExtraInfo {
        private String studentNum;
        private String idNum;
        private String mobileNum;



        private String name;
        private String checkIn;
        private String checkOut;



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
