/*
 * Shows the traces of an order's delivery as a timeline, one row per trace with its remark and
 * accept time. The row at position 0 uses the first-item marker and text view, and every other row
 * uses the regular marker and content view. The connector above the marker is hidden on the last
 * row. Rows are recycled through a ViewHolder stored in the tag, and every visibility is set on
 * each bind, so a reused row takes the look of its new position.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetOrderLogistics;

import java.util.List;

/**
 * 物流信息展示
 */
public class PointLogisticsAdapter extends ArrayAdapter<ResultGetOrderLogistics.Data.Traces> {

    private Context context;

    public PointLogisticsAdapter(Context context, List<ResultGetOrderLogistics.Data.Traces> list) {
        super(context, 0, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ResultGetOrderLogistics.Data.Traces item = getItem(position);

        // Position 0 swaps in the first-item marker and text. The other branch restores the
        // regular ones, which a recycled former first row needs.
        if (position == 0) {
            viewHolder.iv_first_item_header.setVisibility(View.INVISIBLE);
            viewHolder.ivFirstItem.setVisibility(View.VISIBLE);
            viewHolder.ivOtherItem.setVisibility(View.GONE);
            viewHolder.itemFirstItem.setVisibility(View.VISIBLE);
            viewHolder.itemContent.setVisibility(View.GONE);
        } else {
            viewHolder.iv_first_item_header.setVisibility(View.VISIBLE);
            viewHolder.ivFirstItem.setVisibility(View.GONE);
            viewHolder.ivOtherItem.setVisibility(View.VISIBLE);
            viewHolder.itemFirstItem.setVisibility(View.GONE);
            viewHolder.itemContent.setVisibility(View.VISIBLE);
        }

        // This check runs after the one above and decides the connector's final state: GONE on the
        // last row and VISIBLE on all others. For example, in a three-item list positions 0 and 1
        // show it and position 2 hides it, while a single-item list hides it on its only row.
        if (position == getCount()-1){
            viewHolder.iv_first_item_header.setVisibility(View.GONE);
        }else {
            viewHolder.iv_first_item_header.setVisibility(View.VISIBLE);
        }

        // Both text views get the remark, and the position branch above decides which of them is
        // visible.
        viewHolder.itemContent.setText(item.getRemark());
        viewHolder.itemFirstItem.setText(item.getRemark());
        viewHolder.itemTime.setText(item.getAcceptTime());

        return convertView;
    }

    private final class ViewHolder {

        ImageView ivOtherItem;
        View iv_first_item_header;
        View iv_first_item_foot;
        ImageView ivFirstItem;
        TextView itemContent;
        TextView itemTime;
        TextView itemFirstItem;

        public ViewHolder(View view) {

            ivOtherItem = (ImageView) view.findViewById(R.id.iv_other_item);
            iv_first_item_header = view.findViewById(R.id.iv_first_item_header);
            iv_first_item_foot = view.findViewById(R.id.iv_first_item_foot);
            ivFirstItem = (ImageView) view.findViewById(R.id.iv_first_item);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            itemFirstItem = (TextView) view.findViewById(R.id.item_first_item);
            itemTime = (TextView) view.findViewById(R.id.item_time);
        }
    }
}
