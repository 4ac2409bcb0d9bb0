/*
 * Shows CarModelType names in a RecyclerView with one highlighted entry. Each holder makes the
 * adapter its item view's click listener when it is created. Each bind tags the item view with its
 * position and colours it by comparing that position to checkPosition. onClick passes the tagged
 * position and the view to the registered OnItemClickListener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.CarModelType;

import java.util.List;

public class RecyclerHorizontalAdapter extends RecyclerView.Adapter<RecyclerHorizontalAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext; // 内容
    private List<CarModelType> items;// 列表数据对象

    public interface OnItemClickListener {
        void onItemClick(int position, View view); // 子条目点击事件
    }

    /**
     * May be null, in which case item clicks are ignored.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Index of the highlighted item. It starts at 0, so the first item is highlighted until the
     * index is changed.
     */
    private int checkPosition;

    public RecyclerHorizontalAdapter(Context mContext, List<CarModelType> item) {
        this.mContext = mContext;
        this.items = item;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Only stores the index. Rows take the new colours when they are bound again, so the caller
     * has to request a rebind, for example notifyDataSetChanged, to see the change.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_make_year, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // The tag comes from the row's last bind, so the reported position is the one the row had
        // then.
        int position = (int) v.getTag();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, v);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.SetContent(items.get(position));
        holder.itemView.setTag(position);
        // Both branches set the text and line colours because holders are reused. The checked row
        // gets deep_sky_blue for both; the other rows get montana text and a white line.
        if (position == getCheckPosition()) {
            holder.yearName.setTextColor(mContext.getResources().getColor(R.color.deep_sky_blue));
            holder.cutLine.setBackgroundColor(mContext.getResources().getColor(R.color.deep_sky_blue));
        } else {
            holder.yearName.setTextColor(mContext.getResources().getColor(R.color.montana));
            holder.cutLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView yearName;
        public View cutLine;

        public MyViewHolder(View convertView) {
            super(convertView);
            yearName = (TextView) convertView.findViewById(R.id.car_year_name);
            cutLine = (View) convertView.findViewById(R.id.cut_line);
            // The listener is installed once per holder; the tag set on each bind carries the
            // changing position.
            convertView.setOnClickListener(RecyclerHorizontalAdapter.this);
        }

        public void SetContent(CarModelType carModelType) {
            yearName.setText(carModelType.getName());
        }
    }
}
