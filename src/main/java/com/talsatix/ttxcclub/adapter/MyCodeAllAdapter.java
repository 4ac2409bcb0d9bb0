/*
 * Feeds an expandable list in which each group is one StoreInfo, in the order of shopInfos. A
 * group's children are the OnlinePayBean entries stored in the map under that store's shop id.
 * getChildrenCount, getChild and getChildView all do the same lookup: position to StoreInfo, then
 * shop id to list. A shop with no entry in the map has zero children. Group rows show the shop
 * name, and child rows show the goods name, price text, count and image.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.OnlinePayBean;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCodeAllAdapter extends BaseExpandableListAdapter {

    /**
     * Keys are shop ids and values are that shop's goods. The constructor replaces this initial
     * map with the caller's map.
     */
    private Map<Integer, List<OnlinePayBean>> mDatass = new HashMap<>();
  private   Context context;
    private DisplayImageOptions options;
    /**
     * Sets both the number of groups and their order; the map only provides children.
     */
    private List<StoreInfo> shopInfos;

    public MyCodeAllAdapter(Context context, Map<Integer, List<OnlinePayBean>> mData, List<StoreInfo> shopInfos) {
        this.context = context;
        this.mDatass = mData;
        this.shopInfos = shopInfos;
        // The inflater is made once and reused for group and child rows.
        mInflater = LayoutInflater.from(context);
        // One placeholder image covers loading, an empty URI and failure, with memory and disk
        // caching turned on.
        options = new DisplayImageOptions.Builder()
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
        // 与 getChild / getChildView 一致，按店铺 id 取子项
        List<OnlinePayBean> groupInfos = mDatass.get(shopInfos.get(groupPosition).getShopId());
        // A shop id missing from the map gives 0 children, so the list never asks for a child view
        // in that group.
        return groupInfos != null ? groupInfos.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shopInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        StoreInfo groupInfo = shopInfos.get(groupPosition);
        List<OnlinePayBean> groupInfos = mDatass.get(groupInfo.getShopId());
        // Returns null for a shop with no goods list; otherwise childPosition must be within that
        // list.
        if (groupInfos == null) {
            return null;
        } else {
            return groupInfos.get(childPosition);
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions within their level.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //组 的 内容
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_online_pay_group, null);
                    ChildViewHolder holder = new ChildViewHolder(convertView);
                    convertView.setTag(holder);
        }
        // The name view is found by id on each call, so it works for both new and reused group
        // rows.
        TextView store_name = (TextView) convertView.findViewById(R.id.id_online_pay_tv_storename);
        StoreInfo groupInfo = shopInfos.get(groupPosition);

        List<OnlinePayBean> groupInfos = mDatass.get(groupInfo.getShopId());
        store_name.setText(groupInfo.getShopName());
        return convertView;
    }


    private LayoutInflater mInflater;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The int shop id is boxed to an Integer to match the map's key type.
        int storeId = shopInfos.get(groupPosition).getShopId();
        List<OnlinePayBean> groupInfos = mDatass.get(storeId);
        ChildViewHolder holder = null;
        //子项 的内容
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_online_pay_child, null);

            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reached only for childPosition below getChildrenCount, which is 0 when the shop has no
        // list, so groupInfos is non-null here.
        OnlinePayBean data = groupInfos.get(childPosition);
        // Null entries in a shop's list are skipped, and no field is written for them.
        if (data != null) {
            holder.goodsName.setText(data.getGoodsName());
            // The launcher icon is set as the background, separately from the image that
            // ImageLoaderUtil.display then loads with the adapter's options.
            holder.goodsImg.setBackgroundResource(R.mipmap.ic_launcher);
            holder.goodsSomeInfo.setText(data.getPriceDescription());
            holder.goodsAmount.setText(data.getGoodsCount());
            ImageLoaderUtil.display(context, data.getImgUrl(), holder.goodsImg, options);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the four child views of a goods row so that reused child rows skip findViewById.
     */
    class ChildViewHolder {//购买商品的信息
        ImageView goodsImg;
        TextView goodsName;
        TextView goodsSomeInfo;
        TextView goodsAmount;

        public ChildViewHolder(View convertView) {
            goodsImg = (ImageView) convertView.findViewById(R.id.id_img_goodsimg);
            goodsName = (TextView) convertView.findViewById(R.id.id_tv_goods_name);
            goodsSomeInfo = (TextView) convertView.findViewById(R.id.id_tv_goods_price);
            goodsAmount = (TextView) convertView.findViewById(R.id.id_tv_amount);

        }
    }

}
