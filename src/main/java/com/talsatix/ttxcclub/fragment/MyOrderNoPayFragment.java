/*
 * Shows the user's orders that can still be paid or cancelled, as an expandable list with one
 * group per merchant order and one child per purchased item. Fetches go through initParams and
 * loadData, and disposeResult handles the replies. Fetched orders pile up in mList across pages,
 * paged by the takenId cursor. Each reply rebuilds the shared storeInfos and datas lists through
 * initDatas, and NoPayAdapter reads those same list instances. Cancelling runs in a fixed order:
 * the child's cancel button stores orderId, the confirm dialog posts message 0, the remove request
 * succeeds, message 1 fires, and onRefresh reloads from the first page.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.OnlinePayAllActivity;
import com.talsatix.ttxcclub.activity.PayForPartnerActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.model.OnlinePayBean;
import com.talsatix.ttxcclub.model.OrderCountRefreshEvent;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.talsatix.ttxcclub.result.Result;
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
 * Implements the water-drop listener so pull-to-refresh and load-more call onRefresh and
 * onLoadMore.
 */
public class MyOrderNoPayFragment extends DataLoadFragment implements View.OnClickListener,
        WaterDropExpandableListView.IWaterDropListViewListener {

    /**
     * Raw order items gathered across pages; cleared only when a fetch reply arrives while takenId
     * is empty, meaning a first page.
     */
    private List<ResultPostMyOrder.Data.Items> mList;
    private WaterDropExpandableListView listView;
    /**
     * One StoreInfo per merchant order, index-aligned with datas; the adapter holds these same
     * instances, so initDatas clears and refills them in place instead of reassigning.
     */
    private List<StoreInfo> storeInfos = new ArrayList<>();
    /**
     * Child rows per group: datas.get(k) holds the items of the merchant order at
     * storeInfos.get(k).
     */
    private List<List<OnlinePayBean>> datas = new ArrayList<>();
    private LinearLayout order_no_detail;
    /**
     * Paging cursor sent with each fetch; empty means "start from the first page", and a null
     * cursor from the server is stored as empty.
     */
    private String takenId = "";
    /**
     * Set by the cancel click before message 0 is posted; initParams reads it when building the
     * remove request.
     */
    private String orderId;
    private NoPayAdapter noPayAdapter;

    @Override
    protected void init() {
        // initView must run first because setListener registers on listView, which initView
        // assigns.
        initView();
        setListener();
    }

    private void initView() {

        order_no_detail = (LinearLayout) findViewById(R.id.order_no_detail);
        mList = new ArrayList<ResultPostMyOrder.Data.Items>();
        listView = (WaterDropExpandableListView) findViewById(R.id.no_pay_expand_listview);
        listView.setGroupIndicator(null);
        noPayAdapter = new NoPayAdapter(mContext, datas, storeInfos);
        listView.setAdapter(noPayAdapter);
        // Both gestures stay off until the first successful fetch turns them on in disposeResult.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // Returning true swallows group clicks, so groups never collapse; disposeResult expands
        // them all after each load.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View view,
                                        int groupPosition, long id) {
                return true;
            }
        });
        // Child clicks are swallowed too; only the buttons inside a row, wired in the adapter,
        // react.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View view,
                                        int groupPosition, int childPosition, long id) {
                return true;

            }
        });
    }

    private void setListener() {
        int[] ids = {};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        listView.setWaterDropListViewListener(this);
    }

    @Override
    protected void initParams(MParam param) {
        // Adds per-API request fields: a fetch sends fetchType, the page size TAKE_COUNT and the
        // current cursor, and a remove sends the orderId saved by the last cancel click.
        switch (param.getApi()) {
            case POST_ORDER_FETCH:
                param.addParam("fetchType", 2);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("takenId", takenId);
                break;
            case POST_ORDER_REMOVE:
                param.addParam("orderId", orderId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // An empty cursor marks the request as a refresh, otherwise a load-more, so the matching
        // indicator is stopped; this runs before the null check so the indicator also stops when
        // the request yields nothing.
        if (takenId.equals("")) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
        if (result == null)
            return;
        switch (api) {
            case POST_ORDER_FETCH:
                ResultPostMyOrder resultPostMyOrder = fromJson(result, ResultPostMyOrder.class);
                if (!resultPostMyOrder.isSuccess())
                    return;
                // A first-page reply replaces the accumulated list; a later page is appended after
                // it.
                if (takenId.equals("")) {
                    mList.clear();
                }
                List<ResultPostMyOrder.Data.Items> items = resultPostMyOrder.getData().getItems();
                if (items.size() > 0) {
                    mList.addAll(items);
                }
                // The empty-state view shows only when no orders have been gathered over all
                // pages.
                if (mList.size() == 0) {
                    order_no_detail.setVisibility(View.VISIBLE);
                } else {
                    order_no_detail.setVisibility(View.GONE);
                }

                listView.setPullRefreshEnable(true);
                // Load-more stays on only when this page was full; e.g. with TAKE_COUNT 10, a
                // reply of 10 items allows another page, while 7 items means the end was reached.
                listView.setPullLoadEnable(items.size() == TAKE_COUNT);
                // Rebuilds groups from the whole accumulated list, not just the new page, so
                // earlier pages stay visible.
                initDatas(mList);
                // The cursor is updated after the rebuild so the next onLoadMore asks for the page
                // following this one.
                if (resultPostMyOrder.getData().getTakenId() == null) {
                    takenId = "";
                } else {
                    takenId = resultPostMyOrder.getData().getTakenId();
                }
                // Every group is expanded because the group click handler blocks manual expanding.
                int num = noPayAdapter.getGroupCount();
                for (int i = 0; i < num; i++) {
                    listView.expandGroup(i);
                }
                noPayAdapter.notifyDataSetChanged();
                break;
            case POST_ORDER_REMOVE:
                Result result1 = fromJson(result, Result.class);
                if (!result1.isSuccess())
                    return;
                // A successful removal posts message 1, which runs onRefresh and reloads from the
                // first page.
                handler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    /**
     * Flattens orders into groups: each order with N merchant orders yields N groups. E.g. order A
     * with two merchant orders holding 3 and 1 items gives group 0 (order id A, 3 children) and
     * group 1 ("gone", 1 child); only that last child carries the created date. The loops count
     * from 1 and index with minus one.
     */
    private void initDatas(List<ResultPostMyOrder.Data.Items> listitem) {
        storeInfos.clear();
        datas.clear();
        Gson gson = new Gson();
        for (int i = 1; i <= listitem.size(); i++) {
            for (int j = 1; j <= listitem.get(i - 1).getMerchantOrders().size(); j++) {
                ArrayList<OnlinePayBean> dataBeans = new ArrayList<>();
                OnlinePayBean onlinePayBean;
                StoreInfo storeInfo = new StoreInfo();
                // Only the first merchant order of an order carries the real order id; later ones
                // get the "gone" marker, so getGroupView hides the order-number header for them.
                if (j == 1) {
                    storeInfo.setOrderId(listitem.get(i - 1).getOrderInfo().getOrderId());
                } else {
                    storeInfo.setOrderId("gone");
                }
                storeInfo.setMerchantId(listitem.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantId());
                storeInfo.setShopName(listitem.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantName());
                storeInfo.setMerchantCategoryType(listitem.get(i - 1).getMerchantOrders().get(j - 1).getMerchantInfo().getMerchantCategoryType());
                // Each group is marked checked.
                storeInfo.setStoreCheckStatus(true);
                storeInfos.add(storeInfo);
                for (int m = 1; m <= listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().size(); m++) {
                    onlinePayBean = new OnlinePayBean();
                    // For merchant order type 2, the item's extraInfo JSON is parsed with Gson,
                    // and its check-in and check-out dates are cut from yyyy-MM-dd to MM-dd and
                    // appended to the goods name as "in--out".
                    if (listitem.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderType() == 2) {
                        ExtraInfo extraInfo = gson.fromJson(listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getExtraInfo(), ExtraInfo.class);
                        String stringCheckIn = TimeUtil.StringToDate(extraInfo.getCheckIn(), "yyyy-MM-dd", "MM-dd");
                        String stringCheckOut = TimeUtil.StringToDate(extraInfo.getCheckOut(), "yyyy-MM-dd", "MM-dd");
                        onlinePayBean.setGoodsName(listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getGoodsName() + "  " + stringCheckIn + "--" + stringCheckOut);
                    } else if (listitem.get(i - 1).getMerchantOrders().get(j - 1).getMerchantOrderType() == 3) {
                        ExtraInfo extraInfo = gson.fromJson(listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getExtraInfo(), ExtraInfo.class);
                        String stringCheckIn = TimeUtil.StringToDate(extraInfo.getCheckIn(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
                        String stringCheckOut = TimeUtil.StringToDate(extraInfo.getCheckOut(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
                        onlinePayBean.setGoodsName(listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getGoodsName() + "  " + stringCheckIn + "--" + stringCheckOut);
                    } else {
                        // Other types merge goods and sku names: if the sku name already contains
                        // the goods name, it is used alone. E.g. goods "Tea" with sku "Tea 500g"
                        // gives "Tea 500g", while sku "Large" gives "Tea  Large". An empty goods
                        // name is contained in any sku name, so the sku name is used alone.
                        String skuName = "";
                        String goodsName = "";
                        if (listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getSkuName() != null && listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getSkuName() != "")
                            skuName = listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getSkuName();
                        if (listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getGoodsName() != null && listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getGoodsName() != "")
                            goodsName = listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getGoodsName();
                        if (skuName.contains(goodsName)) {
                            onlinePayBean.setGoodsName(skuName);
                        } else
                            onlinePayBean.setGoodsName(goodsName +
                                    "  " + skuName);
                    }
                    // The purchase count is turned into text by concatenating an empty string.
                    onlinePayBean.setGoodsCount(listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getPurchaseCount() + "");
                    onlinePayBean.setPriceDescription(listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getPriceDescription());
                    onlinePayBean.setImgUrl(listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getIcon());
                    onlinePayBean.setMerchantOrderSkuId(listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().get(m - 1).getMerchantOrderSkuId());
                    // The whole order's total and id are copied onto every child, so each row's
                    // cancel button and footer can read them from the bean alone.
                    onlinePayBean.setGroupOrderPrice(listitem.get(i - 1).getOrderInfo().getPaymentAmountTxt());
                    onlinePayBean.setGroupOrderId(listitem.get(i - 1).getOrderInfo().getOrderId());
                    // only the last sku of the last merchant order shows the order footer
                    if (j != listitem.get(i - 1).getMerchantOrders().size() || m != listitem.get(i - 1).getMerchantOrders().get(j - 1).getOrderSkus().size()) {
                        // The "gone" marker tells getChildView to hide this row's footer.
                        onlinePayBean.setCreated("gone");
                    } else {
                        onlinePayBean.setCreated(listitem.get(i - 1).getOrderInfo().getCreated());
                    }
                    dataBeans.add(onlinePayBean);
                }
                // A list is added even when a merchant order has no items, which keeps datas
                // index-aligned with storeInfos.
                datas.add(dataBeans);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts an OrderCountRefreshEvent on each resume, then resets the cursor and reloads from
        // the first page.
        EventBus.getDefault().post(new OrderCountRefreshEvent());
        takenId = "";
        loadData(API.POST_ORDER_FETCH, true);
    }

    @Override
    public void onRefresh() {
        // Same reset as onResume, so a pull-to-refresh replaces the list rather than appending to
        // it.
        EventBus.getDefault().post(new OrderCountRefreshEvent());
        takenId = "";
        loadData(API.POST_ORDER_FETCH, false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current cursor, so the server returns the page after the last one loaded.
        loadData(API.POST_ORDER_FETCH, false);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_order_no_pay;
    }

    /**
     * Posts to the looper of the thread that built the fragment: message 0 sends the remove
     * request for orderId, and message 1 refreshes the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadData(API.POST_ORDER_REMOVE, false);
                    break;
                case 1:
                    onRefresh();
                    break;
            }
        }
    };

    /**
     * Groups come from shopInfos and children from mDatass, matched by index; both are the
     * fragment's own lists, so the adapter sees initDatas' rebuild once notifyDataSetChanged is
     * called.
     */
    public class NoPayAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private List<List<OnlinePayBean>> mDatass = new ArrayList<>();
        private List<StoreInfo> shopInfos;
        private DisplayImageOptions options;

        public NoPayAdapter(Context context, List<List<OnlinePayBean>> datas, List<StoreInfo> shopInfos) {
            this.context = context;
            // Keeps the passed references, so the new ArrayList set on the field is replaced.
            this.mDatass = datas;
            this.shopInfos = shopInfos;
            mInflater = LayoutInflater.from(context);
            // Shows the default goods image while loading, for an empty URI and on failure, caches
            // in memory and on disk, and decodes as RGB_565.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.default_goods)
                    .showImageForEmptyUri(R.mipmap.default_goods)
                    .showImageOnFail(R.mipmap.default_goods)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }


        /**
         * One listener serves both buttons; the view's tag, set at bind time, supplies the bean:
         * an OnlinePayBean for cancel, a StoreInfo for pay.
         */
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.order_tv_call_off:
                        final OnlinePayBean onlinePayBean1 = (OnlinePayBean) view.getTag();
                        // Stored in the fragment field because initParams reads orderId when
                        // message 0 leads to the remove request.
                        orderId = onlinePayBean1.getGroupOrderId();

                        // A two-button confirm dialog holding a centred 16sp prompt that fills the
                        // width.
                        final CustomAlertDialog dialog1 = new CustomAlertDialog(context);
                        dialog1.setLeftButton("取消");
                        dialog1.setRightButton("确定");
                        final TextView textView = new TextView(context);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(16);
                        textView.setText("是否取消该订单");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(layoutParams);
                        dialog1.addContentView(textView);
                        dialog1.setOnNewClickListener(new OnNewClickListener() {
                            @Override
                            public void onRightClick() {
                                // Only the right button acts: it posts message 0 to start the
                                // removal; the left button just closes.
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
                        dialog1.show();
                        break;
                    case R.id.order_tv_right:
                        StoreInfo storeInfo1 = (StoreInfo) view.getTag();
                        // Club partner training orders open PayForPartnerActivity with pay code 3;
                        // all others open OnlinePayAllActivity with code 4. The order id is
                        // resolved by StoreInfo.realOrderId from the full group list, since this
                        // group may hold the "gone" marker.
                        if (storeInfo1.getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("pay", 3);
                            bundle1.putString("orderId", StoreInfo.realOrderId(shopInfos, storeInfo1));
                            Intent intent2 = new Intent(context, PayForPartnerActivity.class);
                            intent2.putExtras(bundle1);
                            context.startActivity(intent2);
                        } else {
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("pay", 4);
                            bundle1.putString("orderId", StoreInfo.realOrderId(shopInfos, storeInfo1));
                            Intent intent2 = new Intent(context, OnlinePayAllActivity.class);
                            intent2.putExtras(bundle1);
                            context.startActivity(intent2);
                        }
                        break;
                }
            }
        };

        @Override
        public int getGroupCount() {
            // Group count follows shopInfos; getChildrenCount depends on datas having the same
            // length.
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
            // Ids are the positions themselves.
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // The group row reuses ChildViewHolder, but only its view_frist_hint is read here; the
            // other views are looked up directly each bind.
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_no_pay_group, null);
                childViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(childViewHolder);//绑定viewholder
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // The separator above a group is hidden only for the first group.
            if (groupPosition == 0) {
                childViewHolder.view_frist_hint.setVisibility(View.GONE);
            } else {
                childViewHolder.view_frist_hint.setVisibility(View.VISIBLE);
            }

            final StoreInfo group = shopInfos.get(groupPosition);
            LinearLayout layout_is_gone = (LinearLayout) convertView.findViewById(R.id.layout_is_gone);
            TextView itemTvOrderNumber = (TextView) convertView.findViewById(R.id.item_tv_order_number);
            TextView storeName = (TextView) convertView.findViewById(R.id.id_order_tv_storename);
            TextView tvPay = (TextView) convertView.findViewById(R.id.order_tv_right);

            // Listener and tag are reapplied on every bind because recycled rows may have shown
            // another group.
            tvPay.setOnClickListener(listener);
            tvPay.setTag(group);
            // Groups marked "gone" hide the order-number header, so only the first merchant order
            // of an order shows it.
            if (group.getOrderId().equals("gone")) {
                layout_is_gone.setVisibility(View.GONE);
            } else {
                layout_is_gone.setVisibility(View.VISIBLE);
                itemTvOrderNumber.setText("订单号：" + group.getOrderId());
            }
            storeName.setText(group.getShopName());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_no_pay_child, null);
                childViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(childViewHolder);//绑定viewholder
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            final OnlinePayBean child = mDatass.get(groupPosition).get(childPosition);
            if (child != null) {
                // Only the last child of an order has a real created value, so the date footer
                // appears once per order.
                if (child.getCreated().equals("gone")) {
                    childViewHolder.layout.setVisibility(View.GONE);
                } else {
                    childViewHolder.layout.setVisibility(View.VISIBLE);
                    childViewHolder.date.setText(child.getCreated());
                }

                childViewHolder.callOff.setOnClickListener(listener);
                childViewHolder.callOff.setTag(child);

                // The total shows only when the price text is non-empty; otherwise it is cleared
                // so a recycled row drops old text.
                if (child.getGroupOrderPrice() != null && !child.getGroupOrderPrice().equals("")) {
                    childViewHolder.orderPrice.setText("合计：￥" + child.getGroupOrderPrice());
                } else {
                    childViewHolder.orderPrice.setText("");
                }
                childViewHolder.goodsName.setText(child.getGoodsName());
                childViewHolder.goodsSomeInfo.setText(child.getPriceDescription());
                childViewHolder.goodsAmount.setText(child.getGoodsCount());
                // Loads the item icon asynchronously with the shared display options.
                ImageLoaderUtil.display(context, child.getImgUrl(), childViewHolder.goodsImg, options);
            }
            return convertView;
        }

        /**
         * Caches a row's views once at inflate time so binds skip repeated findViewById calls.
         */
        class ChildViewHolder {
            View view_frist_hint;
            TextView date;
            LinearLayout layout;
            ImageView goodsImg;
            TextView goodsName;
            TextView goodsSomeInfo;
            TextView goodsAmount;
            TextView orderPrice;
            TextView callOff;

            public ChildViewHolder(View v) {
                view_frist_hint = v.findViewById(R.id.view_frist_hint);
                date = (TextView) v.findViewById(R.id.order_date);
                layout = (LinearLayout) v.findViewById(R.id.layout_is_gone_foot);
                goodsImg = (ImageView) v.findViewById(R.id.id_img_goodsimg);
                goodsName = (TextView) v.findViewById(R.id.id_tv_goods_name);
                goodsSomeInfo = (TextView) v.findViewById(R.id.id_tv_goods_price);
                goodsAmount = (TextView) v.findViewById(R.id.id_tv_amount);
                orderPrice = (TextView) v.findViewById(R.id.order_tv_price);
                callOff = (TextView) v.findViewById(R.id.order_tv_call_off);
            }

        }

    }

    /**
     * Gson target for an item's extraInfo JSON; initDatas reads only checkIn and checkOut.
     */
    public class ExtraInfo {
        private String checkIn;
        private String checkOut;
        private String studentNum;
        private String idNum;
        private String mobileNum;
        private String name;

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
