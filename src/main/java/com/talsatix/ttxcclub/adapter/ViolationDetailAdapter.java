/*
 * Feeds a list view with traffic-violation records, one row per item of the list handed to the
 * constructor or to setData. getView inflates a row only when no recycled view is offered, keeps
 * the row's text views in a ViewHolder stored as the view's tag, and then has the holder copy
 * score, fine, behavior, location and time into the row. The holder also switches between two
 * status labels so that only one of them is visible in each row.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultAutoViolationQuery;

import java.util.List;

public class ViolationDetailAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ResultAutoViolationQuery.Data.Items> carInfoList;

    OnAddClickListener onAddClickListener;
    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public interface OnAddClickListener {
        void editItem(int position);

        void deleteItem(int position);
    }

    public ViolationDetailAdapter(Context context, List<ResultAutoViolationQuery.Data.Items> carInfoList) {
        this.context = context;
        this.carInfoList = carInfoList;
    }

    /**
     * Swaps the list reference only; the adapter does not notify its view here, so the caller must
     * call notifyDataSetChanged for the rows to redraw.
     */
    public void setData(List<ResultAutoViolationQuery.Data.Items> carInfoList) {
        this.carInfoList = carInfoList;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        int id = v.getId();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return carInfoList != null ? carInfoList.size() : 0;
    }

    @Override
    public ResultAutoViolationQuery.Data.Items getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        return carInfoList != null ? carInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when the list view has no recycled row to offer; a recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_violation_detail, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_fault = (TextView) convertView.findViewById(R.id.tv_fault);
            viewHolder.tv_true = (TextView) convertView.findViewById(R.id.tv_true);
            viewHolder.tv_violation_type = (TextView) convertView.findViewById(R.id.tv_violation_type);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // Storing the holder in the tag is what lets the else branch below recover the cached
            // views without searching the layout again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ResultAutoViolationQuery.Data.Items info = getItem(position);
        viewHolder.setContent(info);
        return convertView;
    }

    private final class ViewHolder {
        TextView    tv_point ,tv_price,tv_fault,tv_true;
        TextView tv_violation_type ,tv_address ,tv_time;
        ImageView editItem, deleteItem;

        public ViewHolder(View rootView) {
            tv_point    = (TextView) rootView.findViewById(R.id.tv_point);
            tv_price = (TextView) rootView.findViewById(R.id.tv_price);
            tv_fault = (TextView) rootView.findViewById(R.id.tv_fault);
            tv_true = (TextView) rootView.findViewById(R.id.tv_true);
            tv_violation_type = (TextView) rootView.findViewById(R.id.tv_violation_type);
            tv_address = (TextView) rootView.findViewById(R.id.tv_address);
            tv_time= (TextView) rootView.findViewById(R.id.tv_time);
        }

        public void setContent(ResultAutoViolationQuery.Data.Items info) {
            // Each branch sets both labels, since a recycled row still holds the visibility left
            // by the item it showed before; a status equal to 未处理 shows tv_fault, and any other
            // status shows tv_true.
            if(info.getHandleStatus().equals("未处理")){
                tv_fault.setVisibility(View.VISIBLE);
                tv_true.setVisibility(View.GONE);
            }else{
                tv_true.setVisibility(View.VISIBLE);
                tv_fault.setVisibility(View.GONE);
            }
            tv_point.setText(info.getViolationScore());
            tv_price.setText(info.getViolationFine());
            tv_violation_type.setText(info.getViolationBehavior());
            tv_address.setText(info.getViolationLocation());
            tv_time.setText(info.getViolationTime());
        }
    }
}
