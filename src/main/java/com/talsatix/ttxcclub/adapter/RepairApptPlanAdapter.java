/*
 * Shows dated repair appointment plans in a ListView, each row with a schedule time, its day of
 * the week and an order button. getView rebinds the text through a recycled ViewHolder and stamps
 * the button with the row position. The adapter, as the button's click listener, reads that
 * position back and passes it to an optional OnDatePlanListener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetRepairApptDatedPlan;

import java.util.List;

public class RepairApptPlanAdapter extends ArrayAdapter<ResultGetRepairApptDatedPlan.Data.Items> implements View.OnClickListener{

    private Context context;
    private OnDatePlanListener listener;

    public RepairApptPlanAdapter(Context context, List<ResultGetRepairApptDatedPlan.Data.Items> items) {
        super(context, 0, items);
        this.context = context;
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_appt_plan, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        // Reset on every bind so a recycled row reports its new position.
        viewHolder.btnOrder.setTag(position);
        viewHolder.btnOrder.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Relies on every view that reaches here carrying an Integer position tag; getView
        // registers the adapter only on the order button.
        int position = (int) v.getTag();
        // Only the order button's id is handled, and a null listener makes the click a no-op.
        switch (v.getId()) {
            case R.id.item_repair_appt_plan_btn_date:
                if (listener != null) {
                    listener.onDatePlan(position);
                }
                break;
        }
    }

    private final class ViewHolder {
        TextView tvDate;
        TextView item_student_available_week;
        TextView btnOrder;

        public ViewHolder(View convertView) {
            tvDate = (TextView)convertView.findViewById(R.id.item_repair_appt_plan_date);
            item_student_available_week = (TextView) convertView.findViewById(R.id.item_repair_appt_week);
            btnOrder = (TextView)convertView.findViewById(R.id.item_repair_appt_plan_btn_date);
        }

        public void setContent(ResultGetRepairApptDatedPlan.Data.Items item){
            // Text comes straight from the item's getters with no formatting here.
            tvDate.setText(item.getScheduleTime());
            item_student_available_week.setText(item.getScheduleTimeDayOfWeek());
        }
    }

    public interface OnDatePlanListener {
        void onDatePlan(int position);
    }
}
