/*
 * Shows maintenance goods rows from CommodityItem entries that ArrayAdapter itself stores and
 * serves through getItem and getCount. getView inflates a row only when it has none to reuse and
 * keeps a ViewHolder in the row's tag. ViewHolder.setContent then loads the icon and fills the
 * name, price text and label.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.CommodityItem;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 查养车  保养列表项
 */
public class MaintainRecyclerAdapter extends ArrayAdapter<CommodityItem> {

    private List<CommodityItem> items;
    private Context context;
    private DisplayImageOptions options;

    public MaintainRecyclerAdapter(Context context, List<CommodityItem> maintainItems) {
        // The layout id 0 is never used because getView inflates item_maintain itself. The list
        // passed here is the one getItem reads.
        super(context, 0, maintainItems);
        this.context = context;
        // Options are built once per adapter and share one placeholder for loading, an empty URI
        // and failure. Images are cached in memory and on disk.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_maintain, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem reads from the list held by ArrayAdapter at this position.
        CommodityItem item = getItem(position);

        viewHolder.setContent(item);

        // Position tags are set on each bind, not only at inflate time, because a recycled row can
        // now show a different item. No click listener is attached in this class.
        viewHolder.carName.setTag(position);
        viewHolder.carPrice.setTag(position);
        viewHolder.carIcon.setTag(position);
        return convertView;
    }



    private final class ViewHolder {
        TextView carName, carPrice, coupon;
        ImageView carIcon;
        public ViewHolder(View convertView) {
            carName = (TextView) convertView.findViewById(R.id.content_title);
            carPrice = (TextView) convertView.findViewById(R.id.content_describe);
            coupon = (TextView) convertView.findViewById(R.id.content_coupon);
            carIcon = (ImageView) convertView.findViewById(R.id.news_avatar);
        }

        /**
         * Fills every bound view on each call, so nothing from the row's previous item carries
         * over.
         */
        public void setContent(CommodityItem item){
            ImageLoaderUtil.display(context, item.getIcon(), carIcon, options);
            carName.setText(item.getGoodsName());
            carPrice.setText(item.getLowestPriceDescription());
            // A null label writes an empty string, so a reused row does not keep the coupon text
            // of the item it showed before.
            if (item.getLabel()!=null){
                coupon.setText(item.getLabel());
            } else {
                coupon.setText("");
            }
        }
    }



}
