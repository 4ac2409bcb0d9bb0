/*
 * Lists booked StudentDatedPlan entries for study with date, slot, lesson, car, coach and address,
 * plus two action buttons. getView binds through a ViewHolder and tags both buttons with the row
 * position. onClick routes by view id to the registered OnCancelDateListener: the sign button
 * calls onSign and the view with the cancel id calls onSignByQRcord.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.StudentDatedPlan;

import java.util.List;

public class StudentDatedPlanForStudyAdapter extends ArrayAdapter<StudentDatedPlan> implements View.OnClickListener {
    private Context context;
    private OnCancelDateListener listener;

    public StudentDatedPlanForStudyAdapter(Context context, List<StudentDatedPlan> studentDatedPlans) {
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
            // No parent is given, so the row root's XML layout attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_dated_plan_for_study, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        // Both buttons are retagged on every bind so recycled rows report their current position.
        viewHolder.btnCancel.setTag(position);
        viewHolder.btnCancel.setOnClickListener(this);
        viewHolder.btnSign.setTag(position);
        viewHolder.btnSign.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            // The view with id item_student_date_plan_btn_cancel is routed to onSignByQRcord.
            case R.id.item_student_date_plan_btn_cancel:
                if (listener != null) {
                    listener.onSignByQRcord(position);
                }
                break;
            // A null listener turns either tap into a no-op.
            case R.id.item_student_date_plan_btn_sign:
                if (listener != null) {
                    listener.onSign(position);
                }
                break;
        }
    }

    private final class ViewHolder {
        TextView tvDate;
        TextView tvTime;
        TextView tvLessonName;
        TextView tvCarNum;
        TextView tvCoachName;
        TextView tvAddress;
        TextView btnCancel;
        TextView btnSign;

        public ViewHolder(View v) {
            tvDate = (TextView) v.findViewById(R.id.item_student_dated_plan_date);
            tvTime = (TextView) v.findViewById(R.id.item_student_dated_plan_time);
            tvLessonName = (TextView) v.findViewById(R.id.item_student_dated_plan_lesson_name);
            tvCarNum = (TextView) v.findViewById(R.id.item_student_dated_plan_car_num);
            tvCoachName = (TextView) v.findViewById(R.id.item_student_dated_plan_coach_name);
            tvAddress = (TextView) v.findViewById(R.id.item_student_dated_plan_address);
            btnCancel = (TextView) v.findViewById(R.id.item_student_date_plan_btn_cancel);
            btnSign = (TextView) v.findViewById(R.id.item_student_date_plan_btn_sign);
        }

        public void setContent(StudentDatedPlan studentDatedPlan) {
            tvDate.setText(studentDatedPlan.getDatingCarDate());
            tvTime.setText(studentDatedPlan.getTrainingTimeSlotName());
            tvLessonName.setText(studentDatedPlan.getLessonName());
            tvCarNum.setText(studentDatedPlan.getCardNum());
            tvCoachName.setText(studentDatedPlan.getCoachName());
            tvAddress.setText(studentDatedPlan.getAddress());
            // Both buttons follow the same isCanSign flag, so they appear and disappear together;
            // a false flag leaves the row with no actions.
            btnSign.setVisibility(studentDatedPlan.isCanSign() ? View.VISIBLE : View.GONE);
            btnCancel.setVisibility(studentDatedPlan.isCanSign() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Position-based callbacks for this row's actions.
     */
    public interface OnCancelDateListener {
        void onCancelDate(int position);

        void onSign(int position);

        void onSignByQRcord(int position);
    }
}
