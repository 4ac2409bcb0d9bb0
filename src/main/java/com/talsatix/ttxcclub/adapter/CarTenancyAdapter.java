/*
 * Shows rental car offers in a ListView. Each TenancyInfo row shows a cover image, the goods name,
 * the lowest-price description, a label and a short introduction. The ArrayAdapter base owns the
 * list, so getItem and the row count come from it. getView reuses recycled rows through a
 * ViewHolder kept in each row's tag.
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
import com.talsatix.ttxcclub.model.TenancyInfo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CarTenancyAdapter extends ArrayAdapter<TenancyInfo> {
    private Context context;
    private DisplayImageOptions options;

    public CarTenancyAdapter(Context context, List<TenancyInfo> listInfo) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default text view.
        super(context, 0, listInfo);
        this.context = context;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_tenancy_content, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset after the content on every call, so a recycled row never reports the
        // position it showed before.
        viewHolder.setContent(getItem(position));
        viewHolder.carName.setTag(position);
        viewHolder.carPrice.setTag(position);
        viewHolder.carIcon.setTag(position);
        viewHolder.briefIntroduction.setTag(position);
        return convertView;
    }

    private final class ViewHolder {
        TextView carName;//车型名称
        TextView carPrice;//车型价格
        ImageView carIcon;//封面图片
        TextView favorable;//优惠活动
        TextView  briefIntroduction;

        public ViewHolder(View view) {
            this.carName = (TextView) view.findViewById(R.id.tv_car_tenancy_name);
            this.carPrice = (TextView) view.findViewById(R.id.tv_car_tenancy_price);
            this.carIcon = (ImageView) view.findViewById(R.id.iv_car_tenancy_icon);
            this.favorable = (TextView) view.findViewById(R.id.tv_favorable);
            this.briefIntroduction = (TextView) view.findViewById(R.id.tv_car_tenancy_briefIntroduction);
        }

        public void setContent(TenancyInfo tenancyInfo) {
            // The cover falls back to the default goods mipmap while loading, for an empty URI and
            // on failure.
            ImageLoaderUtil.display(context, tenancyInfo.getIcon(), carIcon, options);
            carName.setText(tenancyInfo.getGoodsName());
            carPrice.setText(tenancyInfo.getLowestPriceDescription());
            if (tenancyInfo.getLabel()!=null||tenancyInfo.getLabel()!="")
            favorable.setText(tenancyInfo.getLabel());
            if (tenancyInfo.getBriefIntroduction()!=null||tenancyInfo.getBriefIntroduction()!="")
            briefIntroduction.setText(tenancyInfo.getBriefIntroduction());
        }
    }
}
