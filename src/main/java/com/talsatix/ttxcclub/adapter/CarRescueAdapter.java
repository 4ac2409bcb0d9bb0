/*
 * Backs an ExpandableListView of rescue services. Each group is one service from shopInfos and
 * shows its name. Its children are that service's time slots, each with a rescue phone number, a
 * service time and a fee. The two lists are parallel: group i's children are mDatass.get(i), so
 * both need the same length and order. A service's non-empty comments text appears only under the
 * last child of its group. Group and child rows reuse recycled views through a ChildViewHolder
 * kept in the tag.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetRescueServices;
import com.talsatix.ttxcclub.view.NoUnderLineSpan;

import java.util.ArrayList;
import java.util.List;

public class CarRescueAdapter extends BaseExpandableListAdapter {
    /**
     * The outer index is the group position and the inner index the child position; the
     * constructor replaces this empty starting list with the caller's.
     */
    private List<List<ResultGetRescueServices.Data.Items.ServiceTimes>> mDatass = new ArrayList<>();
    private List<ResultGetRescueServices.Data.Items> shopInfos;
    private Context context;
    private LayoutInflater mInflater;

    public CarRescueAdapter(Context context, List<List<ResultGetRescueServices.Data.Items.ServiceTimes>> mDatase, List<ResultGetRescueServices.Data.Items> shopInfos) {
        this.context = context;
        this.mDatass = mDatase;
        this.shopInfos = shopInfos;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getGroupCount() {
        // shopInfos sets the group count, so mDatass needs at least this many entries or
        // getChildrenCount throws.
        return shopInfos.size();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDatass.get(groupPosition).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return shopInfos.get(groupPosition);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatass.get(groupPosition).get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions, so they stay stable only while both lists keep their order.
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
        TextView tvServiceName;
        if (convertView == null) {
            // A holder is tagged here, but the service name below is found directly on the row on
            // every call.
            convertView = (View) mInflater.inflate(R.layout.item_rescue_group, null);
            ChildViewHolder childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            ChildViewHolder childViewHolder = (ChildViewHolder) convertView.getTag();

        }
        ResultGetRescueServices.Data.Items serviceInfo = shopInfos.get(groupPosition);
        tvServiceName = (TextView) convertView.findViewById(R.id.tv_service_name);
        tvServiceName.setText(serviceInfo.getServiceName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = (View) mInflater.inflate(R.layout.item_rescue_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ResultGetRescueServices.Data.Items.ServiceTimes serviceTime = mDatass.get(groupPosition).get(childPosition);

        holder.tvPhone.setText(serviceTime.getRescuePhoneNum());
        NoUnderLineSpan noLineClickSpan = new NoUnderLineSpan();
        // The phone number only gets the span when the TextView keeps its text as a Spannable,
        // which depends on how the layout configures it; plain text is left as is.
        if (holder.tvPhone.getText() instanceof Spannable) {
            Spannable spans = (Spannable) holder.tvPhone.getText();
            // The range from 0 to length covers the whole number.
            spans.setSpan(noLineClickSpan, 0, spans.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        holder.tvTime.setText(serviceTime.getServiceTime());
        holder.tvPrice.setText(serviceTime.getFee());
        // An empty or null fee hides the price row: for null, "".equals(null) is false, so the
        // null check makes the decision.
        if ("".equals(serviceTime.getFee()) || serviceTime.getFee() == null) {
            holder.layout_no_price.setVisibility(View.GONE);
        } else {
            holder.layout_no_price.setVisibility(View.VISIBLE);
        }
        // Example: a group with three slots and non-empty comments hides the description on
        // children 0 and 1 and shows it on child 2. Every branch sets the visibility, so a
        // recycled row never keeps an old state.
        if (!"".equals(shopInfos.get(groupPosition).getComments()) && shopInfos.get(groupPosition).getComments() != null) {
            if (childPosition == mDatass.get(groupPosition).size() - 1) {
                holder.tv_description.setText(shopInfos.get(groupPosition).getComments());
                holder.tv_description.setVisibility(View.VISIBLE);
            } else {
                holder.tv_description.setVisibility(View.GONE);
            }

        } else {
            holder.tv_description.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 子选项是否可以选择
        return true;
    }

    class ChildViewHolder {
        /**
         * Wraps the price line and is hidden when a slot has no fee.
         */
        LinearLayout layout_no_price;
        TextView tvPhone;
        TextView tvTime;
        TextView tvPrice;
        TextView tv_description;

        public ChildViewHolder(View view) {
            layout_no_price = (LinearLayout) view.findViewById(R.id.layout_no_price);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tv_description = (TextView) view.findViewById(R.id.tv_description);

        }


    }
}
