/*
 * Looks up a bus or subway line by name and shows its stations and operating hours, using the map
 * SDK's POI and bus-line searches. init starts a city POI search for busLineName. onGetPoiResult
 * keeps the first bus or subway line uid and calls searchNextBusline, and onGetBusLineResult
 * formats the start and end times and refreshes the station list. Tapping a station opens
 * BusLineStationActivity with its coordinates. The metro button opens MetroFourActivity. onDestroy
 * releases both searchers.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BusLineResultAdapter;
import com.talsatix.ttxcclub.adapter.BusStationAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BusLineDetailActivity extends DataLoadActivity implements
        View.OnClickListener, OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener {

    private LinearLayout st_time;
    private TextView text_bus_name, text_time_start, text_time_end;
    private TextView mStartStation, mEndStation;
    private ListView listview_busline_chlid;
    private Button btn_metro;

    private BusLineResultAdapter busLineResultAdapter;
    private BusStationAdapter busStationAdapter;

    private String startStation;
    private String endStation;
    private String busLineName;
    /**
     * Taken from the extras and only forwarded to MetroFourActivity.
     */
    private int busLineId;
    private String ferryStation;
    private String startTimer;
    private String endTimer;
    private String city;
    /**
     * Controls whether the metro button is visible.
     */
    private boolean showFerryDetail;

    private PoiSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用
    /**
     * Index into busLineIDList for searchNextBusline; with at most one uid stored, it stays 0.
     */
    private int busLineIndex = 0;
    private List<String> busLineIDList = null;
    private BusLineSearch mBusLineSearch = null;
    /**
     * The station list shown by the adapter; it is replaced by each bus-line result, and the item
     * click handler reads this field, so taps use the latest stations.
     */
    private List<BusLineResult> busLineList;

    private List<BusLineResult.BusStation> mStations;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_line;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // Only starts the POI search; the results arrive later through the listener callbacks.
        getBusLine();   // 异步调用获取公交线路这里调用方法searchNextBusline
    }

    private void initView() {
        st_time = (LinearLayout) findViewById(R.id.show_start_time);
        listview_busline_chlid = (ListView) findViewById(R.id.listview_busline_chlid);
        text_bus_name = (TextView) findViewById(R.id.text_bus_name);
        mStartStation = (TextView) findViewById(R.id.text_goto);
        mEndStation = (TextView) findViewById(R.id.text_back);
        text_time_start = (TextView) findViewById(R.id.text_time_start);
        text_time_end = (TextView) findViewById(R.id.text_time_end);
        btn_metro = (Button) findViewById(R.id.btn_metro);

        busLineIDList = new ArrayList<>();
        busLineList = new ArrayList<>();
        mStations = new ArrayList<>();
        mSearch = PoiSearch.newInstance();
        mSearch.setOnGetPoiSearchResultListener(this);

        mBusLineSearch = BusLineSearch.newInstance();
        mBusLineSearch.setOnGetBusLineSearchResultListener(this);

        // Reads the extras directly, so the launching intent must carry them; city and busLineName
        // drive the search.
        Bundle bundle = getIntent().getExtras();
        city = bundle.getString("city");
        // 需要显示的数据
        startStation = bundle.getString("startStation");
        endStation = bundle.getString("endStation");
        busLineName = bundle.getString("busLineName");
        ferryStation = bundle.getString("ferryStation");
        showFerryDetail = bundle.getBoolean("showFerryDetail");
        busLineId = bundle.getInt("busLineId");

        btn_metro.setVisibility(showFerryDetail ? View.VISIBLE : View.GONE);

        text_bus_name.setText(busLineName);
        mStartStation.setText(startStation);
        mEndStation.setText(endStation);
        // The adapter starts with the empty list, and onGetBusLineResult swaps in the stations.
        busLineResultAdapter = new BusLineResultAdapter(this, mStations, ferryStation);
        listview_busline_chlid.setAdapter(busLineResultAdapter);
        listview_busline_chlid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Bundle bundle = new Bundle();
                bundle.putString("city", city);
                bundle.putString("busline_start", startStation);
                bundle.putString("busline_end", endStation);
                bundle.putString("busline_starttime", startTimer);
                bundle.putString("busline_endtime", endTimer);
                bundle.putString("station_name", mStations.get(position).getTitle());
                // Coordinates are passed as strings built by concatenating the double with an
                // empty string.
                bundle.putString("longitude", mStations.get(position).getLocation().longitude + "");
                bundle.putString("latitude", mStations.get(position).getLocation().latitude + "");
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

    private void getBusLine() {
        // Asynchronous; onGetPoiResult receives the result.
        mSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(busLineName));

        // Runs right after the search is issued, while busLineIDList is still empty, so at init
        // the check is 0 >= 0 and the index stays 0.
        if (busLineIndex >= busLineIDList.size()) {
            busLineIndex = 0;
        }
    }

    /**
     * The View argument is not read, so onGetPoiResult passes null; busLineIDList must already
     * hold the uid at busLineIndex.
     */
    public void searchNextBusline(View v) {
        mBusLineSearch.searchBusLine((new BusLineSearchOption().city(city).uid(busLineIDList
                .get(busLineIndex))));
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
        } else {
            busLineIDList.clear();
            // The break keeps only the first bus or subway line among the POIs, so at most one uid
            // is stored.
            for (PoiInfo busLine : poiResult.getAllPoi()) {
                if (busLine.type == PoiInfo.POITYPE.BUS_LINE
                        || busLine.type == PoiInfo.POITYPE.SUBWAY_LINE) {
                    busLineIDList.add(busLine.uid);
                    break;
                }
            }
            // 没有公交或地铁线路时不再查询
            if (busLineIDList.isEmpty()) {
                Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
                return;
            }
            // Chains into the bus-line search; the stations arrive in onGetBusLineResult.
            searchNextBusline(null);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.btn_metro:
                // 调整到四惠地铁
                Bundle data = new Bundle();
                // startTimer and endTimer stay null until a bus-line result has arrived.
                data.putString("start", startTimer);
                data.putString("end", endTimer);
                data.putInt("busLineId", busLineId);
                switchActivity(MetroFourActivity.class, data);
            default:
                break;
        }
    }

    @Override
    public void onGetBusLineResult(BusLineResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Times become hour:minute strings on a 24-hour clock, e.g. 5:30 in the morning gives
        // "05:30" and 11 at night gives "23:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        startTimer = sdf.format(result.getStartTime());
        endTimer = sdf.format(result.getEndTime());
        text_time_start.setText(startTimer);
        text_time_end.setText(endTimer);
        mStations = result.getStations();
        // The adapter gets the new list and is told to redraw.
        busLineResultAdapter.setBusLineList(mStations);
        busLineResultAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Both searchers are released before the activity is destroyed; the null checks cover
        // their initial values.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mBusLineSearch != null) {
            mBusLineSearch.destroy();
        }
        super.onDestroy();
    }

}
