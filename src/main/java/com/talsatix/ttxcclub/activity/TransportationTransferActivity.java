/*
 * Finds the bus or subway line that passes closest to a fixed point in a given city, and shows it
 * on a Baidu map with a list of candidate lines and navigation options. A chain of asynchronous
 * searches drives the screen. Each keyword search returns line uids in onGetPoiResult, which
 * starts a line-detail search whose result arrives in onGetBusLineResult. That callback measures
 * the line's nearest station, then issues the next keyword search. After five lines, it searches
 * the winning line again, and the sixth result draws the route, fills the list and enables details
 * and navigation. Fields such as count, which, route and the nearest-station values carry state
 * between callbacks, so the callbacks must arrive in this order.
 */
package com.talsatix.ttxcclub.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.util.BusLineOverlay;
import com.google.android.gms.common.api.GoogleApiClient;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Serves as its own click, POI-search, line-search and map-click listener, so results from both
 * search modules and taps all come back into this one object's fields.
 */
public class TransportationTransferActivity extends DataLoadActivity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener , BaiduMap.OnMapClickListener {

    private ImageView image_list;
    private TextView text_detail;
    private ImageView image_map;
    private LinearLayout layout_mapview;
    private LinearLayout layout_list;
    private String city;
    private TextView text_bus_name;
    private TextView text_goto;
    private TextView text_back;
    private ListView listview_busline;
    private String busLineName;
    private List<BusLineResult> busLineList;
    private TextView text_time_start;
    private TextView text_time_end;
    private TextView text_station_name;
    private LinearLayout layout_busline;
    private TextView text_hint;
    private String stationName;
    private String endTime;
    private String startTime;
    /**
     * Distance in metres, as returned by DistanceUtil, from the reference point to the nearest
     * station of the line currently being processed, kept only to compare against minimum_range.
     */
    private Double minimum_variable;
    /**
     * Smallest nearest-station distance seen so far across the searched lines.
     */
    private Double minimum_range;
    private boolean isClick;
    private int mIndex;
    /**
     * Coordinates of the station nearest the reference point on the most recently processed line;
     * they become the map close-up target and the navigation destination.
     */
    private Double mlatitude;
    private Double mlongitude;
    private TextView popupText;     // 泡泡view
    // 弹框
    private AlertView mMapOptionView;
    private GoogleApiClient client;
    private GoogleApiClient client2;


    private TextView text_waiting;
    /**
     * 1-based position, in search order, of the line with the smallest nearest-station distance; 0
     * means no line result has arrived yet.
     */
    private int which = 0;
    /**
     * Number of successful line-detail results handled so far; its value picks which search runs
     * next.
     */
    private int count = 0;
    private int aa = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_transportation_transfer;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private Button mBtnPre = null;//上一个
    private Button mBtnNext = null;//下一个
    /**
     * -2 means no route is drawn yet, so nodeClick ignores taps; it becomes -1 when a route is
     * drawn, and 0..stations-1 while browsing.
     */
    private int nodeIndex = -2;//节点索引,供浏览节点时使用
    private BusLineResult route = null;//保存公交路线数据的变量，供浏览节点时使用
    /**
     * uids of the bus and subway lines from the latest POI search, refilled by onGetPoiResult.
     */
    private List<String> busLineIDList = null;
    /**
     * Position in busLineIDList of the uid to search next; searchNextBusline advances it and wraps
     * it to 0.
     */
    private int busLineIndex = 0;
    // 搜索相关
    private PoiSearch mSearch = null;//PoiSearch搜索(根据关键字搜公交线路)
    private BusLineSearch mBusLineSearch = null;//BusLineSearch搜索(公交详情)

    /**
     * Expects the launching intent to carry "city" and "busLineName" extras. city scopes every
     * search, and busLineName is only shown in the detail text.
     */
    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        city = bundle.getString("city");
        busLineName = bundle.getString("busLineName");

        // baidubus creates the search modules and starts the first search, so results can begin
        // arriving before the rest of the views below are looked up.
        baidubus();
        myinitView();

        image_list = (ImageView) findViewById(R.id.image_list);
        text_detail = (TextView) findViewById(R.id.text_detail);
        image_map = (ImageView) findViewById(R.id.image_map);
        layout_mapview = (LinearLayout) findViewById(R.id.layout_mapview);
        text_waiting = (TextView) findViewById(R.id.text_waiting);

            requestLocButton = (Button) findViewById(R.id.button1);
            mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;
            requestLocButton.setText("普通");
            // Each tap cycles the location mode NORMAL → FOLLOWING → COMPASS → NORMAL, keeping the
            // current marker and updating the label to match.
            View.OnClickListener btnClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    switch (mCurrentMode) {
                        case NORMAL:
                            requestLocButton.setText("跟随");
                            mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.FOLLOWING;
                            mBaiduMap.setMyLocationConfigeration(new com.baidu.mapapi.map.MyLocationConfiguration(
                                    mCurrentMode, true, mCurrentMarker));
                            break;
                        case COMPASS:
                            requestLocButton.setText("普通");
                            mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;
                            mBaiduMap.setMyLocationConfigeration(new com.baidu.mapapi.map.MyLocationConfiguration(
                                    mCurrentMode, true, mCurrentMarker));
                            break;
                        case FOLLOWING:
                            requestLocButton.setText("罗盘");
                            mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.COMPASS;
                            mBaiduMap.setMyLocationConfigeration(new com.baidu.mapapi.map.MyLocationConfiguration(
                                    mCurrentMode, true, mCurrentMarker));
                            break;
                        default:
                            break;
                    }
                }
            };
            requestLocButton.setOnClickListener(btnClickListener);
            RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
            // The default option passes a null marker so the SDK icon is used. The custom option
            // uses icon_geo with the accuracy-circle colours defined below.
            radioButtonListener = new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.defaulticon) {

                        mCurrentMarker = null;
                        mBaiduMap.setMyLocationConfigeration(new com.baidu.mapapi.map.MyLocationConfiguration(
                                mCurrentMode, true, null));
                    }
                    if (checkedId == R.id.customicon) {

                        mCurrentMarker = com.baidu.mapapi.map.BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_geo);
                        mBaiduMap.setMyLocationConfigeration(new com.baidu.mapapi.map.MyLocationConfiguration(
                                mCurrentMode, true, mCurrentMarker,
                                accuracyCircleFillColor, accuracyCircleStrokeColor));
                    }
                }
            };
            group.setOnCheckedChangeListener(radioButtonListener);



        mMapView = (MapView) findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);



        //动态权限判断
        RxPermissions rxPermissions = new RxPermissions(this);
        // Location tracking starts only if both location permissions are granted. Otherwise only a
        // toast is shown and mLocClient stays null.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted){
                            mBaiduMap.setMyLocationEnabled(true);
                            // 定位初始化
                            mLocClient = new LocationClient(TransportationTransferActivity.this);
                            mLocClient.registerLocationListener(myListener);
                            LocationClientOption option = new LocationClientOption();
                            option.setOpenGps(true);// 打开gps
                            option.setCoorType("bd09ll"); // 设置坐标类型
                            // Asks for a new fix every 1000 ms. Each one goes to myListener, which
                            // moves the my-location marker.
                            option.setScanSpan(1000);
                            mLocClient.setLocOption(option);
                            mLocClient.start();
                        }else {
                            showToast("定位权限授权失败，请到设置里开启权限");
                        }
                    }
                });
    }

    private void myinitView() {
        text_bus_name = (TextView) findViewById(R.id.text_bus_name);
        text_goto = (TextView) findViewById(R.id.text_goto);
        text_back = (TextView) findViewById(R.id.text_back);
        listview_busline = (ListView) findViewById(R.id.listview_busline);
        layout_list = (LinearLayout) findViewById(R.id.layout_list);
        busLineList = new ArrayList<>();
        text_time_start = (TextView) findViewById(R.id.text_time_start);
        text_time_end = (TextView) findViewById(R.id.text_time_end);
        text_station_name = (TextView) findViewById(R.id.text_station_name);
        layout_busline = (LinearLayout) findViewById(R.id.layout_busline);
        text_hint = (TextView) findViewById(R.id.text_hint);
    }


    /**
     * Hides the node-browsing buttons until a route exists, registers this activity for map clicks
     * and both search results, and builds the popup view and route overlay before starting the
     * first search.
     */
    private void baidubus() {
        setTitle("公交线路查询功能");
        mBtnPre = (Button) findViewById(R.id.pre);
        mBtnNext = (Button) findViewById(R.id.next);
        mBtnPre.setVisibility(View.INVISIBLE);
        mBtnNext.setVisibility(View.INVISIBLE);
        // 地图初始化
        mBaiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
            mBaiduMap.setOnMapClickListener(this);

        // 初始化搜索模块，注册搜索事件监听
        mSearch = PoiSearch.newInstance();
        mSearch.setOnGetPoiSearchResultListener(this);
        mBusLineSearch = BusLineSearch.newInstance();
        mBusLineSearch.setOnGetBusLineSearchResultListener(this);
        popupText = new TextView(this);
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setGravity(Gravity.CENTER);
        popupText.setTextColor(0xFF000000);
        busLineIDList = new ArrayList<String>();
        // Overlay whose station-tap handler shows the tapped station's title in the popup at that
        // station and in the station-name field.
        overlay = new BusLineOverlay(mBaiduMap){
            @Override
            public boolean onBusStationClick(int index) {
                isClick = true;
                mIndex = index;
                // The check goes through the overlay's data, but the text comes from route. Both
                // hold the same result because onGetBusLineResult sets them together.
                if (getData() != null && getData().getStations().get(index) != null) {
                    Log.i("baidumapsdk",
                            getData().getStations().get(index).getTitle());
                    popupText.setText(route.getStations().get(index)
                            .getTitle());
                    mBaiduMap.showInfoWindow(new InfoWindow(popupText,
                            route.getStations().get(index).getLocation(), 0));
                    text_station_name.setText(route.getStations()
                            .get(index).getTitle());
                }
                // Returning false reports the tap as not consumed.
                return false;
            }
        };
        mBaiduMap.setOnMarkerClickListener(overlay);
        Automatic();
    }
    /**
     * Resets the uid list and index and hides the browse buttons, then starts the chain with the
     * first keyword search. Its POI result comes back in onGetPoiResult.
     */
    private void Automatic() {
        busLineIDList.clear();
        busLineIndex = 0;
        mBtnPre.setVisibility(View.INVISIBLE);
        mBtnNext.setVisibility(View.INVISIBLE);
        EditText editCity = (EditText) findViewById(R.id.city);
        EditText editSearchKey = (EditText) findViewById(R.id.searchkey);
        mSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword("地铁4号线"));
    }
    /**
     * 获取路线线路
     *
     * @param v
     */
    public void searchNextBusline(View v) {
        // Wraps the index to 0 once it runs past the uid list, so repeated calls cycle through the
        // found lines.
        if (busLineIndex >= busLineIDList.size()) {
            busLineIndex = 0;
        }
        // With an empty uid list no line search is issued, and the chain stops waiting at this
        // step.
        if (busLineIndex >= 0 && busLineIndex < busLineIDList.size()
                && busLineIDList.size() > 0) {
            mBusLineSearch
                    .searchBusLine((new BusLineSearchOption()).city(city).uid(
                            busLineIDList.get(busLineIndex)));
            busLineIndex++;
        }
    }
    /**
     * Steps the map through the drawn route's stations. Taps are ignored until a route is drawn
     * and nodeIndex has been set to -1.
     */
    public void nodeClick(View v) {
        if (nodeIndex < -1 || route == null
                || nodeIndex >= route.getStations().size()) {
            return;
        }
        // Previous stops at the first station: from 0 it stays 0, and from -1 it stays -1, so
        // nothing moves.
        if (mBtnPre.equals(v) && nodeIndex > 0) {
            // 对nodeIndex减操作
            nodeIndex--;
        }
        // Next stops at the last station. From -1 it goes to 0, so the first Next tap centres on
        // the first station.
        if (mBtnNext.equals(v) && nodeIndex < (route.getStations().size() - 1)) {
            // 对nodeIndex加操作
            nodeIndex++;
        }
        if (nodeIndex >= 0) {
            // 移动到指定索引的坐标
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(route.getStations()
                    .get(nodeIndex).getLocation()));
            // 利用泡泡弹出框显示
            popupText.setText(route.getStations().get(nodeIndex).getTitle());
            mBaiduMap.showInfoWindow(new InfoWindow(popupText, route.getStations()
                    .get(nodeIndex).getLocation(), 0));
        }
    }
    public void setListener() {
        // Sends clicks from these five views to onClick, which switches on the view id.
        final int ids[] = {R.id.image_list,R.id.image_map,R.id.company_profile_back,R.id.layout_busline_name,R.id.layout_navigation};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    BaiduMap mBaiduMap;
    // UI相关
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    Button requestLocButton;
    /**
     * Only the first location fix centres and zooms the map; later fixes only move the marker.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    MapView mMapView;
    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * ARGB colours for the accuracy circle drawn with the custom marker.
     */
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases both search modules and the location client before the map view. mMapView is
        // nulled last, and the location listener checks that field.
        mSearch.destroy();
        mBusLineSearch.destroy();
        // 未授权定位时定位客户端不会被创建
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetBusLineResult(BusLineResult result) {
        // A failed search shows a toast and returns before count changes or another search starts,
        // so the chain stops at that line.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            return;
        }

        // Results are appended in arrival order, so indices 0–4 match the five keywords in search
        // order, and index 5 holds the repeated winning line.
        busLineList.add(result);
        // Distances are measured from the fixed point (F.latitude, F.longitude), not from the live
        // location fix.
        LatLng sourceLatLng = new LatLng(F.latitude, F.longitude);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Double Distance = 0.0;
        // Keeps the station with the smallest distance. For distances 900, 400 and 650 m, station
        // 1 wins with 400 m, and its coordinates and name are stored. The line's start and end
        // times are formatted with it as HH:mm.
        for (int i = 0; i < result.getStations().size(); i++) {
            if(i == 0){
                Distance = DistanceUtil.getDistance(sourceLatLng, result.getStations().get(0).getLocation());
                mlatitude = result.getStations().get(0).getLocation().latitude;
                mlongitude = result.getStations().get(0).getLocation().longitude;
                stationName = result.getStations().get(i).getTitle();
                endTime = sdf.format(result.getEndTime());
                startTime = sdf.format(result.getStartTime());
            }
            if(i != 0){
                Double mDistance = DistanceUtil.getDistance(sourceLatLng, result.getStations().get(i).getLocation());
                if(mDistance < Distance){

                    mlatitude = result.getStations().get(i).getLocation().latitude;
                    mlongitude = result.getStations().get(i).getLocation().longitude;
                    stationName = result.getStations().get(i).getTitle();
                    endTime = sdf.format(result.getEndTime());
                    startTime = sdf.format(result.getStartTime());
                    Distance = mDistance;
                }

            }
        }

        if(which == 0){
            minimum_range = Distance;
            which = 1;
        }else if(which != 0){
            minimum_variable = Distance;
            if(minimum_variable < minimum_range){
                minimum_range = minimum_variable;
                which = count+1;
            }
        }

        count++;

        // Counts 1–4 start the next keyword search, and its POI result leads back here with the
        // next line.
        if(count == 1){
            getbusline1();
        }
        if(count == 2){
            getbusline2();
        }
        if(count == 3){
            getbusline3();
        }
        if(count == 4){
            getbusline4();
        }
        // After the fifth line, which maps back to its keyword: 1 is the subway search, and 2–5
        // are getbusline1–4. That line is searched again, and its result arrives with count 6.
        if(count == 5){
            switch (which) {
                case 1:
                    mSearch.searchInCity((new PoiCitySearchOption())
                            .city(city)
                            .keyword("地铁4号线"));
                    if (busLineIndex >= busLineIDList.size()) {
                        busLineIndex = 0;
                    }
                    break;
                case 2:
                    getbusline1();
                    break;
                case 3:
                    getbusline2();
                    break;
                case 4:
                    getbusline3();
                    break;
                case 5:
                    getbusline4();
                    break;
            }
        }

        // Only the repeated winning line reaches this branch. The nearest-station fields were just
        // recomputed from that same result, so the close-up and navigation target belong to the
        // displayed line.
        if (count > 5) {
            // Clears the map and redraws the overlay with the winning line, and sets nodeIndex to
            // -1 so the Previous and Next buttons start working.
            mBaiduMap.clear();
            route = result;
            nodeIndex = -1;
            overlay.removeFromMap();
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
            mBtnPre.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
            text_bus_name.setText(result.getBusLineName());
            Toast.makeText(this, result.getBusLineName(),Toast.LENGTH_SHORT).show();
            // Requested after zoomToSpan, so the last camera change is an animated close-up at
            // zoom 18 on the nearest station.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mlatitude, mlongitude), 18.0f);
            mBaiduMap.animateMapStatus(u);
            text_station_name.setText(stationName);
            text_time_start.setText(startTime);
            text_time_end.setText(endTime);
            layout_busline.setVisibility(View.VISIBLE);
            text_detail.setVisibility(View.VISIBLE);
            text_detail.setText("公交换乘(如果因为不能乘坐本班车来我校，可以乘坐到我校的公交车有："+busLineName+")");
            text_hint.setText("根据您的位置已选择出最近路线");

            // Builds the navigation action sheet only now. Because it happens together with
            // setting route, layout_navigation can check route to know the sheet exists.
            navigationClick();

            List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
            // Lists the first five results, which are the five distinct keyword lines. The first
            // three are tagged recommended and the last two far from the training ground. The
            // repeated line at index 5 is left out.
            for (int i = 0;i < 5;i++){
                Map<String, Object> data = new HashMap<String, Object>();
                if(i < 3){
                    String lineName = busLineList.get(i).getBusLineName();
                    // Keeps the name up to the first '(': "A(B-C)" becomes "A（推荐）". A name without
                    // '(' is kept whole.
                    data.put("busname", lineName.replaceFirst("\\(.*", "")+"（推荐）");
                }else {
                    String lineName = busLineList.get(i).getBusLineName();
                    data.put("busname", lineName.replaceFirst("\\(.*", "")+"（距训练场较远）");
                }
                // The first and last station titles serve as the line's two end points.
                data.put("busline_start", busLineList.get(i).getStations().get(0).getTitle());
                data.put("busline_end", busLineList.get(i).getStations().get(busLineList.get(i).getStations().size()-1).getTitle());
                lists.add(data);
            }
            text_waiting.setVisibility(View.GONE);

            SimpleAdapter listAdapter = new SimpleAdapter(this, lists,
                    R.layout.item_busline,
                    new String[] {"busname", "busline_start", "busline_end"},
                    new int[] {R.id.text_bus_name, R.id.text_goto, R.id.text_back});
            listview_busline.setAdapter(listAdapter);
            // List position indexes busLineList directly, which holds because list rows 0–4 were
            // built from entries 0–4.
            listview_busline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                    String busline_start = busLineList.get(position).getStations().get(0).getTitle();
                    String busline_end = busLineList.get(position).getStations().get(busLineList.get(position).getStations().size()-1).getTitle();


                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                    String busline_starttime = sdf.format(busLineList.get(position).getStartTime());
                    String busline_endtime = sdf.format(busLineList.get(position).getEndTime());

                    String busName = busLineList.get(position).getBusLineName();

                    // Three parallel arrays: entry i of each holds the title, latitude and
                    // longitude of station i, as decimal strings.
                    String[] station = new String[busLineList.get(position).getStations().size()];
                    String[] pointsLatitude = new String[busLineList.get(position).getStations().size()];
                    String[] pointsLongitude = new String[busLineList.get(position).getStations().size()];
                    for(int i = 0;i<busLineList.get(position).getStations().size();i++){
                        station[i] = busLineList.get(position).getStations().get(i).getTitle();
                        String latitude = busLineList.get(position).getStations().get(i).getLocation().latitude+"";
                        String longitude = busLineList.get(position).getStations().get(i).getLocation().longitude+"";
                        pointsLatitude[i] = latitude;
                        pointsLongitude[i] = longitude;
                    }

                    Bundle bundle = new Bundle();
                    // Passes the tapped row's position as "key". The route-name click in onClick
                    // always passes 1.
                    bundle.putInt("key", position);
                    bundle.putStringArray("list_station", station);
                    bundle.putStringArray("list_pointsLatitude", pointsLatitude);
                    bundle.putStringArray("list_pointsLongitude", pointsLongitude);
                    bundle.putString("busline_start", busline_start);
                    bundle.putString("busline_end", busline_end);
                    bundle.putString("busline_starttime", busline_starttime);
                    bundle.putString("busline_endtime", busline_endtime);
                    bundle.putString("bus_name", busName);
                    switchActivity(BusLineActivity.class, bundle);
                }
            });
        }

    }

    /**
     * Sets up the action sheet for Baidu and Amap navigation. It is only shown from the navigation
     * click in onClick.
     */
    private void navigationClick() {

        mMapOptionView = new AlertView(null, null, "取消", null,
                new String[] {"使用百度地图导航", "使用高德地图导航"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // -1 为取消按钮
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
                // Positions 0 and 1 follow the order of the two option labels.
                if (o == mMapOptionView) {
                    switch (position) {
                        case 0:
                            launchBaiduMap();
                            break;
                        case 1:
                            launchGaoDeMap();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens Baidu Maps through a bdapp intent URI when its package is installed. Otherwise it
     * shows a toast and opens a download page in the browser.
     */
    private void launchBaiduMap() {
        if (isAvilible(this, "com.baidu.BaiduMap")) {
                try {

                    String origin_latlng = F.latitude + "," + F.longitude;
                    String destination_latlng = mlatitude + "," + mlongitude;

                    // The origin is the fixed reference point and the destination is the nearest
                    // station. A URI that fails to parse is only logged, and nothing is launched.
                    Intent intent = Intent.parseUri("intent://map/direction?origin=latlng:" + origin_latlng + "|name:我的位置&destination=latlng:" + destination_latlng + "|name:终点&mode=driving&region=上海&src=com.talsatix.dfssclub#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                    startActivity(intent); //启动调用
                } catch (URISyntaxException e) {
                    Log.e("intent", e.getMessage());
                }

        } else {
            // Opens the download page as a plain VIEW intent, which the system routes to a
            // browser.
            showToast("请安装百度地图后查看！");
            Uri uri = Uri
                    .parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }

    private void launchGaoDeMap() {
        // The destination is the same nearest-station point that launchBaiduMap uses.
        LatLng logoData = new LatLng(mlatitude, mlongitude);
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                Intent intent = Intent
                        .getIntent("androidamap://navi?sourceApplication=示例驾校&poiname=我的目的地&lat="
                                + logoData.latitude
                                + "&lon="
                                + logoData.longitude + "&dev=0");
                startActivity(intent);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            startActivity(new Intent("android.intent.action.VIEW", uri));
        }

    }

    /**
     * Returns true only if packageName appears among the installed packages. A null package list
     * leaves the name list empty, so the result is false.
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    // 定位监听函数
    public class MyLocationListenner implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Accuracy comes from the fix's radius, and latitude and longitude from the fix
            // itself.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    @Override
    public void onGetPoiResult(PoiResult result) {
        // No uid list is built and no line search follows, so a failed POI search stops the chain.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            return;// 没搜索到就直接返回
        }
        // Only results typed as bus or subway lines are kept. Other POIs such as stations are
        // skipped, because only line uids can be looked up by BusLineSearch.
        busLineIDList.clear();
        for (PoiInfo poi : result.getAllPoi()) {
            if (poi.type == PoiInfo.POITYPE.BUS_LINE
                    || poi.type == PoiInfo.POITYPE.SUBWAY_LINE) {
                busLineIDList.add(poi.uid);
            }
        }
        // route is reset after the line search is started; it stays null until onGetBusLineResult
        // draws a winning line.
        searchNextBusline(null);
        route = null;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map space closes any station popup.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.company_profile_back:
                onBackPressed();
                break;

            // Switches from the list layout to the map layout and swaps which toggle icon is
            // visible.
            case R.id.image_list:
                image_list.setVisibility(View.GONE);
                image_map.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                layout_mapview.setVisibility(View.VISIBLE);
                break;

            // The map icon does not return to the list; it leaves the screen the same way as the
            // back button.
            case R.id.image_map:
                onBackPressed();
                break;



            case R.id.layout_busline_name:
                // route stays null until the winning line is drawn, so details are refused while
                // the search chain is still running.
                if(route == null){
                    Toast.makeText(this, "正在查找最近公交，请稍后查看详情...", Toast.LENGTH_SHORT).show();
                    return;
                }
                String busline_start = route.getStations().get(0).getTitle();
                String busline_end = route.getStations().get(route.getStations().size()-1).getTitle();


                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                String busline_starttime = sdf.format(route.getStartTime());
                String busline_endtime = sdf.format(route.getEndTime());

                String busName = route.getBusLineName();

                String[] station = new String[route.getStations().size()];
                String[] pointsLatitude = new String[route.getStations().size()];
                String[] pointsLongitude = new String[route.getStations().size()];
                for(int i = 0;i<route.getStations().size();i++){
                    station[i] = route.getStations().get(i).getTitle();
                    String latitude = route.getStations().get(i).getLocation().latitude+"";
                    String longitude = route.getStations().get(i).getLocation().longitude+"";
                    pointsLatitude[i] = latitude;
                    pointsLongitude[i] = longitude;
                }
                Bundle bundle = new Bundle();
                // Packs the drawn route the same way as a list-row click, but always with key 1.
                bundle.putInt("key", 1);
                bundle.putStringArray("list_station", station);
                bundle.putStringArray("list_pointsLatitude", pointsLatitude);
                bundle.putStringArray("list_pointsLongitude", pointsLongitude);
                bundle.putString("busline_start", busline_start);
                bundle.putString("busline_end", busline_end);
                bundle.putString("busline_starttime", busline_starttime);
                bundle.putString("busline_endtime", busline_endtime);
                bundle.putString("bus_name", busName);
                switchActivity(BusLineActivity.class, bundle);
                break;

            case R.id.layout_navigation:
                // A non-null route means navigationClick has already built mMapOptionView, so
                // show() has a sheet to display.
                if(route == null){
                    Toast.makeText(this, "正在查找最近公交，请稍后再使用导航...", Toast.LENGTH_SHORT).show();
                    return;
                }
                mMapOptionView.show();
                break;
        }
    }


    /**
     * Searches for the second keyword line. Its POI result comes back in onGetPoiResult like every
     * other keyword search.
     */
    private void getbusline1(){
        mSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword("969路"));
        // The wrap check runs right after issuing the search, against the uid list from the
        // previous POI result, since the new one has not arrived yet.
        if (busLineIndex >= busLineIDList.size()) {
            busLineIndex = 0;
        }
    }

    /**
     * Searches for the third keyword line; it also serves as the repeat search when which is 3.
     */
    private void getbusline2(){
        mSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword("842路"));
        if (busLineIndex >= busLineIDList.size()) {
            busLineIndex = 0;
        }
    }

    /**
     * Searches for the fourth keyword line; it also serves as the repeat search when which is 4.
     */
    private void getbusline3(){
        mSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword("480路"));
        if (busLineIndex >= busLineIDList.size()) {
            busLineIndex = 0;
        }
    }

    /**
     * Searches for the fifth and last keyword line; it also serves as the repeat search when which
     * is 5.
     */
    private void getbusline4(){
        mSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword("967路"));
        if (busLineIndex >= busLineIDList.size()) {
            busLineIndex = 0;
        }
    }

    /**
     * Created in baidubus and registered as the map's marker-click listener. onGetBusLineResult
     * replaces its data with the winning line.
     */
    BusLineOverlay overlay; // 公交查询图层对象
}
