/*
 * Lists LadderLesson slots, each as a date and an hour range cut from the lesson's start and end
 * timestamps, with an order button per row. Unlike the ArrayAdapter-based lists, it keeps its own
 * list. setSubScribeLadderAdapter replaces that list by reference, and getCount treats a null list
 * as empty. A tap on the order button reaches onClick with the row position in its tag and goes to
 * OnDatePlanListener.onDatePlan if one is registered.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.LadderLesson;

import java.util.List;

public class SubScribeLadderAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;

    /**
     * Swaps the list reference without notifying the adapter; the caller triggers the redraw.
     */
    public void setSubScribeLadderAdapter(List<LadderLesson> items) {
        this.items = items;
    }

    public List<LadderLesson> getSubScribeLadderAdapter() {
        return this.items;
    }

    private List<LadderLesson> items;
    private OnDatePlanListener listener;

    public SubScribeLadderAdapter(Context context, List<LadderLesson> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public LadderLesson getItem(int position) {
        // Passes position straight to List.get, so an out-of-range index throws.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scbscribe, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        // Retagged on each bind so a recycled button reports its current row.
        viewHolder.btnOrder.setTag(position);
        viewHolder.btnOrder.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            // Ignored when no listener has been set.
            case R.id.item_student_available_plan_btn_date:
                if (listener != null) {
                    listener.onDatePlan(position);
                }
                break;
        }
    }

    private final class ViewHolder {
        TextView tvDate;
        TextView tvTime;
        TextView btnOrder;
        RatingBar ratingBar;
        TextView ladderName;
        TextView ladderGenger;
        TextView ladderAge;

        /**
         * Only the date, time and order views are looked up, and they are the only ones setContent
         * fills.
         */
        public ViewHolder(View v) {
            tvDate = (TextView) v.findViewById(R.id.item_student_available_plan_date);
            tvTime = (TextView) v.findViewById(R.id.item_student_available_plan_time);
            btnOrder = (TextView) v.findViewById(R.id.item_student_available_plan_btn_date);
        }

        /**
         * Both timestamps must be laid out as yyyy-MM-dd HH:mm with at least 16 characters.
         * Characters 0–10 give the date and 11–16 give the hour and minute, so yyyy-MM-dd HH:mm:ss
         * yields HH:mm. A shorter string throws StringIndexOutOfBoundsException and a null one
         * NullPointerException.
         */
        public void setContent(LadderLesson ladderLesson) {
            String fromTime = ladderLesson.getFromTime();
            String fromHour = fromTime.substring(11, 16);
            String toTime = ladderLesson.getToTime();
            String toHour = toTime.substring(11, 16);
            // The date is taken from the start time only, so a slot that ends on a later day shows
            // its start day.
            String date = fromTime.substring(0, 10);
            tvDate.setText(date);
            tvTime.setText(fromHour + "-" + toHour);
        }
    }

    public interface OnDatePlanListener {
        void onDatePlan(int position);
    }
}
