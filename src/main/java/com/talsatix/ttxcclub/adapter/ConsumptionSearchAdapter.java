/*
 * Displays goods items for search results, using the same item_consumption row layout and the same
 * binding as ConsumptionAdapter. Each row shows the goods name, the lowest price description, an
 * icon with a default goods placeholder, and an optional label. Rows are recycled through a view
 * holder stored in the view's tag.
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
import com.talsatix.ttxcclub.model.Items;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 消费信息列表
 */
public class ConsumptionSearchAdapter extends ArrayAdapter<Items> {

    private Context context;
    private DisplayImageOptions options;

    public ConsumptionSearchAdapter(Context context, List<Items> data) {
        super(context, 0, data);
        this.context = context;
        // The default goods image covers loading, an empty URI and failure. Images are cached in
        // memory and on disk and decoded as RGB_565 to halve the memory per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.default_goods)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.default_goods)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation happens only for a row with nothing to recycle, and later binds reuse the
            // cached holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consumption, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        return convertView;
    }


    /**
     * Caches the name, price, icon and label views of a row for repeated binds.
     */
    private final class ViewHolder {
        TextView goodsName;
        TextView goodsPrice;
        ImageView goodsImv;
        TextView coupon;
        public ViewHolder(View convertView) {
            goodsName = (TextView) convertView.findViewById(R.id.item_consumption_tv_name);
            goodsPrice = (TextView) convertView.findViewById(R.id.item_consumption_tv_price);
            goodsImv = (ImageView) convertView.findViewById(R.id.item_consumption_imv_name);
            coupon = (TextView) convertView.findViewById(R.id.item_consumption_tv_coupon);

        }

        public void setContent(Items item) {
            goodsName.setText(item.getGoodsName());
            goodsPrice.setText(item.getLowestPriceDescription());

            ImageLoaderUtil.display(context, item.getIcon(), goodsImv, options);
            // Clearing a null label to an empty string stops a recycled row from showing the label
            // of the item it displayed before.
            if (item.getLabel() != null) {
                coupon.setText(item.getLabel());
            } else {
                coupon.setText("");
            }

        }

    }
}
