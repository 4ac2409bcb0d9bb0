/*
 * Shows evaluation items as name and value text pairs from a list that may be null, in which case
 * the adapter reports no rows. Row views are recycled through a ViewHolder kept as the row tag,
 * and each bind copies the item's name and value into it.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultCoachEvaStudent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CoachEvaStudentAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ResultCoachEvaStudent.Data.EvaluationItemList> evalList; // 反馈
    private DisplayImageOptions options;
    private String titleName;

    public CoachEvaStudentAdapter(Context context,
                                  List<ResultCoachEvaStudent.Data.EvaluationItemList> evalList) {
        this.evalList = evalList;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ((Integer) v.getTag()).intValue();
        v.getId();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not reached with a null list.
        return evalList != null ? evalList.size() : 0;
    }

    @Override
    public ResultCoachEvaStudent.Data.EvaluationItemList getItem(int position) {
        return evalList != null ? evalList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when nothing can be reused; the two assignments below look up the same ids
        // the holder constructor already found.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_coach_eva_student, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.reviewName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.reviewValue = (TextView) convertView
                    .findViewById(R.id.tv_value);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings back its holder from the tag, which was set when the row was
            // first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        return convertView;
    }

    private final class ViewHolder {

        TextView reviewName;
        TextView reviewValue;
        public ViewHolder(View convertView) {
            reviewName = (TextView) convertView.findViewById(R.id.tv_name);
            reviewValue = (TextView) convertView.findViewById(R.id.tv_value);
        }

        /**
         * The entity must be non-null; name and value are written as given on each bind, replacing
         * the recycled row's old text.
         */
        public void setContent(ResultCoachEvaStudent.Data.EvaluationItemList entity) {
            reviewName.setText(entity.getName());
            reviewValue.setText(entity.getValue());
        }
    }

}
