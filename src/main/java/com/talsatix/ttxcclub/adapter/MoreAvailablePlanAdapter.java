/*
 * Lists available plan dates, each with a date button. getView binds the row from its
 * StudentAvailablePlan and tags the button with the row position. The adapter itself handles the
 * click: onClick reads the tag and forwards the position to the OnDatePlanListener. The listener
 * can be set at any time, and clicks made while it is null are ignored.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.StudentAvailablePlan;

import java.util.List;

/**
 * 更多可选日期列表  适配器
 */
public class MoreAvailablePlanAdapter extends ArrayAdapter<StudentAvailablePlan> implements View.OnClickListener {

    private Context context;

    public MoreAvailablePlanAdapter(Context context, List<StudentAvailablePlan> data) {
        // Layout id 0 is never used, since getView inflates item_more_available_plan itself.
        // ArrayAdapter keeps the list that getItem reads.
        super(context, 0, data);
        this.context = context;
    }

    /**
     * Stays null until setOnDatePlanListener is called; onClick checks it before every call.
     */
    private OnDatePlanListener listener;

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the position of the row whose date button was pressed, which the caller maps back
     * through getItem.
     */
    public interface OnDatePlanListener {
        void onDatePlan(int position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_available_plan, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setContent writes all four texts and the morning marker on each bind, overwriting what a
        // recycled row showed.
        holder.setContent(getItem(position));
        // The tag is refreshed on every bind so the button reports the row it now shows. Setting
        // the listener again is harmless because it is always this adapter.
        holder.btn.setTag(position);
        holder.btn.setOnClickListener(this);
        return convertView;
    }


    @Override
    public void onClick(View view) {
        // Only the date button is given a position tag and this listener in this class.
        int position = (int) view.getTag();
        int id = view.getId();
        // Only the date button id triggers the callback.
        if (id == R.id.item_more_available_plan_btn_date) {
            if (listener != null) {
                listener.onDatePlan(position);
            }
        }
    }


    private final class ViewHolder {
        TextView tvDate;
        TextView item_student_available_week;
        TextView tvTime;
        TextView tvLessonName;
        TextView btn;
        TextView item_student_available_is_morning;

        public ViewHolder(View view) {
            tvDate = (TextView) view.findViewById(R.id.item_student_available_plan_date);
            item_student_available_week = (TextView) view.findViewById(R.id.item_student_available_week);
            tvTime = (TextView) view.findViewById(R.id.item_student_available_plan_time);
            tvLessonName = (TextView) view.findViewById(R.id.item_student_available_plan_lesson_name);
            btn = (TextView) view.findViewById(R.id.item_more_available_plan_btn_date);
            item_student_available_is_morning= (TextView) view.findViewById(R.id.item_student_available_is_morning);
        }

        public void setContent(StudentAvailablePlan data) {
            tvDate.setText(data.getDatingCarDate());
            tvTime.setText(data.getTrainingTimeSlotName());
            tvLessonName.setText(data.getLessonName());
            item_student_available_week.setText(data.getDayOfWeek());
            // GONE rather than INVISIBLE, so a non-morning plan takes up no space for the marker.
            item_student_available_is_morning.setVisibility(data.isMorning()?View.VISIBLE:View.GONE);
        }
    }
}
