/*
 * Shows the user's shopping cart as an expandable list, with one group per merchant and one child
 * row per SKU, and lets the user check goods, change quantities, delete goods and check out.
 * initDatas rebuilds the fetched cart into storeInfos and datas, the same list and map that
 * GoodsAdapter holds, so a refresh clears and refills them in place. Clicks in the list and on the
 * bottom bar go to the adapter's listener, which updates the beans, recomputes the totals in
 * setZprice and posts numbered messages to the handler. The handler starts requests, updates the
 * total and the pay button, or shows dialogs. Requests take their parameters in initParams from
 * fields such as goodSkuId, goodEditCount, removeSkuId and selectGoodList, so those fields must be
 * set first; disposeResult handles the replies and can chain a pre-order into a payment or order
 * screen.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.biz.ShoppingCartBiz;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ShoppingCartBean;
import com.talsatix.ttxcclub.model.SkuSubmitInto;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultOrderInfo;
import com.talsatix.ttxcclub.result.ResultShoppingCartGoodsList;
import com.talsatix.ttxcclub.util.PriceUtils;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.google.gson.Gson;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的购物车
 */
public class MyShoppingCartActivity extends DataLoadActivity implements View.OnClickListener {

    private ExpandableListView listView;                    // 扩展的列表控件
    ImageView mAllSelect_img;                               // 全选框
    TextView mPrice_tv;                                     // 总额
    Button mPay_btn;                                        // 立即支付按钮
    TextView mEdit_tv;                                      // 右上角编辑按钮
    private LinearLayout ly_layout;                         // 购物车中选中商品后的支付图层
    private LinearLayout tenancy_no_detail;                 // 没有商品的视图

    /**
     * True when the screen is not in edit mode. setZprice turns the pay button on (message 7) only
     * while this is true and at least one good is selected.
     */
    private boolean isFinishstatus = true;                  // 判断当前编辑状态
    private boolean isPay = false;                          // 是否支付
    /**
     * Set by a delete, minus or plus click. A following '完成' press with this set returns to the
     * finished state and clears it.
     */
    private boolean isClicked = false;                      // 确定编辑是否被触发
    /**
     * Flipped by the all-select button, then set again in setZprice: it is true only when every
     * good in datas is checked.
     */
    private boolean isSelAll = false;    // 点击全选
    /**
     * True while the pay button shows its inactive look (message 6). Pay clicks are ignored while
     * this is true.
     */
    private boolean isBack = true;  // 当前底部为非点击状态
    /**
     * Set true when a delete is confirmed, and false on cancel and after the remove request is
     * started.
     */
    private boolean isDel = false;  // 删除 提交 刷新购物车

    private List<SkuSubmitInto> skuSubmitInto = new ArrayList<>();
    private String jsString;
    private Map<String, Object> extraInfo = new HashMap<>();
    /**
     * Payment amount from the last pre-order reply. Zero means the order is placed directly, with
     * no payment screen.
     */
    private double zzprice;
    /**
     * Per-SKU maps sent as the skus parameter of the pre-order and order requests. The list is
     * cleared before each build, so repeated submits do not pile up entries.
     */
    private List<Map<String, Object>> skuData = new ArrayList<>();
    Gson gson = new Gson();
    String goodSkuId;                                        // 商品编码
    int goodEditCount;                                      // 商品数量
    String removeSkuId;                                     // 删除商品编码
    int payCount;                                           // 选中数量
    /**
     * Sum of amount times unit price over the selected goods. setZprice sets it and message 3
     * shows it.
     */
    Double zPrice;                                          // 选中数量总价格

    /**
     * Rebuilt by every setZprice call from the checked beans. initParams reads it to build the
     * checkout SKU list, so it must be current before a pre-order or order request.
     */
    ArrayList<ShoppingCartBean> selectGoodList = new ArrayList<>(); // 选中商品的集合
    private List<StoreInfo> storeInfos = new ArrayList<>();         // 商家列表
    /**
     * Goods per store, keyed by the store's shopId, which initDatas numbers 1, 2, 3... in reply
     * order. The adapter receives this same map instance.
     */
    private Map<Integer, List<ShoppingCartBean>> datas = new HashMap<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_shopping_car;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    /**
     * 设置事件监听器
     */
    private void setListener() {
        // Only the back button uses the activity's own onClick. The all-select, pay and edit
        // controls get the adapter's listener in initView.
        int[] ids = {R.id.shopping_cart_btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        // ly_layout is the bottom pay bar. disposeResult shows it only when the fetched cart has
        // items.
        ly_layout = (LinearLayout) findViewById(R.id.shopping_cart_no_detail);
        tenancy_no_detail = (LinearLayout) findViewById(R.id.tenancy_no_detail);
        listView = (ExpandableListView) findViewById(R.id.id_elv_goods);
        mAllSelect_img = (ImageView) findViewById(R.id.id_img_allselect);
        mPrice_tv = (TextView) findViewById(R.id.id_tv_price);
        mPay_btn = (Button) findViewById(R.id.id_btn_pay);
        mEdit_tv = (TextView) findViewById(R.id.id_title_right);
        mEdit_tv.setVisibility(View.GONE);// 初始化时隐藏控件
        listView.setGroupIndicator(null);// 去除自带的指示器
        // The adapter gets the storeInfos and datas instances themselves, so the clear-and-refill
        // in initDatas reaches it without a new adapter.
        goodsAdapter = new GoodsAdapter(this, datas, storeInfos);
        // 获取适配器内的点击事件
        View.OnClickListener listener = goodsAdapter.getAdapterListener();
        if (listener != null) {
            mAllSelect_img.setOnClickListener(listener);
            mPay_btn.setOnClickListener(listener);
            mEdit_tv.setOnClickListener(listener);
        }
        listView.setAdapter(goodsAdapter);
        // 通过重新写该方法使得父布局的点击事件失效（让子item的事件获得监听）
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so groups cannot be collapsed.
                // disposeResult expands every group after each fetch.
                return true;
            }
        });
    }

    /**
     * 再次提交界面
     */
    private void showConfirmSubmitDialog() {
        // Confirmation shown before checkout. Confirming sends the pre-order request built from
        // selectGoodList; cancelling does nothing.
        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setLeftButton("返回修改");
        alertDialog.setRightButton("确定提交");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确定提交信息并立即去支付");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        alertDialog.addContentView(textView);
        alertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // The pre-order reply decides whether to open the payment screen or place the
                // order at once.
                loadData(API.GET_BEFOREHAND_ECO_ORDER, false);
            }
        });
        alertDialog.show();
    }

    /**
     * 设置底部信息
     */
    private void setPayUi() {
        // Counts units, not lines: two selected goods with amounts 2 and 3 give '结算(5)'.
        payCount = 0;
        for (int i = 0; i < selectGoodList.size(); i++) {
            ShoppingCartBean shoppingCartBean = selectGoodList.get(i);
            payCount += shoppingCartBean.getAmount();
        }
        mPay_btn.setText("结算(" + payCount + ")");
    }

    /**
     * 刷新购物车
     */
    private void Refresh() {
        // Fetches the cart again. setZprice posts this as message 2 when it finds no goods left.
        loadData(API.GET_SHOPPING_CART_FETCH, false);
    }

    /**
     * 购物车列表
     **/
    private GoodsAdapter goodsAdapter;

    /**
     * Adapter over the merchant groups in shopInfos and their goods in mDatass. Group views show
     * the merchant name and a store check box; child views show one SKU with its check box, edit
     * controls and delete button. Each clickable view carries its StoreInfo or ShoppingCartBean as
     * a tag, so the one shared listener can find the data it acts on.
     */
    public class GoodsAdapter extends BaseExpandableListAdapter {

        private Context context;
        /**
         * Replaced in the constructor by the activity's datas map, keyed by shopId.
         */
        private Map<Integer, List<ShoppingCartBean>> mDatass = new HashMap<>();
        private List<StoreInfo> shopInfos;
        private LayoutInflater mInflater;
        private DisplayImageOptions options;

        class GroupViewHolder {
            TextView tv_storename;
            ImageView img_check;  //checkbox
            LinearLayout shopping_cart_containner;
        }

        class ChildViewHolder {
            LinearLayout layout_gone;
            // 商品图片
            ImageView goodsImg;
            // 商品名称
            TextView goodsName;
            // 商品信息
            TextView goodsSomeInfo;
            // 商品数量
            TextView goodsAmount;
            // 商品价格
            TextView goodsPrices;
            // 商品勾选框
            ImageView goodsCheck;
            // 编辑"-"号
            IconFontTextView minus_img;
            // 编辑"+"号
            IconFontTextView add_img;
            // 编辑"商品数量
            TextView goodsnum_btn;
            // 商品的删除按钮
            Button btnRemove;

            public ChildViewHolder(View v) {
                layout_gone = (LinearLayout) v.findViewById(R.id.id_layot_gone);
                goodsImg = (ImageView) v.findViewById(R.id.id_img_goodsimg);
                goodsName = (TextView) v.findViewById(R.id.id_tv_goods_name);
                goodsSomeInfo = (TextView) v.findViewById(R.id.id_tv_someinfo);
                goodsAmount = (TextView) v.findViewById(R.id.id_tv_amount);
                goodsPrices = (TextView) v.findViewById(R.id.id_tv_goods_price);
                goodsCheck = (ImageView) v.findViewById(R.id.id_img_check);
                minus_img = (IconFontTextView) v.findViewById(R.id.id_img_minus);
                add_img = (IconFontTextView) v.findViewById(R.id.id_img_add);
                goodsnum_btn = (TextView) v.findViewById(R.id.id__btn_goodsnum);
                btnRemove = (Button) v.findViewById(R.id.id_btn_remove);
            }
        }

        public GoodsAdapter(Context context, Map<Integer, List<ShoppingCartBean>> mDatas, List<StoreInfo> shopInfos) {
            this.context = context;
            this.mDatass = mDatas;
            this.shopInfos = shopInfos;
            this.mInflater = LayoutInflater.from(context);
            // Loading, an empty URI and a failed load all show the default goods image. Images are
            // cached in memory and on disk and decoded as RGB_565.
            this.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.default_goods)
                    .showImageForEmptyUri(R.mipmap.default_goods)
                    .showImageOnFail(R.mipmap.default_goods)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }


        @Override
        public int getGroupCount() {
            return shopInfos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Looks up by groupPosition + 1 because initDatas gives the store at position p the
            // shopId p + 1; for example, group 0 reads key 1.
            return mDatass.get(groupPosition + 1).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return shopInfos.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            StoreInfo storeInfo = shopInfos.get(groupPosition);
            // Children are found through the store's shopId, the key initDatas used. A store with
            // no list in the map yields null.
            List<ShoppingCartBean> shoppingCartBeen = mDatass.get(storeInfo.getShopId());
            if (shoppingCartBeen == null) {
                return null;
            }
            return shoppingCartBeen.get(childPosition);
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


        /**
         * Binds a merchant header from the StoreInfo at this position, reusing a recycled view and
         * its GroupViewHolder tag when one is offered.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupViewHolder groupHolder;
            if (convertView == null) {
                // Inflates only when no recycled view is offered. The holder stored as the tag
                // avoids repeated findViewById calls on reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_group, null);
                groupHolder = new GroupViewHolder();
                groupHolder.shopping_cart_containner = (LinearLayout) convertView.findViewById(R.id.shopping_cart_containner);
                groupHolder.tv_storename = (TextView) convertView.findViewById(R.id.id_tv_storename);
                groupHolder.img_check = (ImageView) convertView.findViewById(R.id.id_img_storercheck);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            StoreInfo storeInfo = shopInfos.get(groupPosition);
            List<ShoppingCartBean> shoppingCartBeen = mDatass.get(storeInfo.getShopId());
            groupHolder.tv_storename.setText(storeInfo.getShopName());
            // 判断是否要删除
            if (ShoppingCartBiz.checkChildenDel(storeInfo, mDatass)) {
                groupHolder.shopping_cart_containner.setVisibility(View.GONE);
            } else {
                groupHolder.shopping_cart_containner.setVisibility(View.VISIBLE);
            }
            // The store check box shows checked when ShoppingCartBiz.checkChilden returns true for
            // this store's goods, and unchecked otherwise.
            boolean b = ShoppingCartBiz.checkChilden(storeInfo, mDatass);
            if (b) {
                if (storeInfo.isStoreCheckStatus()) {
                    ShoppingCartBiz.checkItem(true, groupHolder.img_check);
                } else {
                    ShoppingCartBiz.checkItem(true, groupHolder.img_check);
                }
            } else {
                ShoppingCartBiz.checkItem(false, groupHolder.img_check);
            }
            // The StoreInfo tag is what the id_img_storercheck case of the listener reads back.
            groupHolder.img_check.setTag(storeInfo);
            groupHolder.img_check.setOnClickListener(listener);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            StoreInfo storeInfo = shopInfos.get(groupPosition);
            // Finds the rows through shopId, as getChild does. initDatas puts a list, possibly
            // empty, under every store it creates, so the lookup finds one.
            List<ShoppingCartBean> shoppingCartBeen = mDatass.get(storeInfo.getShopId());
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_shopping_cart_child, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            ShoppingCartBean shoppingCartBean = shoppingCartBeen.get(childPosition);
            if (shoppingCartBean != null) {
                ImageLoaderUtil.display(context, shoppingCartBean.getGoodsImgUrl(), holder.goodsImg, options);
                if (shoppingCartBean.isDeleted()) {
                    holder.layout_gone.setVisibility(View.GONE);
                }
                holder.goodsName.setText(shoppingCartBean.getGoodsName());
                holder.goodsSomeInfo.setText(shoppingCartBean.getSomeInfo());
                holder.goodsAmount.setText("X" + shoppingCartBean.getAmount());
                holder.goodsPrices.setText(shoppingCartBean.getPriceDescription());
                // 商品数量
                holder.goodsnum_btn.setText(shoppingCartBean.getAmount() + "");
                // 孩子勾选判断
                ShoppingCartBiz.checkItem(shoppingCartBean.isGoodsCheckStatus(), holder.goodsCheck);
                RelativeLayout relativeEdit = (RelativeLayout) convertView.findViewById(R.id.id_rl_editgoods);
                LinearLayout linearInfo = (LinearLayout) convertView.findViewById(R.id.id_lv_goodsinfo);
                // 编辑判断
                ShoppingCartBiz.checkEdit(shoppingCartBean.isGoodsEditShow(), relativeEdit, linearInfo);
                // -号编辑
                holder.minus_img.setOnClickListener(listener);
                // +号编辑
                holder.add_img.setOnClickListener(listener);
                // Every control in the row gets the bean as its tag. One listener serves all rows,
                // and a recycled view must point at the bean it now shows.
                holder.add_img.setTag(shoppingCartBean);
                // 勾选框
                holder.goodsCheck.setOnClickListener(listener);
                holder.goodsCheck.setTag(shoppingCartBean);
                // Minus turns grey at amount 1. This matches the listener, which sends no quantity
                // request when the amount is 1.
                if (shoppingCartBean.getAmount() == 1) {
                    holder.minus_img.setTextColor(Color.GRAY);
                } else {
                    holder.minus_img.setTextColor(Color.BLACK);
                }
                holder.minus_img.setTag(shoppingCartBean);
                // 删除按钮
                holder.btnRemove.setOnClickListener(listener);
                holder.btnRemove.setTag(shoppingCartBean);
                holder.layout_gone.setTag(shoppingCartBean);
                holder.layout_gone.setOnClickListener(listener);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 全选
         */
        private void selectAll(ImageView selectView) {
            Log.i("smile", "执行了");
        }

        /**
         * Lets the activity attach this same listener to the all-select image, the pay button and
         * the edit title.
         */
        public View.OnClickListener getAdapterListener() {
            return listener;
        }

        private void updataGoodsCheckStatus(ShoppingCartBean shoppingCartBean, boolean isChecked) {
        }

        /**
         * 所有的点击事件
         */
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // 商家复选
                    case R.id.id_img_storercheck:
                        // The tag set in getGroupView gives the store. ShoppingCartBiz.checkStore
                        // applies the check to that store's goods in mDatass.
                        StoreInfo tag = (StoreInfo) view.getTag();
                        ShoppingCartBiz.checkStore(mDatass, tag);
                        notifyDataSetChanged();
                        setZprice();
                        break;
                    // 单个商品选择
                    case R.id.id_img_check:
                        ShoppingCartBean shoppingCartBeen = (ShoppingCartBean) view.getTag();
                        // ShoppingCartBiz.checkOne gets shopInfos as well as the bean. After
                        // notifyDataSetChanged, the store check box in getGroupView shows the
                        // result.
                        ShoppingCartBiz.checkOne(shoppingCartBeen, shopInfos);
                        notifyDataSetChanged();
                        setZprice();
                        break;
                    // 全选按钮
                    case R.id.id_img_allselect:
                        // findViewById on the clicked view returns the view itself, since it
                        // carries this id.
                        ImageView img = (ImageView) view.findViewById(R.id.id_img_allselect);
                        if (isSelAll) {     // true
                            isSelAll = false;
                        } else {      // false
                            isSelAll = true;
                        }
                        // The flipped isSelAll is passed to ShoppingCartBiz.selectAll. setZprice
                        // afterwards sets it again from the actual check states.
                        ShoppingCartBiz.selectAll(mDatass, shopInfos, img, isSelAll);
                        setZprice();
                        notifyDataSetChanged();
                        // 总价
                        setZprice();
                        break;
                    // 立即支付
                    case R.id.id_btn_pay:
                        // isBack is false only after message 7, that is, outside edit mode with at
                        // least one good selected. Otherwise the click does nothing.
                        if (!isBack) {
                            // 总价
                            setZprice();
                            if (selectGoodList.size() == 0) {
                                handler.sendEmptyMessage(5);
                            } else {
                                isPay = true;
                                handler.sendEmptyMessage(4);
                            }
                        }
                        break;
                    // 编辑 和 完成
                    case R.id.id_title_right:
                        TextView right = (TextView) view.findViewById(R.id.id_title_right);
                        // There are three cases: '完成' after a quantity or delete change, plain
                        // '编辑' entering edit mode, and plain '完成' leaving it. Both '完成' paths set
                        // isFinishstatus true; the first also clears isClicked.
                        if (right.getText().equals("完成") && isClicked) {
                            isFinishstatus = true;
                            isClicked = false;
                        } else if (right.getText().equals("编辑")) {
                            // 想将底部切换成非点击状态
                            isFinishstatus = false;
                        } else if (right.getText().equals("完成")) {
                            isFinishstatus = true;
                        }
                        // ShoppingCartBiz.showEdit gets the title view and mDatass after the state
                        // flags are set. setZprice then re-checks the pay button, which stays
                        // inactive in edit mode.
                        ShoppingCartBiz.showEdit(mDatass, right);
                        notifyDataSetChanged();
                        // 总价
                        setZprice();
                        break;
                    // 商品的删除按钮
                    case R.id.id_btn_remove:
                        isClicked = true;
                        // The bean comes from the delete button's tag and is captured by the
                        // dialog callback below.
                        ShoppingCartBean goodBean = (ShoppingCartBean) view.getTag();
                        CustomAlertDialog mDialog = new CustomAlertDialog(context);
                        mDialog.setLeftButton("取消");
                        mDialog.setRightButton("确定");
                        TextView textView = new TextView(context);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(16);
                        textView.setText("是否确定删除该商品");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(layoutParams);
                        mDialog.addContentView(textView);
                        mDialog.setOnNewClickListener(new OnNewClickListener() {
                            @Override
                            public void onLeftClick() {
                                // Cancelling leaves the bean and the server cart untouched.
                                isDel = false;
                            }

                            @Override
                            public void onRightClick() {
                                // The bean's list is found by its storeID, the same key initDatas
                                // used for datas.
                                List<ShoppingCartBean> shoppingCartBeen = mDatass.get(goodBean.getStoreID());
                                isDel = true;
                                DelectGood(goodBean, shoppingCartBeen);
                            }
                        });
                        mDialog.show();
                        break;
                    // 商品"-"号编辑
                    case R.id.id_img_minus:
                        isClicked = true;
                        ShoppingCartBean minusTag = (ShoppingCartBean) view.getTag();
                        IconFontTextView minus_img = (IconFontTextView) view.findViewById(R.id.id_img_minus);
                        // Example: amount 3 sends purchaseCount 2 for this skuId through message
                        // 0. At amount 1, goodEditCount stays 1 and no request is sent.
                        if (minusTag.getAmount() > 1) {
                            goodEditCount = (minusTag.getAmount() - 1);
                            goodSkuId = minusTag.getSkuId();
                            // The request runs when the handler processes message 0, after this
                            // click returns; initParams then reads goodSkuId and goodEditCount.
                            handler.sendEmptyMessage(0);
                        } else {
                            goodEditCount = minusTag.getAmount();
                        }
                        // The bean is passed to ShoppingCartBiz.editGoodsInfo right away, without
                        // waiting for the server reply.
                        ShoppingCartBiz.editGoodsInfo(false, minusTag, minus_img);
                        notifyDataSetChanged();
                        setZprice();
                        break;
                    // 商品"+"号编辑
                    case R.id.id_img_add:
                        isClicked = true;
                        ShoppingCartBean addTag = (ShoppingCartBean) view.getTag();
                        IconFontTextView add_img = (IconFontTextView) view.findViewById(R.id.id_img_add);

                        // Plus always sends a request; for example, amount 2 is sent as
                        // purchaseCount 3.
                        goodEditCount = (addTag.getAmount() + 1);
                        goodSkuId = addTag.getSkuId();
                        handler.sendEmptyMessage(0);

                        ShoppingCartBiz.editGoodsInfo(true, addTag, add_img);
                        notifyDataSetChanged();
                        setZprice();
                        break;
                    default:
                        break;
                }
            }

            /**
             * 删除商品
             */
            private void DelectGood(ShoppingCartBean bean, List<ShoppingCartBean> shoppingCartBeen) {
                // The bean leaves its store list and is also flagged deleted, so getChildView
                // hides its row if a view still shows it.
                shoppingCartBeen.remove(bean);
                bean.setDeleted(true);
                // removeSkuId must be set before message 1, whose request reads it in initParams.
                removeSkuId = bean.getSkuId();        // 删除商品的编码
                handler.sendEmptyMessage(1);
                notifyDataSetChanged();
                setZprice();
            }

            /**
             * 计算总价
             */
            private void setZprice() {
                // 总价
                selectGoodList.clear();
                // Walks every store list in mDatass. Checked goods go into selectGoodList and add
                // amount × price to zPrice, and contain counts all goods. Example: goods of amount
                // 2 at 10.0 and amount 1 at 5.0, both checked, give zPrice 25.0 with 2 of 2
                // selected, so the all-select box shows checked.
                zPrice = 0.0;
                int contain = 0;
                Collection<List<ShoppingCartBean>> values = mDatass.values();
                for (Iterator<List<ShoppingCartBean>> it = values.iterator(); it.hasNext();) {
                    List<ShoppingCartBean> shoppingCartBeans = it.next();
                    for (ShoppingCartBean temp : shoppingCartBeans) {
                        if (temp.isGoodsCheckStatus()) {
                            selectGoodList.add(temp);
                            zPrice += temp.getAmount() * temp.getGoodsPrice();
                        }
                        contain++;
                    }
                }
                // An empty cart also matches (0 == 0), so the box is set checked and isSelAll true
                // before message 2 refreshes.
                if (selectGoodList.size() == contain) {
                    mAllSelect_img.setBackgroundResource(R.mipmap.radio_box_check);
                    isSelAll = true;
                } else {
                    mAllSelect_img.setBackgroundResource(R.mipmap.radio_box);
                    isSelAll = false;
                }
                // Messages 6 and 7 set the pay button's colour and isBack, which the pay case
                // checks.
                if (isFinishstatus && selectGoodList.size() > 0) {
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(6);
                }
                // Message 3 updates the settle count and total text from selectGoodList and
                // zPrice.
                handler.sendEmptyMessage(3);        // 结算数量
                if(contain==0){                      // 当购物车为空时刷新
                    handler.sendEmptyMessage(2);
                }
            }
        };
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. Message codes: 0 edit-quantity request, 1 delete request, 2 cart
     * refresh, 3 count and total text, 4 checkout confirm, 5 nothing-selected toast, 6 pay bar
     * inactive, 7 pay bar active.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadData(API.POST_SHOPPINGCART_EDITSKU, false);
                    break;
                case 1:
                    loadData(API.POST_SHOPPINGCART_REMOVESKU, false);
                    isDel = false;
                    break;
                case 2:
                    Refresh();
                    break;
                case 3:
                    // 结算按钮下显示的字符串
                    setPayUi();
                    // 设置总价
                    String m2 = PriceUtils.m2(zPrice);
                    // PriceUtils.m2 formats zPrice, which is 0.0 when nothing is selected.
                    mPrice_tv.setText("￥" + m2);
                    break;
                case 4:
                    showConfirmSubmitDialog();
                    break;
                case 5:
                    showToast("没有商品可供结算");
                    break;
                case 6:
                    mPay_btn.setBackgroundColor(getResources().getColor(R.color.backC));
                    isBack = true;
                    break;
                case 7:
                    isBack = false;
                    mPay_btn.setBackgroundColor(getResources().getColor(R.color.tvTitle));
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void initParams(MParam mParam) {
        // Adds endpoint-specific parameters to mParam and then passes it to loadData(mParam). The
        // values come from fields the click handlers set before posting the message that started
        // the request.
        switch (mParam.getApi()) {
            // 购物车列表
            case GET_SHOPPING_CART_FETCH:
                // The cart is fetched for the driving school held in F.drivingSchoolId.
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            // 商品加减
            case POST_SHOPPINGCART_EDITSKU:
                mParam.addParam("skuId", goodSkuId);
                mParam.addParam("purchaseCount", goodEditCount);
                break;
            // 商品删除
            case POST_SHOPPINGCART_REMOVESKU:
                mParam.addParam("skuId", removeSkuId);
                break;
            // 提交结算
            case GET_BEFOREHAND_ECO_ORDER:
                // skuData is cleared before refilling, so each submit sends only the current
                // selection: one map per selected good with its skuId, its amount as
                // purchaseCount, and its extraInfo.
                skuData.clear();
                for (int i = 0; i < selectGoodList.size(); i++) {
                    Map<String, Object> maps = new HashMap<>();
                    ShoppingCartBean shoppingCartBean = selectGoodList.get(i);
                    maps.put("skuId", shoppingCartBean.getSkuId());
                    maps.put("purchaseCount", shoppingCartBean.getAmount());
                    maps.put("extraInfo", shoppingCartBean.getExtraInfo());
                    skuData.add(maps);
                }
                mParam.addParam("mobileNum", null);
                mParam.addParam("shortMsgCode", null);
                mParam.addParam("isFromShoppingCart", true);
                mParam.addParam("skus", skuData);
                break;
            // 提交订单
            case GET_ECO_ORDER:
                // Placing the order sends the same SKU list as the pre-order, rebuilt from
                // selectGoodList. It matches the pre-order only if the selection has not changed
                // in between.
                skuData.clear();
                for (int i = 0; i < selectGoodList.size(); i++) {
                    Map<String, Object> maps = new HashMap<>();
                    ShoppingCartBean shoppingCartBean = selectGoodList.get(i);
                    maps.put("skuId", shoppingCartBean.getSkuId());
                    maps.put("purchaseCount", shoppingCartBean.getAmount());
                    maps.put("extraInfo", shoppingCartBean.getExtraInfo());
                    skuData.add(maps);
                }
                mParam.addParam("mobileNum", null);
                mParam.addParam("shortMsgCode", null);
                mParam.addParam("isFromShoppingCart", true);
                mParam.addParam("skus", skuData);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // The base class sees the reply first. A null body ends processing here.
        super.disposeResult(api, json);
        if (json == null) {
            return;
        }
        Result result;
        switch (api) {
            // 商品列表
            case GET_SHOPPING_CART_FETCH:
                ResultShoppingCartGoodsList rsCGoods = fromJson(json, ResultShoppingCartGoodsList.class);
                // A failed fetch leaves the old lists and views as they are.
                if (!rsCGoods.isSuccess()) {
                    return;
                }
                // An empty items list hides the edit title and pay bar and shows the empty view.
                // initDatas still runs and empties both collections.
                int size = rsCGoods.getData().getItems().size();
                if (size==0){
                    mEdit_tv.setVisibility(View.GONE);
                    ly_layout.setVisibility(View.GONE);
                    tenancy_no_detail.setVisibility(View.VISIBLE); // 没有商品界面
                }else {
                    mEdit_tv.setVisibility(View.VISIBLE);
                    tenancy_no_detail.setVisibility(View.GONE);
                    // 成功
                    ly_layout.setVisibility(View.VISIBLE);
                }
                // initDatas refills the collections in place before the group count is read, so
                // every new store group gets expanded.
                initDatas(rsCGoods);
                int groupCount = goodsAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
                goodsAdapter.notifyDataSetChanged();
                break;
            // 修改购物车中商品的信息
            case POST_SHOPPINGCART_EDITSKU:
                // Beyond the success check, nothing else is done with edit or remove replies here.
                result = fromJson(json, Result.class);
                if (!result.isSuccess()) {
                    return;
                }
                break;
            // 删除购物车商品
            case POST_SHOPPINGCART_REMOVESKU:
                result = fromJson(json, Result.class);
                if (!result.isSuccess()) {
                    return;
                }
                break;
            // 提交结算
            case GET_BEFOREHAND_ECO_ORDER:
                ResultOrderInfo rOrderInfo = fromJson(json, ResultOrderInfo.class);
                // A failed pre-order shows the server's friendly message and goes no further.
                if (!rOrderInfo.isSuccess()) {
                    showToast(rOrderInfo.getFriendlyMessage());
                    return;
                }
                // 支付页面所需要的参数
                ResultOrderInfo.Data data = rOrderInfo.getData();
                zzprice = data.getPaymentAmount();
                // A payment amount of exactly 0 places the order at once with GET_ECO_ORDER. Any
                // other amount opens the online payment screen with the pre-order's orderId and
                // pay = 2.
                if (zzprice == 0) {
                    // 直接提交订单
                    loadData(API.GET_ECO_ORDER, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", rOrderInfo.getData().getOrderId());
                    bundle.putInt("pay", 2);
                    switchActivity(OnlinePayAllActivity.class, bundle);
                }
                break;
            // 提交商品生成订单
            case GET_ECO_ORDER:
                ResultOrderInfo resultOrderInfo = fromJson(json, ResultOrderInfo.class);
                // On success, the order screen opens with the new orderId and pay = 2.
                if (!resultOrderInfo.isSuccess()) {
                    showToast(resultOrderInfo.getFriendlyMessage());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("orderId", resultOrderInfo.getData().getOrderId());
                bundle.putInt("pay", 2);
                switchActivity(OrderTwoCodeActivity.class, bundle);
                break;
        }
    }

    /**
     * 当控制器重新启用时进行刷新
     */
    @Override
    protected void onResume() {
        // Each return to the screen drops the selection and edit state, shows a zero total and an
        // inactive pay button, then fetches the cart again, which rebuilds every bean unchecked.
        super.onResume();
        isSelAll = false;// 默认全选为没选中
        isFinishstatus = true;
        selectGoodList.clear();
        // selectGoodList is cleared just before, so setPayUi shows '结算(0)'.
        setPayUi();
        handler.sendEmptyMessage(6);
        mPrice_tv.setText("￥0.00");
        mAllSelect_img.setBackgroundResource(R.mipmap.radio_box);// 重新启动后全选框全部清空
        loadData(API.GET_SHOPPING_CART_FETCH, true);
    }

    /**
     * Rebuilds storeInfos and datas from the fetched items, numbering stores from 1 so that
     * shopId, the datas key and groupPosition + 1 agree. Each SKU becomes a bean with its check,
     * edit and deleted flags all false.
     */
    private void initDatas(ResultShoppingCartGoodsList rsCG) {
        payCount = 0;
        storeInfos.clear();
        datas.clear();
        String skuName;
        String goodsName;
        for (int i = 1; i <= rsCG.getData().getItems().size(); i++) {
            ArrayList<ShoppingCartBean> goodsLists = new ArrayList<ShoppingCartBean>();
            StoreInfo storeInfo = new StoreInfo();
            // Stores get ids 1..n in reply order, and child ids restart at 1 inside each store.
            storeInfo.setShopId(i);
            storeInfo.setShopName(rsCG.getData().getItems().get(i - 1).getMerchantInfo().getMerchantName());
            storeInfo.setStoreCheckStatus(false);
            storeInfos.add(storeInfo);
            for (int n = 1; n <= rsCG.getData().getItems().get(i - 1).getSkus().size(); n++) {
                ShoppingCartBean shoppingCartBean = new ShoppingCartBean();
                shoppingCartBean.setId(n);
                shoppingCartBean.setStoreID(storeInfo.getShopId());
                shoppingCartBean.setStoreName(storeInfo.getShopName());
                if (rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getSkuName() != null &&
                        rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getSkuName() != "") {
                    skuName = rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getSkuName();
                } else {
                    // A null SKU name becomes an empty string; the goods name below is handled the
                    // same way.
                    skuName = "";
                }
                if (rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getGoodsName() != null &&
                        rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getGoodsName() != "") {
                    goodsName = rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getGoodsName();
                } else {
                    goodsName = "";
                }
                // If the SKU name already includes the goods name, it is used alone; otherwise the
                // two are joined with two spaces. Goods 'Tea' with SKU 'Tea 500g' gives 'Tea
                // 500g'; with SKU '500g' it gives 'Tea  500g'. An empty goods name is contained in
                // any string, so then the SKU name is used alone.
                if (skuName.contains(goodsName)) {
                    shoppingCartBean.setGoodsName(skuName);
                } else {
                    shoppingCartBean.setGoodsName(goodsName + "  " + skuName);
                }
                shoppingCartBean.setGoodsPrice(rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getPrice());
                shoppingCartBean.setSomeInfo("数量");
                shoppingCartBean.setPriceDescription(rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getPriceDescription());
                shoppingCartBean.setSkuId(rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getSkuId());
                shoppingCartBean.setAmount(rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getPurchaseCount());
                shoppingCartBean.setExtraInfo(rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getExtraInfo());
                shoppingCartBean.setGoodsImgUrl(rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getSkuInfo().getIcon());
                shoppingCartBean.setGoodsCheckStatus(false);
                shoppingCartBean.setStoreCheckStatus(false);
                shoppingCartBean.setGoodsEditShow(false);
                shoppingCartBean.setDeleted(false);
                goodsLists.add(shoppingCartBean);
                // payCount here totals every unit in the cart. setPayUi later replaces it with the
                // selected units only.
                payCount += rsCG.getData().getItems().get(i - 1).getSkus().get(n - 1).getPurchaseCount();
            }
            // The list is stored under the store's shopId even when it is empty, so child lookups
            // in the adapter find a list for every group.
            datas.put(i, goodsLists);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopping_cart_btn_back:
                onBackPressed();
                finish();
                break;
        }
    }
}
