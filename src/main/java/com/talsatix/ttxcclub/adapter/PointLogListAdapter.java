/*
 * Lists point log entries. Each row shows a remark, a shortened creation time, a coloured signed
 * point change and, when present, an expiry time. getView recycles rows through a ViewHolder
 * stored in the tag and sets every field on each bind, so a recycled row keeps nothing from its
 * previous item.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetPointShopPointLogList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 积分记录列表
 */
public class PointLogListAdapter extends ArrayAdapter<ResultGetPointShopPointLogList.Data.Items> {

    private Context context;
    private DisplayImageOptions options;

    public PointLogListAdapter(Context context, List<ResultGetPointShopPointLogList.Data.Items> list) {
        super(context, 0, list);
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_point_log_1, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ResultGetPointShopPointLogList.Data.Items order = getItem(position);

        viewHolder.tvContent.setText(""+order.getRemark());
        // Keeps the first 16 characters of the creation text, so that text must be at least 16
        // characters long or substring throws StringIndexOutOfBoundsException.
        viewHolder.tvTime.setText(""+order.getCreated().substring(0,16));

        // Only a positive change is shown in green with a plus sign; for example, 5 shows "+5积分".
        // Zero and negative values fall to the red branch with their own sign, so -3 shows "-3积分"
        // and 0 shows "0积分".
        if (order.getPoint() > 0){
            viewHolder.tvPoint.setTextColor(Color.GREEN);
            viewHolder.tvPoint.setText("+" + order.getPoint() + "积分");
        }else {
            viewHolder.tvPoint.setTextColor(Color.RED);
            viewHolder.tvPoint.setText(order.getPoint() + "积分");
        }

        // An expiry that is null or empty hides the whole expiry block and clears its text, which
        // keeps a recycled row from showing an older item's expiry.
        viewHolder.llExpireTime.setVisibility(TextUtils.isEmpty(order.getExpiredTime()) ? View.GONE : View.VISIBLE);
        viewHolder.tvExpireTime.setText(TextUtils.isEmpty(order.getExpiredTime()) ? "" : order.getExpiredTime());

        return convertView;
    }

    private final class ViewHolder {

        TextView tvContent;
        TextView tvPoint;
        TextView tvTime;
        View llExpireTime;
        TextView tvExpireTime;

        public ViewHolder(View view) {

            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvPoint = (TextView) view.findViewById(R.id.tv_point);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            llExpireTime = view.findViewById(R.id.ll_expire_time);
            tvExpireTime = (TextView) view.findViewById(R.id.tv_expire_time);
        }
    }
}
