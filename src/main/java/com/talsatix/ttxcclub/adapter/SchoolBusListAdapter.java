/*
 * Lists school bus line names from a ResultGetSchoolBusLines result, and can highlight one row as
 * selected. The caller passes the selected position to setChecked, which stores it and redraws the
 * list. getView then gives that row a yellow drawable with white text, and every other row a white
 * background with black text. Count, items and names are read from getData().getLines() on each
 * call.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusLines;

import java.util.List;
import java.util.Map;

public class SchoolBusListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, String>> list;
    private ResultGetSchoolBusLines BusLines;
    private ListView list_line;
    /**
     * Holds the highlighted row. The starting value -1 matches no position because positions start
     * at 0, so nothing is highlighted until setChecked is called.
     */
    private int oldClickPosition = -1;

    public SchoolBusListAdapter(Context mContext, ResultGetSchoolBusLines data,
                                ListView list_line) {
        this.mContext = mContext;
        this.BusLines = data;
        this.list_line = list_line;
    }

    @Override
    public int getCount() {
        return BusLines.getData().getLines().size();
    }

    @Override
    public Object getItem(int position) {
        return BusLines.getData().getLines().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when none can be recycled. The name view is found once and kept
        // in the holder tag.
        if (null == convertView) {
            // 载入layout
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_list_line, null);
            // 设置holder
            holder = new ViewHolder();
            holder.text_schoolbus_type = (TextView) convertView
                    .findViewById(R.id.text_schoolbus_type);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text_schoolbus_type.setText(BusLines.getData().getLines()
                .get(position).getLineName());
        // Both background and text colour are set in each branch, because recycled rows keep the
        // old style. After setChecked(2), row 2 gets the yellow drawable and white text, and a row
        // highlighted earlier reverts to white and black when it is bound again.
        if (position == oldClickPosition) {
            convertView.setBackgroundResource(R.drawable.list_line_yellow_bg);
            holder.text_schoolbus_type.setTextColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            holder.text_schoolbus_type.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, so the old highlight is cleared and the
     * new one drawn in one pass. Passing -1 clears the highlight.
     */
    public void setChecked(int oldClickPosition) {
        this.oldClickPosition = oldClickPosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView text_schoolbus_type;

    }
}
