/*
 * Shows the stations of one bus line as a numbered vertical list, and the line is chosen by the
 * index given to the constructor. Count, item and row text all walk
 * getData().getLines().get(mposition).getStations() on every call, so the adapter always reads the
 * current contents of the result object. Each row shows a station name, a 1-based number and an
 * upper and a lower connector view. The upper connector is hidden on the first station and the
 * lower one on the last, so the drawn route ends at its end stations.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusLines;

import java.util.List;
import java.util.Map;

public class SchoolBusAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, String>> list;
    private ResultGetSchoolBusLines resultGetSchoolBusLines;
    private int mposition;

    public SchoolBusAdapter(Context mContext, ResultGetSchoolBusLines resultGetSchoolBusLines, int mposition) {
        this.mContext = mContext;
        this.resultGetSchoolBusLines = resultGetSchoolBusLines;
        this.mposition = mposition;
    }

    @Override
    public int getCount() {
        // mposition must be a valid index into the line list, and the result chain must be
        // non-null, or this throws before any row is drawn.
        return resultGetSchoolBusLines.getData().getLines().get(mposition).getStations().size();
    }

    @Override
    public Object getItem(int position) {
        return resultGetSchoolBusLines.getData().getLines().get(mposition).getStations().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated through the system inflater only when nothing can be recycled. Its
        // four views are looked up once and kept in the holder tag.
        if (null == convertView) {
            // 载入layout
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_busline_child, null);
            // 设置holder
            holder = new ViewHolder();
            holder.bus_stationName = (TextView) convertView
                    .findViewById(R.id.bus_station_name);
            holder.textCount = (TextView) convertView.findViewById(R.id.text_count);
            holder.view_up = (View) convertView.findViewById(R.id.view_up);
            holder.view_down = (View) convertView.findViewById(R.id.view_down);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bus_stationName.setText(resultGetSchoolBusLines.getData().getLines().get(mposition).getStations().get(position).getStation());
        // This evaluates left to right, so position 0 gives 0 + 1 = 1 and then "1", which numbers
        // the stations from 1.
        holder.textCount.setText(position + 1 + "");
        // Both connectors are set in both branches because recycled rows keep their old
        // visibility. With 3 stations, row 0 hides the upper line, row 2 hides the lower line and
        // row 1 shows both. A single station hides both.
        if (position == 0) {
            holder.view_up.setVisibility(View.GONE);
        } else {
            holder.view_up.setVisibility(View.VISIBLE);
        }
        if (position == (resultGetSchoolBusLines.getData().getLines().get(mposition).getStations().size() - 1)) {
            holder.view_down.setVisibility(View.GONE);
        } else {
            holder.view_down.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView bus_stationName;
        TextView textCount;
        View view_up;
        View view_down;

    }
}
