/*
 * Lists a coach's car repair records with accident number, appointment number, schedule time and
 * status text. Two status codes decide which controls appear: repair status 1 shows an appointment
 * button in place of the appointment-time block, and evaluation status 1 shows an evaluate button.
 * getView stamps both buttons with the row position and registers the adapter as their click
 * listener. onClick reads the position back, looks up the item and calls appointmentPosition or
 * evaluatePosition on the registered evaluateListener, depending on which button was pressed.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetCarRepairListForCoach;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RepairCarRepairForCoachAdapter extends ArrayAdapter<ResultGetCarRepairListForCoach.Data.Items> implements View.OnClickListener{

    private DisplayImageOptions options;
    private Context context;
    /**
     * Package-private and may be null, in which case both button clicks return without effect.
     */
    com.talsatix.ttxcclub.adapter.RepairCarRepairForCoachAdapter.evaluateListener evaluateListener;

    public void setEvaluateListener(com.talsatix.ttxcclub.adapter.RepairCarRepairForCoachAdapter.evaluateListener evaluateListener) {
        this.evaluateListener = evaluateListener;
    }

    @Override
    public void onClick(View view) {
        // Reads the Integer tag set in getView; getItem then fetches the record from the adapter's
        // current list.
        int position = (int) view.getTag();
        ResultGetCarRepairListForCoach.Data.Items item = getItem(position);
        switch (view.getId()){
            case R.id.tv_appointment:
                if (null == evaluateListener) {
                    return;
                }
                evaluateListener.appointmentPosition(item, position);
                break;
            case R.id.tv_evaluate:
                if (null == evaluateListener) {
                    return;
                }
                evaluateListener.evaluatePosition(item, position);
                break;
        }
    }

    public interface evaluateListener {
        void appointmentPosition(ResultGetCarRepairListForCoach.Data.Items item, int position);
        void evaluatePosition(ResultGetCarRepairListForCoach.Data.Items item, int position);
    }

    public RepairCarRepairForCoachAdapter(Context context, List<ResultGetCarRepairListForCoach.Data.Items> items) {
        super(context, 0, items);
        this.context = context;
        // Same default image for loading, empty URI and failure, cached in memory and on disk,
        // with RGB_565 decoding.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_banner_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_banner_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_car_repair_for_coach, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));

        // Tags are reassigned on every bind because the row may be recycled from another position.
        viewHolder.tv_appointment.setTag(position);
        viewHolder.tv_appointment.setOnClickListener(this);
        viewHolder.tv_evaluate.setTag(position);
        viewHolder.tv_evaluate.setOnClickListener(this);
        return convertView;
    }

    private final class ViewHolder {
        TextView time_order;
        TextView num_order;
        TextView num_accident;
        TextView status_accident;
        TextView tv_appointment;
        TextView tv_evaluate;
        LinearLayout layout_appointment_time;

        public ViewHolder(View convertView) {
            time_order = (TextView)convertView.findViewById(R.id.time_order);
            num_order = (TextView)convertView.findViewById(R.id.num_order);
            num_accident = (TextView)convertView.findViewById(R.id.num_accident);
            status_accident = (TextView)convertView.findViewById(R.id.status_accident);
            tv_appointment = (TextView)convertView.findViewById(R.id.tv_appointment);
            tv_evaluate = (TextView)convertView.findViewById(R.id.tv_evaluate);
            layout_appointment_time = (LinearLayout)convertView.findViewById(R.id.layout_appointment_time);
        }

        public void setContent(ResultGetCarRepairListForCoach.Data.Items item){
            // Concatenating with a string literal makes each value a String. A number is therefore
            // shown as text instead of reaching setText(int), which treats its argument as a
            // resource id, and a null shows as "null".
            num_accident.setText(""+item.getAccidentNum());
            num_order.setText(""+item.getApptNum());
            time_order.setText(""+item.getScheduleTime());
            status_accident.setText(""+item.getRepairStatusTxt());
            // Status 1 shows the appointment button and hides the time block, while any other
            // value, such as 0 or 2, does the reverse, so exactly one of the two is visible.
            if (item.getRepairStatus() == 1) {//可预约
                tv_appointment.setVisibility(View.VISIBLE);
                layout_appointment_time.setVisibility(View.GONE);
            } else {
                tv_appointment.setVisibility(View.GONE);
                layout_appointment_time.setVisibility(View.VISIBLE);
            }
            // Both branches set visibility because a recycled row keeps the previous item's state.
            if (item.getEvaluationStatus() == 1) {//可评价
                tv_evaluate.setVisibility(View.VISIBLE);
            } else {
                tv_evaluate.setVisibility(View.GONE);
            }
        }
    }
}
