/*
 * Shows each LearnStatus as a row of lesson name and hour counts, picks which evaluation widgets
 * appear from the record's evaluated value, and opens ReviewDetailActivity when a row's evaluate
 * button is tapped. getView inflates a row or reuses one and keeps its child views in a ViewHolder
 * stored on the row's tag. It fills the row through setContent, then tags the evaluate button with
 * the row position so the single shared onClick can fetch the same record again with getItem.
 * SetStadyStatuAdapter swaps the backing list by reference and does not call notifyDataSetChanged.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.ReviewDetailActivity;
import com.talsatix.ttxcclub.model.LearnStatus;

import java.util.List;

public class StadyStatuAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<LearnStatus> learnStatus;

    /**
     * Replaces the list reference only; the caller must notify the adapter for the ListView to
     * redraw.
     */
    public void SetStadyStatuAdapter(List<LearnStatus> learnStatus){
        this.learnStatus = learnStatus;
    }

    public List<LearnStatus> GetStadyStatuAdapter(){
        return this.learnStatus;
    }


    public StadyStatuAdapter(Context context, List<LearnStatus> learnStatus) {
        this.context = context;
        this.learnStatus = learnStatus;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getView is never
        // reached with it.
        return learnStatus != null ? learnStatus.size() : 0;
    }

    @Override
    public LearnStatus getItem(int position) {
        // Goes straight to List.get, so a position outside the list throws
        // IndexOutOfBoundsException.
        return learnStatus != null ? learnStatus.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so layout attributes on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stady_status, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.courseName=(TextView)convertView.findViewById(R.id.course_name);
            viewHolder.totalHours=(TextView)convertView.findViewById(R.id.total_hours);
            viewHolder.appointmentHours=(TextView)convertView.findViewById(R.id.appointment_hours);
            viewHolder.trainHours=(TextView)convertView.findViewById(R.id.train_hours);
            viewHolder.iStatus=(LinearLayout)convertView.findViewById(R.id.it_statue);
            // Keeping the holder on the tag lets recycled rows skip the view lookups on later
            // binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for fresh and recycled rows alike, and it sets every visibility it handles in each
        // branch, so a reused row does not keep the previous item's state.
        viewHolder.setContent(getItem(position));

        // One listener, the adapter, serves every row, so the position travels on the button's
        // tag. The tag is rewritten on each bind so a recycled button reports its current row.
        viewHolder.appointment_eva.setTag(position);
        viewHolder.appointment_eva.setOnClickListener(this);
        return convertView;
    }
    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set in getView, which holds for the only view wired to this
        // listener.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.appointment_eva: {
                // Extras for ReviewDetailActivity are copied from the tapped record; the car id,
                // coach id and eval base name are sent as empty strings.
                Bundle bundle = new Bundle();
                bundle.putString("fchrDatingCarID", "");
                bundle.putString("fchrEvalClass", getItem(position).getFchrEvalClass());
                bundle.putString("fchrCoachName", getItem(position).getEvalObjName());
                bundle.putString("fchrEvalTargetID", getItem(position).getFchrEvalTargetID());
                bundle.putString("fchrLessonName", getItem(position).getEvalServiceName() );
                bundle.putString("fdtmTraining", getItem(position).getEvalServiceTime());
                bundle.putString("fchrPhoto", getItem(position).getFchrPhoto());
                bundle.putString("fchrCoachID", "");
                bundle.putString("fchrDepartmentName", getItem(position).getFchrDepartmentName());
                bundle.putString("fchrEvalBaseName", "");
                Intent i = new Intent(context,ReviewDetailActivity.class);
                i.putExtras(bundle);
                // Without FLAG_ACTIVITY_NEW_TASK this start needs context to be an Activity.
                context.startActivity(i);
            }
            break;
        }
    }

    /**
     * Holds the row's child views. The constructor looks up all seven, including both evaluation
     * labels.
     */
    private final class ViewHolder {
        TextView courseName;
        TextView totalHours;
        TextView appointmentHours;
        TextView trainHours;
        TextView appointment_eva;
        TextView appointment_finish_eva;
        LinearLayout iStatus;
        public ViewHolder(View v) {
            init();
            //给textViews赋值
            courseName=(TextView)v.findViewById(R.id.course_name);
            totalHours=(TextView)v.findViewById(R.id.total_hours);
            appointmentHours=(TextView)v.findViewById(R.id.appointment_hours);
            trainHours=(TextView)v.findViewById(R.id.train_hours);
            iStatus=(LinearLayout)v.findViewById(R.id.it_statue);
            appointment_eva=(TextView)v.findViewById(R.id.appointment_eva);
            appointment_finish_eva=(TextView)v.findViewById(R.id.appointment_finish_eva);
        }

        /**
         * If getIsEvaled is 0, only the evaluate button shows among the three toggled views. If it
         * is 1, only the finished label shows, and any other value shows only the appointment
         * hours. Then an unflagged record turns the row grey and overwrites the counts. For
         * example, a value of 2 with the flag false leaves appointment hours visible but blank,
         * and total hours shows the exam result name.
         */
        public void setContent(LearnStatus learnStatus) {
            courseName.setText(learnStatus.getFchrLessonName());
            // Concatenating with "" turns the count into text; an int passed directly would select
            // setText's resource-id overload.
            totalHours.setText(learnStatus.getFintSumLesson() + "");
            appointmentHours.setText(learnStatus.getFintAppointmentLesson() + "");
            trainHours.setText(learnStatus.getFintTrainingLesson() + "");
            if(learnStatus.getIsEvaled()==0){
                appointment_eva.setVisibility(View.VISIBLE);
                appointmentHours.setVisibility(View.GONE);
                appointment_finish_eva.setVisibility(View.GONE);
            }else if(learnStatus.getIsEvaled()==1){
                appointmentHours.setVisibility(View.GONE);
                appointment_eva.setVisibility(View.GONE);
                appointment_finish_eva.setVisibility(View.VISIBLE);
            }else{
                appointment_eva.setVisibility(View.GONE);
                appointmentHours.setVisibility(View.VISIBLE);
                appointment_finish_eva.setVisibility(View.GONE);
            }
            // White is set explicitly because a recycled row may still carry the grey of an
            // earlier unflagged item.
            if(learnStatus.isFintFlag()){
                iStatus.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                iStatus.setBackgroundColor(Color.parseColor("#E5E5E5"));
                // These overwrites must come after the count texts set above, or the counts would
                // replace them.
                totalHours.setText(learnStatus.getFchrExamResultName());
                appointmentHours.setText("");
                trainHours.setText("");
            }

        }
        private void init() {

        }
    }



}
