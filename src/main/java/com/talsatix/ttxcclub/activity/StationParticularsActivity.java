/*
 * Reads a station from the intent extras into the name, line and introduction views and a list of
 * text rows. init calls initView before loadExtraData because the latter writes into the views
 * that initView looks up. Once the extras are present, the list always gets an adapter, which may
 * be empty.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Lines;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusNearestLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Details of a school-bus station: its name, line, introduction and times. Opened with a line's
 * station ("BusStation"), or with the nearest line ("nearestLine") and the station tapped
 * ("clickposition"); with key 2 and no position the whole nearest line is listed.
 */
public class StationParticularsActivity extends DataLoadActivity implements View.OnClickListener {

    private TextView text_station_name;
    private TextView text_line_name;
    private TextView text_introduction;
    private ListView list_station_times;

    @Override
    protected void init() {
        initView();
        loadExtraData();
        findViewById(R.id.station_particulars_back).setOnClickListener(this);
    }

    private void initView() {
        text_station_name = (TextView) findViewById(R.id.text_station_name);
        text_line_name = (TextView) findViewById(R.id.text_line_name);
        text_introduction = (TextView) findViewById(R.id.text_introduction);
        list_station_times = (ListView) findViewById(R.id.list_station_times);
    }

    /**
     * Without extras, the views keep their layout defaults and the list gets no adapter.
     */
    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        // Both extras are read with getSerializable and checked with instanceof, so an extra that
        // is missing or of another type falls through to the next case.
        Serializable busStation = extras.getSerializable("BusStation");
        Serializable nearest = extras.getSerializable("nearestLine");
        // A line's station sets only the name; the line, the introduction and the list stay empty.
        if (busStation instanceof Lines.Station) {
            text_station_name.setText(((Lines.Station) busStation).getStation());
        } else if (nearest instanceof ResultGetSchoolBusNearestLine
                && ((ResultGetSchoolBusNearestLine) nearest).getData() != null) {
            List<ResultGetSchoolBusNearestLine.Data.Station> stations =
                    ((ResultGetSchoolBusNearestLine) nearest).getData().getStations();
            // The default of -1, used when "clickposition" is absent, leads to the branch that
            // lists the whole line.
            int position = extras.getInt("clickposition", -1);
            // The position is checked against the station list. With 3 stations, position 1 shows
            // station 1's details and its times, while -1 or 3 list all 3 stations instead.
            if (position >= 0 && position < stations.size()) {
                ResultGetSchoolBusNearestLine.Data.Station station = stations.get(position);
                text_station_name.setText(station.getStation());
                text_line_name.setText(station.getBusLineName());
                text_introduction.setText(station.getIntroduction());
                for (ResultGetSchoolBusNearestLine.Data.StationTime time : station.getStationTimes()) {
                    // Each row is the school time, two spaces, then the arrival time.
                    rows.add(time.getSchooltime() + "  " + time.getArrivalTime());
                }
            } else {
                for (ResultGetSchoolBusNearestLine.Data.Station station : stations) {
                    rows.add(station.getStation() + "  " + station.getBusLineName());
                }
            }
        }
        // The rows are shown as plain single-line items, and the adapter is set even when rows is
        // empty.
        list_station_times.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.station_particulars_back:
                // Back goes through onBackPressed, so whatever the base class does on back also
                // happens here.
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_station_particulars;
    }
}
