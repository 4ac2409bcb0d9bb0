/*
 * Shows nearby school bus stops, each with its name, distance, description, line name and all
 * arrival times. The station list may be null, and the adapter then reports no rows. getView
 * recycles rows through ViewHolder and passes each Station to setContent, which fills every field.
 * setNearbyBusLineAdapter swaps in a new list, and the caller must then call notifyDataSetChanged.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusNearestLine;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

/**
 * Description : 附近校车站点列表
 */

public class NearbyBusLineAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * May be null, for example after setNearbyBusLineAdapter(null); getCount and getItem allow for
     * that.
     */
    private List<ResultGetSchoolBusNearestLine.Data.Station> station;


    public NearbyBusLineAdapter(Context context, List<ResultGetSchoolBusNearestLine.Data.Station> station) {
        this.context = context;
        this.station = station;

    }


    /**
     * Replaces the list without notifying the view; the list does not redraw until
     * notifyDataSetChanged is called.
     */
    public void setNearbyBusLineAdapter(List<ResultGetSchoolBusNearestLine.Data.Station> station) {
        this.station = station;
    }

    public List<ResultGetSchoolBusNearestLine.Data.Station> getNearbyBusLineAdapter() {
        return station;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so getView and getItem are never asked for a row.
        return station != null ? station.size() : 0;
    }

    @Override
    public ResultGetSchoolBusNearestLine.Data.Station getItem(int position) {
        // Returns null only when the list is null, which getCount already reports as zero rows.
        return station != null ? station.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /**
         * 检查view是否为空 如果为空新建一个填写数据 若不为空 加载上一 次加载的item
         */
        NearbyBusLineAdapter.ViewHolder holder = null;
        // The holder is created and stored as the tag only when a row is first inflated; later
        // binds fetch it from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_nearby_bus_line, null);
            holder = new NearbyBusLineAdapter.ViewHolder(convertView);

            // The holder constructor has already looked up these same views, so these lines assign
            // the same references a second time.
            holder.mBusName = (TextView) convertView.findViewById(R.id.bus_line_name);
            holder.mBusDetailName = (TextView) convertView.findViewById(R.id.bus_line_detail_name);
            holder.mBusDistance = (TextView) convertView.findViewById(R.id.bus_distance);
            holder.mBusDetail = (TextView) convertView.findViewById(R.id.bus_line_detail);
            holder.mBusTimer = (TextView) convertView.findViewById(R.id.bus_time);
            convertView.setTag(holder);
        } else {
            holder = (NearbyBusLineAdapter.ViewHolder) convertView.getTag();
        }


        // Every field is rewritten on each bind, so nothing from the row that used this view
        // before remains.
        holder.setContent(getItem(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int p = (int) v.getTag();
        switch (v.getId()) {
        }
    }

    private final class ViewHolder {
        TextView mBusName;
        TextView mBusDetailName;
        TextView mBusDistance;
        TextView mBusTimer;
        TextView mBusDetail;
        CustomShapeImageView imgAvatar;

        public ViewHolder(View convertView) {
            init();
            mBusName = (TextView) convertView.findViewById(R.id.bus_line_name);
            mBusDistance = (TextView) convertView.findViewById(R.id.bus_distance);
            mBusDetail = (TextView) convertView.findViewById(R.id.bus_line_detail);
            mBusTimer = (TextView) convertView.findViewById(R.id.bus_time);
            mBusDetailName = (TextView) convertView.findViewById(R.id.bus_line_detail_name);
        }

        private void init() {

        }

        /**
         * 控件赋值
         *
         * @param station
         */
        public void setContent(ResultGetSchoolBusNearestLine.Data.Station station) {
            // The text views are filled straight from the Station getters, and the arrival times
            // are joined into one string.
            int i = 0;
            String strTimers = "";
            mBusDetail.setText(station.getIntroduction());
            mBusName.setText(station.getStation());
            mBusDistance.setText(station.getDisdanceFromCurrLoc());
            // Each arrival time is followed by two spaces. For example, times 07:30 and 08:10 give
            // "07:30  08:10  ", and an empty list gives "".
            for (i = 0; i < station.getStationTimes().size(); i++) {
                strTimers = strTimers + station.getStationTimes().get(i).getArrivalTime() + "  ";
            }
            mBusTimer.setText(strTimers);
            mBusDetailName.setText(station.getBusLineName());
            // The line name is hidden when it is null or empty and shown otherwise, so each
            // recycled row gets a fresh visibility.
            mBusDetailName.setVisibility(station.getBusLineName() == null || "".equals(station.getBusLineName()) ? View.GONE : View.VISIBLE);

        }

    }
}
