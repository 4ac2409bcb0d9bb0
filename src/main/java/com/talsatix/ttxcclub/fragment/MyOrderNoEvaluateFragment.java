/*
 * Shows the user's orders that still await evaluation, and lets them start an evaluation from a
 * merchant row. Pages of orders come from POST_ORDER_FETCH, using takenId as a cursor. initDatas
 * flattens them into two index-aligned lists: storeInfos holds one group header per merchant
 * order, and datas holds that merchant order's SKU rows. The adapter reads those same list
 * objects, so they are cleared and refilled in place and then the adapter is notified. Tapping a
 * group's right-hand text stores triggerType and triggerBy and posts a message to the handler. The
 * handler requests GET_EVALUATION_OBJECT_LIST, and disposeResult turns the result into a toast, a
 * detail screen or a list screen.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.OrderReviewDetailActivity;
import com.talsatix.ttxcclub.activity.OrderReviewerListActicity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.TriggerType;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.model.MerchantOrders;
import com.talsatix.ttxcclub.model.OnlinePayBean;
import com.talsatix.ttxcclub.model.OrderCountRefreshEvent;
import com.talsatix.ttxcclub.model.OrderSkus;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.talsatix.ttxcclub.result.ResultEvaluationObjectList;
import com.talsatix.ttxcclub.result.ResultPostMyOrder;
import com.talsatix.ttxcclub.view.waterdropexpandablelistview.WaterDropExpandableListView;
import com.google.gson.Gson;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description  待评价
 */
public class MyOrderNoEvaluateFragment extends DataLoadFragment implements View.OnClickListener, WaterDropExpandableListView.IWaterDropListViewListener, Serializable {

    /**
     * Empty-state view, shown only when no order has been accumulated across all loaded pages.
     */
    private LinearLayout order_no_detail;

    private WaterDropExpandableListView listView;
    /**
     * Orders accumulated across pages; cleared only when a first-page result arrives, appended to
     * on later pages.
     */
    private List<ResultPostMyOrder.Data.Items> mList;
    /**
     * Group headers, index-aligned with datas: storeInfos.get(g) heads the children in
     * datas.get(g); the adapter holds this same list, so it must never be reassigned.
     */
    private List<StoreInfo> storeInfos = new ArrayList<>();
    /**
     * Child rows per group, built in lockstep with storeInfos by initDatas and shared with the
     * adapter by reference.
     */
    private List<List<OnlinePayBean>> datas = new ArrayList<>();
    private NoEvaluteAdapter noEvaluteAdapter;
    /**
     * Set by the adapter's group click listener just before the evaluation-object request;
     * initParams sends them and disposeResult forwards them in the intent extras.
     */
    private int triggerType;
    private String triggerBy;

    /**
     * Paging cursor: "" means the next fetch is a first page; after each page it takes the cursor
     * returned by the server.
     */
    private String takenId = "";

    @Override
    protected void init() {
        // initView must run first, because setListener uses the listView it assigns.
        initView();
        setListener();

    }

    private void initView() {
        order_no_detail = (LinearLayout) findViewById(R.id.order_no_detail);
        mList = new ArrayList<>();
        listView = (WaterDropExpandableListView) findViewById(R.id.no_consume_expand_listview);
        // Removes the default expand/collapse arrow, since groups are kept permanently expanded.
        listView.setGroupIndicator(null);
        noEvaluteAdapter = new NoEvaluteAdapter(mContext, datas, storeInfos);
        listView.setAdapter(noEvaluteAdapter);
        // Pull refresh and load more stay off until the first fetch result enables them in
        // disposeResult.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Consuming the group click stops a tap from collapsing a group, so the
                // expandGroup loop in disposeResult keeps every group open.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Child taps are consumed; actions come only from the listeners set on views
                // inside the rows.
                return true;
            }
        });
    }

    private void setListener() {
        int[] onClickIds = new int[]{};
        for (int onClickId : onClickIds) {
            findViewById(onClickId).setOnClickListener(this);
        }
        // Routes the list's pull gestures to onRefresh and onLoadMore below.
        listView.setWaterDropListViewListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_order_no_evaluate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Adds the request parameters for the given API, then issues the request with the filled
     * param.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_ORDER_FETCH:
                // The fetch sends fetch type 3, a page size of TAKE_COUNT and the current cursor,
                // so an empty takenId asks for the first page.
                param.addParam("fetchType", 3);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("takenId", takenId);
                break;
            case GET_EVALUATION_OBJECT_LIST:
                // These values were stored by the group click listener before the handler started
                // this request.
                param.addParam("triggerType", triggerType);
                param.addParam("triggerBy", triggerBy);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Runs for every API before takenId is updated by this response: an empty cursor means a
        // first page was requested, so the refresh indicator is stopped, otherwise the load-more
        // one.
        if (takenId.equals("")) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
        // A null result still stops the indicators above, but changes nothing else.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_EVALUATION_OBJECT_LIST:
                ResultEvaluationObjectList res = fromJson(result, ResultEvaluationObjectList.class);
                // On failure the server's friendly message is shown and no screen is opened.
                if (!res.isSuccess()) {
                    showToast(res.getFriendlyMessage());
                    return;
                }
                List<ResultEvaluationObjectList.Items> evaluationObjectList = res.getData().getItems();
                // No items gives a toast. Exactly one item opens the detail screen with that item
                // plus the trigger values. Two or more open the list screen with only the trigger
                // values, so that screen must load the items itself.
                if (evaluationObjectList.size() == 0) {
                    showToast("暂无可评测项");
                } else if (evaluationObjectList.size() == 1) {
                    ResultEvaluationObjectList.Items evaItem = evaluationObjectList.get(0);
                    Bundle bundle =new Bundle();
                    bundle.putSerializable( "evaItem",evaItem);
                    bundle.putInt( "triggerType",triggerType);
                    bundle.putString( "triggerBy",triggerBy);
                    Intent intent = new Intent( getActivity(),OrderReviewDetailActivity.class);
                    intent.putExtras( bundle );
                     getActivity().startActivity( intent );


                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString( "triggerBy",triggerBy );
                    bundle.putInt( "triggerType" ,triggerType);
                    Intent intent = new Intent( getActivity(),OrderReviewerListActicity.class );
                    intent.putExtras( bundle );
                    getActivity().startActivity( intent );
                }
                break;
            case POST_ORDER_FETCH:
                ResultPostMyOrder res1 = fromJson(result, ResultPostMyOrder.class);

                if (!res1.isSuccess()) {
                    return;
                }
                // A first-page result replaces earlier orders; later pages append to them.
                if (takenId.equals("")) {
                    mList.clear();
                }

                List<ResultPostMyOrder.Data.Items> items = res1.getData().getItems();
                if (items.size() > 0) {
                    mList.addAll(items);
                }

                // Visibility depends on the accumulated total, so an empty later page does not
                // show the empty view.
                if (mList.size() == 0) {
                    order_no_detail.setVisibility(View.VISIBLE);
                } else {
                    order_no_detail.setVisibility(View.GONE);
                }

                listView.setPullRefreshEnable(true);
                // Load more stays enabled only after a full page: a page of exactly TAKE_COUNT
                // items enables it, and any shorter page disables it.
                listView.setPullLoadEnable(items.size() == TAKE_COUNT);
                // Groups are rebuilt from the whole accumulated list, not just the new page, so
                // every page costs a full rebuild.
                initDatas(mList);

                // A null cursor from the server is stored as "", which the next request sends as a
                // first-page cursor.
                if (res1.getData().getTakenId() == null) {
                    takenId = "";
                } else {
                    takenId = res1.getData().getTakenId();
                }
                // Expands every rebuilt group; the group count comes from storeInfos, which
                // initDatas has just refilled.
                for (int i = 0, length = noEvaluteAdapter.getGroupCount(); i < length; i++) {
                    listView.expandGroup(i);
                }
                noEvaluteAdapter.notifyDataSetChanged();
                break;
        }


    }

    /**
     * Flattens each order's merchant orders into one group per merchant order, with that merchant
     * order's SKUs as its children; the loops count from 1 and index with i - 1, j - 1 and k - 1.
     * Example: take two orders, the first with merchant orders of 3 and 1 SKUs and the second with
     * one of 2 SKUs. That gives three groups with order ids [first, "gone", second] and child
     * counts 3, 1, 2.
     */
    private void initDatas(List<ResultPostMyOrder.Data.Items> list) {
        storeInfos.clear();
        datas.clear();
        Gson gson = new Gson();
        for (int i = 1; i <= list.size(); i++) {
            for (int j = 1; j <= list.get(i - 1).getMerchantOrders().size(); j++) {
                ArrayList<OnlinePayBean> ll = new ArrayList<>();
                StoreInfo info = new StoreInfo();
                // Only the first merchant order of each order carries the order id; later ones get
                // "gone", which getGroupView uses to hide the order-number bar, so they read as
                // part of the same order.
                if (j == 1) {
                    info.setOrderId(list.get(i - 1).getOrderInfo().getOrderId());
                } else
                    info.setOrderId("gone");
                info.setShopName(list.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantName());
                info.setMerchantCategoryType(list.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantCategoryType());
                info.setMerchantOrderId(list.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderId());
                // For the ClubPartnerTraining category the group also stores the first SKU's id,
                // so such a merchant order needs at least one SKU or get(0) throws.
                if (list.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining) {
                    info.setMerchantOrderSkuId(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(0).getMerchantOrderSkuId());
                }
                info.setStoreCheckStatus(true);
                storeInfos.add(info);
                for (int k = 1; k <= list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().size(); k++) {
                    OnlinePayBean bean = new OnlinePayBean();
                    // For merchant order type 2, the SKU's extraInfo JSON is parsed and the
                    // check-in and check-out dates are reformatted from yyyy-MM-dd to MM-dd, then
                    // appended to the goods name as "in--out".
                    if (list.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderType() == 2) {
                        ExtraInfo extraInfo = gson.fromJson(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getExtraInfo(), ExtraInfo.class);
                        String checkIn = TimeUtil.StringToDate(extraInfo.getCheckIn(), "yyyy-MM-dd", "MM-dd");
                        String checkout = TimeUtil.StringToDate(extraInfo.getCheckOut(), "yyyy-MM-dd", "MM-dd");
                        bean.setGoodsName(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getGoodsName() + "  " + checkIn + "--" + checkout);
                    } else if (list.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderType() == 3) {
                        ExtraInfo extraInfo = gson.fromJson(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getExtraInfo(), ExtraInfo.class);
                        String checkIn = TimeUtil.StringToDate(extraInfo.getCheckIn(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
                        String checkout = TimeUtil.StringToDate(extraInfo.getCheckOut(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
                        bean.setGoodsName(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getGoodsName() + "  " + checkIn + "--" + checkout);
                    } else {
                        String SkuName = "";
                        String goodsName = "";
                        if (list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getSkuName() != null && list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getSkuName() != "") {
                            SkuName = list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getSkuName();
                        }
                        if (list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getGoodsName() != null && list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getGoodsName() != "")
                            goodsName = list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getGoodsName();
                        // If the SKU name already contains the goods name, only the SKU name is
                        // shown. Example: goods "Tea" with SKU "Tea Large" gives "Tea Large"; SKU
                        // "Large" gives "Tea  Large". An empty goods name is contained in any
                        // string, so only the SKU name shows then.
                        if (SkuName.contains(goodsName))
                            bean.setGoodsName(SkuName);
                        else
                            bean.setGoodsName(goodsName + "  " + SkuName);
                    }
                    // The count is turned into a String because TextView.setText(int) would treat
                    // an int as a resource id.
                    bean.setGoodsCount(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getPurchaseCount() + "");
                    bean.setPriceDescription(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getPriceDescription());
                    bean.setImgUrl(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getIcon());
                    bean.setMerchantOrderSkuId(list.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(k - 1).getMerchantOrderSkuId());
                    bean.setMerchantCategoryType(list.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantCategoryType());
                    ll.add(bean);
                }
                // Exactly one child list is added per group, keeping datas index-aligned with
                // storeInfos.
                datas.add(ll);
            }
        }


    }


    /**
     * Reads the fragment's storeInfos and datas by reference; it never copies or changes them, so
     * the fragment must call notifyDataSetChanged after refilling them.
     */
    public class NoEvaluteAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater mInflater;
        /**
         * 显示图片的参数
         */
        private DisplayImageOptions options;
        /**
         * This initial empty list is replaced by the constructor argument, so the adapter always
         * uses the fragment's datas.
         */
        private List<List<OnlinePayBean>> mDatass = new ArrayList<List<OnlinePayBean>>();
        private List<StoreInfo> shopInfos;

        public NoEvaluteAdapter(Context context, List<List<OnlinePayBean>> datas, List<StoreInfo> shoppingList) {
            this.context = context;
            this.mDatass = datas;
            this.shopInfos = shoppingList;
            this.mInflater = LayoutInflater.from(context);
            // The default goods image is shown while loading, for an empty URI and on failure;
            // RGB_565 uses less memory per pixel than ARGB_8888.
            this.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.default_goods)
                    .showImageForEmptyUri(R.mipmap.default_goods)
                    .showImageOnFail(R.mipmap.default_goods)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        /*************************
         *      商家信息        *
         *************************/
        @Override
        public int getGroupCount() {
            // The group count comes from shopInfos, so getChildrenCount relies on datas having at
            // least as many entries, which initDatas guarantees.
            return shopInfos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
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
            // Ids are plain positions, so a group's id changes whenever the list is rebuilt.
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
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag; a new row is inflated and gets a
            // holder.
            GroupViewHolder groupViewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_no_evaluate_group,
                        null);
                groupViewHolder = new GroupViewHolder(convertView);
                convertView.setTag(groupViewHolder);
            } else
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            // The first group hides its top hint view; every later group shows it, separating it
            // from the one above.
            if (groupPosition == 0) {
                groupViewHolder.view_frist_hint.setVisibility(View.GONE);
            } else {
                groupViewHolder.view_frist_hint.setVisibility(View.VISIBLE);
            }
            StoreInfo info = shopInfos.get(groupPosition);
            // Rows are recycled, so the visibility must be set in both branches, or a reused row
            // could keep a hidden or stale order-number bar.
            if (info.getOrderId().equals("gone")) {
                groupViewHolder.layout.setVisibility(View.GONE);
            } else {
                groupViewHolder.layout.setVisibility(View.VISIBLE);
                groupViewHolder.tv_orderId.setText("订单号：" + info.getOrderId());
            }
            groupViewHolder.tv_storename.setText(info.getShopName());


            // The shared listener reads the tag to learn which merchant order the tapped header
            // belongs to.
            groupViewHolder.tv_right.setOnClickListener(listener);
            groupViewHolder.tv_right.setTag(info);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_no_evaluate_child,
                        null);
                childViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(childViewHolder);
            } else
                childViewHolder = (ChildViewHolder) convertView.getTag();

            // 获取商品信息
            OnlinePayBean bean = mDatass.get(groupPosition).get(childPosition);
            // With a null bean, a recycled row keeps whatever text and image it showed before.
            if (bean != null) {
                childViewHolder.goodsName.setText(bean.getGoodsName());
                childViewHolder.goodsSomeInfo.setText(bean.getPriceDescription());
                childViewHolder.goodsAmount.setText(bean.getGoodsCount());
                ImageLoaderUtil.display(context, bean.getImgUrl(), childViewHolder.goodsImg, options);

                childViewHolder.btnEvalute.setOnClickListener(listener);
                // The child's bean is stored as the tag, so the shared listener can identify the
                // tapped SKU.
                childViewHolder.btnEvalute.setTag(bean);
            }
            return convertView;
        }

        /**
         * One listener serves both row types and tells them apart by the id of the tapped view.
         */
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.no_evalute_btn_evalute:


                        break;
                    case R.id.order_tv_right:
                        StoreInfo tag = (StoreInfo) view.getTag();
                        // The trigger fields must be set before the message is sent, because
                        // initParams reads them when the handler starts the request.
                        triggerType = TriggerType.orderType;
                        triggerBy = tag.getMerchantOrderId();
                        handler.sendEmptyMessage( 0 );
                        break;
                }

            }
        };

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /*
         * 组控件Holder类
         */
        class GroupViewHolder {
            View view_frist_hint;
            LinearLayout layout;
            TextView tv_orderId;
            TextView tv_storename;
            TextView tv_right;

            /**
             * Looks up the row's views once, when the row is inflated, so recycled rows skip
             * findViewById.
             */
            public GroupViewHolder(View view) {
                view_frist_hint = view.findViewById(R.id.view_frist_hint);
                layout = (LinearLayout) view.findViewById(R.id.layout_is_gone);
                tv_orderId = (TextView) view.findViewById(R.id.item_tv_order_number);
                tv_storename = (TextView) view.findViewById(R.id.id_no_evalute_tv_storename);
                tv_right = (TextView) view.findViewById(R.id.order_tv_right);
            }
        }

        /*
         * 子控件Holder类
         */
        class ChildViewHolder {
            View view_frist_hint;
            ImageView goodsImg;
            TextView goodsName;
            TextView goodsSomeInfo;
            TextView goodsAmount;
            TextView btnEvalute;


            public ChildViewHolder(View view) {
                view_frist_hint = view.findViewById(R.id.view_frist_hint);
                goodsImg = (ImageView) view.findViewById(R.id.id_img_goodsimg);
                goodsName = (TextView) view.findViewById(R.id.id_tv_goods_name);
                goodsSomeInfo = (TextView) view.findViewById(R.id.id_tv_goods_price);
                goodsAmount = (TextView) view.findViewById(R.id.id_tv_amount);
                btnEvalute = (TextView) view.findViewById(R.id.no_evalute_btn_evalute);
            }
        }

    }

    /**
     * Gson target for a SKU's extraInfo JSON; initDatas reads only checkIn and checkOut from it.
     */
    public class ExtraInfo {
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

    /**
     * Each time the fragment resumes, it posts an order-count refresh event, resets the cursor and
     * reloads the first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new OrderCountRefreshEvent());
        takenId = "";
        loadData(API.POST_ORDER_FETCH, true);
    }

    @Override
    public void onRefresh() {
        EventBus.getDefault().post(new OrderCountRefreshEvent());
        // Resetting the cursor makes the result replace mList and makes disposeResult stop the
        // refresh indicator.
        takenId = "";
        loadData(API.POST_ORDER_FETCH, false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current takenId, so the server continues after the last loaded page and the
        // result is appended.
        loadData(API.POST_ORDER_FETCH, false);
    }
    /**
     * Message 0, sent by the group click listener, starts the evaluation-object request using the
     * stored trigger values.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadData(API.GET_EVALUATION_OBJECT_LIST, false);
                    break;
            }
        }
    };
}
