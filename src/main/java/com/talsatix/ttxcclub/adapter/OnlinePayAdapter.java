/*
 * Feeds an expandable list of goods grouped by store. Groups come from shopInfos, and each group's
 * children are looked up in mDatass, a map from an integer key to one store's OnlinePayBean list.
 * Group rows show the store name and a container; child rows show goods name, price description,
 * count and image. Neither row type handles clicks.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.OnlinePayBean;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlinePayAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private List<StoreInfo> shopInfos;
    /**
     * Maps an integer key to one store's goods; the constructor stores the caller's map itself,
     * not a copy.
     */
    private Map<Integer, List<OnlinePayBean>> mDatass = new HashMap<>();
    private Context context;


    public OnlinePayAdapter(Context context, Map<Integer, List<OnlinePayBean>> mDatass,
                            List<StoreInfo> shopInfos) {
        this.context = context;
        this.mDatass = mDatass;
        this.shopInfos = shopInfos;
        mInflater = LayoutInflater.from(context);
        // Shared image options: the default goods image covers loading, an empty URI and failure,
        // and RGB_565 uses half the bitmap memory of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.default_goods) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.default_goods) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getGroupCount() {
        return shopInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count uses key groupPosition + 1, so group 0 reads key 1; a key with no entry
        // returns null from the map, and size() then throws.
        return mDatass.get(groupPosition + 1).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shopInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        StoreInfo info = shopInfos.get(groupPosition);
        // Keyed by the group's shop id; a shop with no entry returns null instead of throwing, but
        // an out-of-range childPosition still throws.
        List<OnlinePayBean> childData = mDatass.get(info.getShopId());
        if (childData == null) {
            return null;
        }
        return childData.get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            // The tag holds a ChildViewHolder, but this method looks up its views by id on every
            // bind.
            convertView = mInflater.inflate(R.layout.item_online_pay_group, null);
            ChildViewHolder holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        TextView tvStoreName = (TextView) convertView.findViewById(R.id.id_online_pay_tv_storename);
        LinearLayout container = (LinearLayout) convertView.findViewById(R.id.online_pay_containner);

        StoreInfo info = shopInfos.get(groupPosition);
        List<OnlinePayBean> childData = mDatass.get(info.getShopId());
        tvStoreName.setText(info.getShopName());
        if (info.getFromMark() == 1 || info.getFromMark() == 3) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Children are found by shop id: a store with shop id 7 reads mDatass.get(7), and the map
        // must hold a list for that id or childData.get throws.
        int shopId = shopInfos.get(groupPosition).getShopId();

        List<OnlinePayBean> childData = mDatass.get(shopId);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_online_pay_child, null);
            ChildViewHolder holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }

        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        OnlinePayBean goodsBean = childData.get(childPosition);
        // Text and image are bound only for a non-null bean.
        if (goodsBean != null) {
            holder.goodsName.setText(goodsBean.getGoodsName());
            holder.goodsSomeInfo.setText(goodsBean.getPriceDescription());
            holder.goodsAmount.setText(goodsBean.getGoodsCount());
            // With the shared options, an empty or failing URL shows the default goods image.
            ImageLoaderUtil.display(context, goodsBean.getImgUrl(), holder.goodsImg, options);

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the four goods views once per inflated row.
     */
    class ChildViewHolder {

        ImageView goodsImg;
        TextView goodsName;
        TextView goodsSomeInfo;
        TextView goodsAmount;


        public ChildViewHolder(View view) {
            goodsImg = (ImageView) view.findViewById(R.id.id_img_goodsimg);
            goodsName = (TextView) view.findViewById(R.id.id_tv_goods_name);
            goodsSomeInfo = (TextView) view.findViewById(R.id.id_tv_goods_price);
            goodsAmount = (TextView) view.findViewById(R.id.id_tv_amount);
        }

    }

}
