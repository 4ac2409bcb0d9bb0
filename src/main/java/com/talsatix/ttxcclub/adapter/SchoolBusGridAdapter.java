/*
 * Shows the names of all school bus lines in a grid, one cell per line in a
 * ResultGetSchoolBusLines result. Count, item and cell text are read from getData().getLines() on
 * each call. The cell at position 0 always gets a yellow background and every other cell is
 * transparent, whatever the user has tapped.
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

public class SchoolBusGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, String>> list;
    private ResultGetSchoolBusLines BusLines;
    private ListView list_line;
    private int oldClickPosition = -1;

    public SchoolBusGridAdapter(Context mContext, ResultGetSchoolBusLines data,
                                ListView list_line) {
        this.mContext = mContext;
        this.BusLines = data;
        this.list_line = list_line;
    }

    @Override
    public int getCount() {
        // The result object and its data and line list must be non-null, or the grid fails on its
        // first count.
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
        // The layout is inflated only when no recycled cell is available. The text view is looked
        // up once and then reused through the holder tag.
        if (null == convertView) {
            // 载入layout
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_grid_line, null);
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
        // Both branches set the background because a recycled cell keeps its last colour. Without
        // the reset, a cell that moved from position 0 would stay yellow. Color.rgb(255, 195, 0)
        // is the opaque yellow used for the first cell.
        if (position == 0) {
            convertView.setBackgroundColor(Color.rgb(255, 195, 0));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    class ViewHolder {
        TextView text_schoolbus_type;

    }
}
