/*
 * Lists StudentAvailablePlan entries with their date, weekday, time slot, lesson name and a
 * morning marker. ArrayAdapter owns the list, the count and getItem. getView binds each row
 * through a ViewHolder and tags the whole row container with its position. The adapter's own
 * onClick passes that position to the OnDatePlanListener registered with setOnDatePlanListener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.StudentAvailablePlan;

import java.util.List;

public class StudentAvailablePlanAdapter extends ArrayAdapter<StudentAvailablePlan> implements View.OnClickListener {
    private Context context;
    private OnDatePlanListener listener;

    public StudentAvailablePlanAdapter(Context context, List<StudentAvailablePlan> studentAvailablePlans) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout, so
        // ArrayAdapter's default text binding is never used.
        super(context, 0, studentAvailablePlans);
        this.context = context;
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // No parent is given, so the row root's XML layout attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_available_plan, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        // The whole row container is the click target, retagged on every bind so recycled rows
        // report their current position.
        viewHolder.layoutItem.setTag(position);
        viewHolder.layoutItem.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The Integer tag comes from getView; layout_item is the only view wired here.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.layout_item:
                // With no listener registered, taps are silently ignored.
                if (listener != null) {
                    listener.onDatePlan(position);
                }
                break;
        }
    }

    private final class ViewHolder {
        TextView tvDate;
        TextView item_student_available_is_morning;
        TextView item_student_available_week;
        TextView tvTime;
        TextView tvLessonName;
        LinearLayout layoutItem;

        public ViewHolder(View v) {
            tvDate= (TextView) v.findViewById(R.id.item_student_available_plan_date);
            item_student_available_is_morning= (TextView) v.findViewById(R.id.item_student_available_is_morning);
            item_student_available_week= (TextView) v.findViewById(R.id.item_student_available_week);
            tvTime = (TextView) v.findViewById(R.id.item_student_available_plan_time);
            tvLessonName = (TextView) v.findViewById(R.id.item_student_available_plan_lesson_name);
            layoutItem = (LinearLayout) v.findViewById(R.id.layout_item);
        }

        public void setContent(StudentAvailablePlan studentAvailablePlan) {
            tvDate.setText(studentAvailablePlan.getDatingCarDate());
            tvTime.setText(studentAvailablePlan.getTrainingTimeSlotName());
            tvLessonName.setText(studentAvailablePlan.getLessonName());
            item_student_available_week.setText(studentAvailablePlan.getDayOfWeek());
            // GONE rather than INVISIBLE, so the marker also gives up its space when isMorning is
            // false.
            item_student_available_is_morning.setVisibility(studentAvailablePlan.isMorning() ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Receives only the row position; callers can map it back to the record with
     * getItem(position).
     */
    public interface OnDatePlanListener {
        void onDatePlan(int position);
    }
}
