/*
 * Shows lesson appointments as rows with a date, a time range and one of three action views,
 * chosen by the item's status. Each bind writes the row position into the book and cancel views'
 * tags and makes the adapter their click listener. onClick reads the tag back and forwards the
 * position to whichever of the two optional listeners is registered. The list is held by reference
 * and can be swapped through setAlertLessonAdapter.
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
import com.talsatix.ttxcclub.model.AlertLesson;

import java.util.List;

public  class AlertLessonAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<AlertLesson> items;

    public AlertLessonAdapter(Context context, List<AlertLesson> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置课程列表数据
     */
    public void setAlertLessonAdapter(List<AlertLesson> items) {
        // Only replaces the reference; the caller must call notifyDataSetChanged for the list to
        // redraw.
        this.items = items;
    }
    /**
     * 获取课程列表数据
     */
    public List<AlertLesson> getAlertLessonAdapter() {
        return items;
    }

    private OnDatePlanListener listener;
    public interface OnDatePlanListener {
        void onDatePlan(int position);
    }

    private OnDateCancel cancelListener;
    public interface OnDateCancel {
        void onCancelAppointment(int position);
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    public void setOnDateCancelListener(OnDateCancel listener) {
        this.cancelListener = listener;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not reached in that case.
        return items != null ? items.size() : 0;
    }

    @Override
    public AlertLesson getItem(int i) {
        // Only called for indexes below getCount, so the null branch is not hit while the list is
        // null.
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final AlertLesson item = getItem(i);

        ViewHolder holder = null;  //ViewTag
        if (view == null) {
            //新建一个布局View
            view = LayoutInflater.from(context).inflate(R.layout.item_alert_lesson, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setContent(item);

        // Position is re-tagged on every bind because rows are recycled; a stale tag would report
        // the previously shown item.
        holder.btnOrder.setTag(i);
        holder.btnOrder.setOnClickListener(this);
        holder.cancelAppointment.setTag(i);
        holder.cancelAppointment.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Tags are only set to boxed ints in getView, so this unboxing relies on the adapter being
        // attached only to those two views.
        final int position = (Integer) v.getTag();
        final int vId = v.getId();
        switch (vId){
            // Each action does nothing when its listener is unset.
            case R.id.item_student_available_plan_btn_date://预定
                if(listener != null){
                    listener.onDatePlan(position);
                }
                break;
            case R.id.cancel_appointment://取消预约
                if(cancelListener != null){
                    cancelListener.onCancelAppointment(position);
                }

                break;
        }
    }

    private final class ViewHolder {
        TextView tvDate;
        TextView tvTime;
        RatingBar ratingBar;
        TextView ladderName;
        TextView ladderGenger;
        TextView ladderAge;

        TextView cancelAppointment;
        TextView btnOrder;
        TextView alertAppointMnet;

        public ViewHolder(View itemView) {

            tvDate = (TextView) itemView.findViewById(R.id.item_student_available_plan_date);
            tvTime = (TextView) itemView.findViewById(R.id.item_student_available_plan_time);

            cancelAppointment = (TextView) itemView.findViewById(R.id.cancel_appointment);
            btnOrder = (TextView)itemView.findViewById(R.id.item_student_available_plan_btn_date);
            alertAppointMnet = (TextView)itemView.findViewById(R.id.alert_appointment);
        }

        public void setContent(AlertLesson item) {

            // Expects a timestamp shaped like "YYYY-MM-DD HH:MM:SS". Characters 11 to 16 give
            // "HH:MM" and 0 to 10 give the date, and a shorter string throws
            // StringIndexOutOfBoundsException.
            String startTime=item.getLessonInfo().getFromTime().substring(11,16);
            String endTime=item.getLessonInfo().getToTime().substring(11,16);
            // The date shown is taken from the end time.
            String date=item.getLessonInfo().getToTime().substring(0,10);

            tvDate.setText(date);
            tvTime.setText(startTime + "-" + endTime);

            // Status 0 shows only the cancel view, 1 only the book view and 2 only the appointment
            // notice. Any other status leaves the three views as the last bind set them.
            if (item.getStatus() == 0){
                cancelAppointment.setVisibility(View.VISIBLE);
                btnOrder.setVisibility(View.GONE);
                alertAppointMnet.setVisibility(View.GONE);
            }else if(item.getStatus() == 1){
                cancelAppointment.setVisibility(View.GONE);
                btnOrder.setVisibility(View.VISIBLE);
                alertAppointMnet.setVisibility(View.GONE);
            }else if(item.getStatus() == 2){
                cancelAppointment.setVisibility(View.GONE);
                btnOrder.setVisibility(View.GONE);
                alertAppointMnet.setVisibility(View.VISIBLE);
            }
        }



    }

}
