/*
 * Shows numbered station rows built from a plain String array, using the item_busline_child layout
 * and the same connector rules as the BusStation-based list. Rows whose text contains either of
 * two literals turn red. getCount, getItem and getView all read the busline array, which the
 * String[] constructor sets.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.talsatix.ttxcclub.R;

import java.util.List;

public class BusStationAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusLineResult> busLineList;
    private String busline[];

    public BusStationAdapter(Context mContext, List<BusLineResult> busLineList) {
        this.mContext = mContext;
        this.busLineList = busLineList;
    }

    public BusStationAdapter(Context mContext, String[] busline) {
        this.mContext = mContext;
        this.busline = busline;
    }

    @Override
    public int getCount() {
        return busline.length;
    }

    @Override
    public Object getItem(int position) {
        return busline[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Getting the inflater from the system service gives the same LayoutInflater that
            // LayoutInflater.from would return. A null parent means no parent layout params are
            // applied.
            view = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_busline_child, null);
            holder = new ViewHolder();
            holder.bus_stationName = (TextView) view
                    .findViewById(R.id.bus_station_name);
            holder.textCount = (TextView) view.findViewById(R.id.text_count);
            holder.view_up = (View) view.findViewById(R.id.view_up);
            holder.view_down = (View) view.findViewById(R.id.view_down);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.bus_stationName.setText(busline[position]);
        // The match is by substring, so any title containing 青松 or 高米店南 is red. Every other row is
        // set back to black because recycled rows keep their old color.
        if (busline[position].indexOf("青松") >= 0
                || busline[position].indexOf("高米店南") >= 0) {
            holder.bus_stationName.setTextColor(Color.rgb(255, 0, 0));
        } else {
            holder.bus_stationName.setTextColor(Color.rgb(0, 0, 0));
        }
        // Numbers start at 1: position 0 shows "1".
        holder.textCount.setText(position + 1 + "");
        // The first row hides its upper connector and the last hides its lower one. A one-element
        // array hides both, since position 0 is also length - 1.
        if (position == 0) {
            holder.view_up.setVisibility(View.GONE);
        } else {
            holder.view_up.setVisibility(View.VISIBLE);
        }
        if (position == busline.length - 1) {
            holder.view_down.setVisibility(View.GONE);
        } else {
            holder.view_down.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Cached in each row's tag, so the findViewById lookups run once per inflated row, not on
     * every bind.
     */
    class ViewHolder {
        TextView bus_stationName;
        TextView textCount;
        View view_down;
        View view_up;
    }
}
