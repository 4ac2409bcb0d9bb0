/*
 * Lists lessons as rows showing the date and an "HH:MM-HH:MM" time range, each with one evaluate
 * button. Every bind tags that button with its row position and routes clicks to this adapter.
 * onClick passes the position to the registered OnDatePlanListener. The item list is kept by
 * reference and can be replaced through setAppointmentAdapter.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.LadderLesson;

import java.util.List;

public  class AppointmentAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<LadderLesson> items;

    public AppointmentAdapter(Context context, List<LadderLesson> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置课程列表数据
     */
    public void setAppointmentAdapter(List<LadderLesson> items) {
        // Does not refresh the list by itself, so call notifyDataSetChanged afterwards.
        this.items = items;
    }
    /**
     * 获取课程列表数据
     */
    public List<LadderLesson> getAppointmentAdapter() {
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
        // Returns 0 for a null list, which keeps the list from asking for any item.
        return items != null ? items.size() : 0;
    }

    @Override
    public LadderLesson getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever the list is replaced or reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final LadderLesson item = getItem(i);

        ViewHolder holder = null;  //ViewTag
        if (view == null) {
            //新建一个布局View
            view = LayoutInflater.from(context).inflate(R.layout.item_appointment_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setContent(item);

        // Re-tagged on each bind so a recycled button reports the position it currently shows.
        holder.btnOrder.setTag(i);
        holder.btnOrder.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in getView; only the evaluate view has this adapter as
        // listener.
        final int position = (Integer) v.getTag();
        final int vId = v.getId();
        switch (vId){
            // Evaluate clicks are delivered through onDatePlan and are dropped when no listener is
            // set.
            case R.id.item_evaluate://评价
                if(listener != null){
                    listener.onDatePlan(position);
                }
                break;
        }
    }

    private final class ViewHolder {
        TextView tvDate;
        TextView tvTime;
        TextView cancelAppointment;
        TextView btnOrder;
        TextView alertAppointMnet;

        public ViewHolder(View itemView) {

            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_timer);

            btnOrder = (TextView)itemView.findViewById(R.id.item_evaluate);
        }

        public void setContent(LadderLesson item) {

            // Assumes "YYYY-MM-DD HH:MM..." text: indexes 11 to 16 are "HH:MM" and 0 to 10 are the
            // date. A string shorter than 16 characters throws.
            String startTime=item.getFromTime().substring(11,16);
            String endTime=item.getToTime().substring(11,16);
            // The date comes from the end time.
            String date=item.getToTime().substring(0,10);

            tvDate.setText(date);
            tvTime.setText(startTime + "-" + endTime);


        }
    }

}
