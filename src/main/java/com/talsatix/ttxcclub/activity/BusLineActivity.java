/*
 * Shows a prepared bus line whose stations, coordinates and times all come from intent extras,
 * with no network call. Tapping a station opens BusLineStationActivity with that station's name
 * and coordinates, and the metro button opens MetroFourActivity with the line's start and end
 * times.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BusStationAdapter;

/**
 * 公交线路
 */

public class BusLineActivity extends DataLoadActivity implements View.OnClickListener {

    private TextView text_goto, text_back, text_time_start, text_time_end, text_bus_name;
    private ListView listview_busline_chlid;
    /**
     * list_station, list_pointsLongitude and list_pointsLatitude are read by the same list
     * position, so entry i of each array describes the same station.
     */
    private String[] list_pointsLatitude;
    private String[] list_pointsLongitude;
    private String busline_start, busline_end, busline_starttime, busline_endtime, bus_name;
    private String[] list_station;
    private int which;
    private Button btn_metro;
    /**
     * Extra that decides the metro button: it is made visible only when the value is 0, otherwise
     * the layout's own visibility stands.
     */
    private int key;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_line;
    }

    @Override
    protected void init() {
        initView();
        loadExtraData();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns early: no labels are filled and the list gets no
        // adapter.
        if (bundle == null) {
            return;
        }
        key = bundle.getInt("key");
        // Bundle.getInt returns 0 when "key" is absent, so a missing key also shows the metro
        // button.
        if (key == 0) {
            btn_metro.setVisibility(View.VISIBLE);
        }
        list_pointsLatitude = bundle.getStringArray("list_pointsLatitude");
        list_pointsLongitude = bundle.getStringArray("list_pointsLongitude");
        list_station = bundle.getStringArray("list_station");

        busline_start = bundle.getString("busline_start");
        busline_end = bundle.getString("busline_end");
        busline_starttime = bundle.getString("busline_starttime");
        busline_endtime = bundle.getString("busline_endtime");
        bus_name = bundle.getString("bus_name");
        text_goto.setText(busline_start);
        text_back.setText(busline_end);
        text_time_start.setText(busline_starttime);
        text_time_end.setText(busline_endtime);
        text_bus_name.setText(bus_name);

        BusStationAdapter adapter = new BusStationAdapter(this, list_station);
        listview_busline_chlid.setAdapter(adapter);
        listview_busline_chlid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = new Bundle();
                bundle.putString("busline_start", busline_start);
                bundle.putString("busline_end", busline_end);
                bundle.putString("busline_starttime", busline_starttime);
                bundle.putString("busline_endtime", busline_endtime);
                bundle.putString("station_name", list_station[position]);
                bundle.putString("longitude", list_pointsLongitude[position]);
                bundle.putString("latitude", list_pointsLatitude[position]);
                switchActivity(BusLineStationActivity.class, bundle);
            }
        });
    }

    private void setListener() {
        int[] ids = new int[]{R.id.company_profile_back, R.id.btn_metro};
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.btn_metro:
                // Only the line's start and end times are passed on, under the keys "start" and
                // "end".
                Bundle data = new Bundle();
                data.putString("start", busline_starttime);
                data.putString("end", busline_endtime);
                switchActivity(MetroFourActivity.class, data);
            default:
                break;
        }
    }

    private void initView() {
        text_goto = (TextView) findViewById(R.id.text_goto);
        text_back = (TextView) findViewById(R.id.text_back);
        text_time_start = (TextView) findViewById(R.id.text_time_start);
        text_time_end = (TextView) findViewById(R.id.text_time_end);
        text_bus_name = (TextView) findViewById(R.id.text_bus_name);
        listview_busline_chlid = (ListView) findViewById(R.id.listview_busline_chlid);
        btn_metro = (Button) findViewById(R.id.btn_metro);
    }
}
