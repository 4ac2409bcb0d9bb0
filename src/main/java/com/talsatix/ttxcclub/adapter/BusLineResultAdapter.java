/*
 * Lists the stations of one bus line as numbered rows, with connector lines drawn above and below
 * each stop, using item_busline_child rows. Each row caches a ViewHolder in its tag. getView fills
 * the parts that depend on position (the number and the connectors) and passes the station to
 * ViewHolder.setContent for its title text and color. Stations come from the constructor or
 * setBusLineList. A few fixed titles are shown in red or given suffixes, and a title equal to
 * ferryStation gets its own suffix.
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
import com.baidu.mapapi.search.busline.BusLineResult.BusStation;
import com.talsatix.ttxcclub.R;

import java.util.List;

public class BusLineResultAdapter extends BaseAdapter implements
        View.OnClickListener {
    private List<BusLineResult> busLineList;
    private Context context;
    private List<BusStation> mStations;//使用的是BusLineResult的站点。
    /**
     * ferryStation is compared with equals against each title, so a null value matches no station.
     */
    private String ferryStation;

    public BusLineResultAdapter(Context context, List<BusStation> stations, String ferryStation) {
        super();
        this.context = context;
        this.mStations = stations;
        this.ferryStation = ferryStation;
    }

    public List<BusStation> getBusLineList() {
        return mStations;
    }

    /**
     * The list is swapped without notifying, so callers must call notifyDataSetChanged afterwards
     * for the list view to redraw.
     */
    public void setBusLineList(List<BusStation> data) {
        this.mStations = data;
    }

    @Override
    public int getCount() {
        if (mStations.size() > 0)
            return mStations.size();
        return 0;
    }

    @Override
    public BusStation getItem(int position) {
        return mStations != null ? mStations.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    private final class ViewHolder {
        private TextView mStationName;
        private TextView count;
        private View view_up;
        private View view_down;

        public ViewHolder(View view) {

            mStationName = (TextView) view.findViewById(R.id.bus_station_name);
            count = (TextView) view.findViewById(R.id.text_count);
            view_up = (View) view.findViewById(R.id.view_up);
            view_down = (View) view.findViewById(R.id.view_down);

        }

        /**
         * Color and text are decided separately. The first clause matches only the exact title
         * 青松驾校南门, because equals implies the substring test. The second clause matches any title
         * containing 高米店北. Every other title is reset to black, which is needed because a recycled
         * row keeps the previous row's color.
         */
        public void setContent(BusStation station) {
            if ((station.getTitle().indexOf("青松") >= 0 && station.getTitle().equals("青松驾校南门"))
                    || station.getTitle().indexOf("高米店北") >= 0) {
                mStationName.setTextColor(Color.rgb(255, 0, 0));
            } else {
                mStationName.setTextColor(Color.rgb(0, 0, 0));
            }
            // The order of this chain matters: the two fixed titles are checked first. If
            // ferryStation equals one of them, that row gets the fixed suffix, not the ferry
            // suffix.
            if (station.getTitle().equals("青松驾校北门")) {
                mStationName.setText(station.getTitle() + "( 距训练场较远 )");
            } else if (station.getTitle().equals("青松驾校南门")) {
                mStationName.setText(station.getTitle() + "( 推荐 )");
            } else if (station.getTitle().equals(ferryStation)) {
                mStationName.setText(ferryStation + "（摆渡站点）");
            } else {
                mStationName.setText(station.getTitle());
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;

        if (view == null) {

            // With a null parent the inflater does not apply the row root's layout params from a
            // parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_busline_child, null);
            holder = new ViewHolder(view);
            holder.mStationName = (TextView) view
                    .findViewById(R.id.bus_station_name);
            holder.count = (TextView) view.findViewById(R.id.text_count);
            holder.view_up = (View) view.findViewById(R.id.view_up);
            holder.view_down = (View) view.findViewById(R.id.view_down);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Numbering is 1-based: position 0 shows "1", position 4 shows "5".
        holder.count.setText(position + 1 + "");
        // The first row hides its upper connector and the last row hides its lower one, so the
        // line runs only between stops. A one-station list hides both, because position 0 is also
        // size - 1.
        if (position == 0) {
            holder.view_up.setVisibility(View.GONE);
        } else {
            holder.view_up.setVisibility(View.VISIBLE);
        }
        if (position == mStations.size() - 1) {
            holder.view_down.setVisibility(View.GONE);
        } else {
            holder.view_down.setVisibility(View.VISIBLE);
        }

        holder.setContent(getItem(position));

        return view;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bus_station_name:

                break;
            default:
                break;
        }
    }

}
