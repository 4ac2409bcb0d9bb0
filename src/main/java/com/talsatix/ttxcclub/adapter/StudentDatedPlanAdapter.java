/*
 * Shows booked StudentDatedPlan entries with date, weekday, slot, lesson, car, coach, address, bus
 * line, vehicle type and a message. Each row offers four actions: cancel, evaluate, change bus
 * line and order a VIP meal. getView binds the holder, then tags the four action views with the
 * row position and points them all at the adapter. onClick dispatches by view id to the matching
 * OnCancelDateListener method. setContent decides per record which actions are visible, so hidden
 * (GONE) views cannot produce clicks.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.StudentDatedPlan;

import java.util.List;

public class StudentDatedPlanAdapter extends ArrayAdapter<StudentDatedPlan> implements View.OnClickListener {
    private Context context;
    private OnCancelDateListener listener;

    public StudentDatedPlanAdapter(Context context, List<StudentDatedPlan> studentDatedPlans) {
        // Resource id 0 is unused because getView inflates its own row layout.
        super(context, 0, studentDatedPlans);
        this.context = context;
    }

    public void setOnCancelDateListener(OnCancelDateListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_dated_plan, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        // All four action views are retagged on every bind; a recycled row would otherwise report
        // the position it was first bound to.
        viewHolder.btnCancel.setTag(position);
        viewHolder.btnCancel.setOnClickListener(this);
        viewHolder.btnEva.setTag(position);
        viewHolder.btnEva.setOnClickListener(this);
        viewHolder.btn_change.setTag(position);
        viewHolder.btn_change.setOnClickListener(this);
        viewHolder.btn_ordering.setTag(position);
        viewHolder.btn_ordering.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Each of the four views wired in getView carries an Integer position tag, so the cast
        // holds for every case below.
        int position = (int) view.getTag();
        switch (view.getId()) {
            // Every case forwards only the position and becomes a no-op when no listener is
            // registered.
            case R.id.item_student_date_plan_btn_cancel:
                if (listener != null) {
                    listener.onCancelDate(position);
                }
                break;
            case R.id.item_student_date_plan_btn_eva:
                if (listener != null) {
                    listener.onEva(position);
                }
                break;
            case R.id.item_student_date_plan_ordering:
                if (listener != null) {
                    listener.onOrdering(position);
                }
                break;
            case R.id.btn_change:
                if (listener != null) {
                    listener.onChangeBusLine(position);
                }
                break;
        }
    }

    private final class ViewHolder {
        TextView item_schoolBusLineName;
        TextView tvDate;
        TextView item_student_dated_week;
        TextView tvTime;
        TextView tvLessonName;
        TextView tvCarNum;
        TextView tvCoachName;
        TextView tvAddress;
        TextView btnCancel;
        TextView btnEva;
        TextView btnEvaShow;
        TextView btn_change;
        TextView btn_ordering;
        TextView item_vehicle_type_name;
        TextView tv_msg;
        LinearLayout layout_vehicle_type_name;
        LinearLayout layout_plan_ordering;
        /**
         * Looks up every child once per inflated row, including the ordering view and both
         * vehicle-type views.
         */
        public ViewHolder(View v) {
            tv_msg= (TextView) v.findViewById(R.id.tv_msg);
            item_schoolBusLineName= (TextView) v.findViewById(R.id.item_schoolBusLineName);
            tvDate = (TextView) v.findViewById(R.id.item_student_dated_plan_date);
            item_student_dated_week = (TextView) v.findViewById(R.id.item_student_dated_week);
            tvTime = (TextView) v.findViewById(R.id.item_student_dated_plan_time);
            tvLessonName = (TextView) v.findViewById(R.id.item_student_dated_plan_lesson_name);
            tvCarNum = (TextView) v.findViewById(R.id.item_student_dated_plan_car_num);
            tvCoachName = (TextView) v.findViewById(R.id.item_student_dated_plan_coach_name);
            tvAddress = (TextView) v.findViewById(R.id.item_student_dated_plan_address);
            btnCancel = (TextView) v.findViewById(R.id.item_student_date_plan_btn_cancel);
            btnEva = (TextView) v.findViewById(R.id.item_student_date_plan_btn_eva);
            btnEvaShow = (TextView) v.findViewById(R.id.item_student_date_plan_eva);
            btn_change = (TextView) v.findViewById(R.id.btn_change);
            btn_ordering = (TextView) v.findViewById(R.id.item_student_date_plan_ordering);
            item_vehicle_type_name = (TextView) v.findViewById(R.id.item_vehicle_type_name);
            layout_vehicle_type_name = (LinearLayout) v.findViewById(R.id.layout_vehicle_type_name);
            layout_plan_ordering = (LinearLayout) v.findViewById(R.id.layout_plan_ordering);
        }

        /**
         * Only item_vehicle_type_name of the two vehicle-type views gets a value here.
         */
        public void setContent(StudentDatedPlan studentDatedPlan) {
            item_schoolBusLineName.setText(studentDatedPlan.getSchoolBusLineName());

            // The message may hold literal backslash-n pairs, which become real line breaks; text
            // shaped like a\nb with a real backslash shows as two lines. Null or empty text skips
            // replace, which would throw on null.
            if (!TextUtils.isEmpty(studentDatedPlan.getMsg())) {
                tv_msg.setText(studentDatedPlan.getMsg().replace("\\n", "\n"));
            }else {
                tv_msg.setText(studentDatedPlan.getMsg());
            }

            tvDate.setText(studentDatedPlan.getDatingCarDate());
            item_student_dated_week.setText(studentDatedPlan.getDayOfWeek());
            tvTime.setText(studentDatedPlan.getTrainingTimeSlotName());
            tvLessonName.setText(studentDatedPlan.getLessonName());
            tvCarNum.setText(studentDatedPlan.getCardNum());
            tvCoachName.setText(studentDatedPlan.getCoachName());
            tvAddress.setText(studentDatedPlan.getAddress());
            // Each action's visibility is set whichever way the flag goes, so recycled rows never
            // keep the previous item's buttons.
            btnCancel.setVisibility(studentDatedPlan.isCanCancel() ? View.VISIBLE : View.GONE);
            // An evaluated value of 0 shows the evaluate button and 1 shows the evaluated label;
            // any other value hides both.
            btnEva.setVisibility(studentDatedPlan.getIsEvaled() == 0 ? View.VISIBLE : View.GONE);
            btnEvaShow.setVisibility(studentDatedPlan.getIsEvaled() == 1 ? View.VISIBLE : View.GONE);
            //可以更换班车
            btn_change.setVisibility(studentDatedPlan.isCanChangeSchoolBus() ? View.VISIBLE : View.GONE);
            //可以预定VIP餐
            layout_plan_ordering.setVisibility(studentDatedPlan.isCanSetVipMeal() ? View.VISIBLE : View.GONE);
            item_vehicle_type_name.setText(studentDatedPlan.getVehicleTypeName());
        }
    }

    /**
     * Callback for the four row actions; each method gets the adapter position of the tapped row.
     */
    public interface OnCancelDateListener {
        void onCancelDate(int position);

        /**
         * Reached from the evaluate button, which is visible only while getIsEvaled is 0.
         */
        void onEva(int position);

        //预定VIP餐
        void onOrdering(int position);

        //更换班车
        void onChangeBusLine(int position);
    }
}
