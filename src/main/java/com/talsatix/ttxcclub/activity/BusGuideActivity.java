/*
 * Shows one school-bus station on a Baidu map together with its timetable, lets the user browse
 * bus lines and their stations, and hands navigation off to an external map app. The station
 * coordinates, texts, times and a nearest-line object come from the launching intent. init builds
 * the views, the map and location tracking, then pins the station and fills the timetable list
 * from the nearest line. Response strings passed to disposeResult fill the line grid and station
 * list, or draw station markers whose stored index points back into the nearest line's station
 * list, so popups, the detail panel and the live button read the same data. List rows, marker taps
 * and the live button open StationParticularsActivity with bundles that differ by path, and
 * onDestroy releases the location client, route search and map view.
 */
package com.talsatix.ttxcclub.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.SchoolBusAdapter;
import com.talsatix.ttxcclub.adapter.SchoolBusGridAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusLines;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusNearestLine;
import com.talsatix.ttxcclub.util.BusLineOverlay;
import com.google.android.gms.common.api.GoogleApiClient;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Implements the click listener for the five views registered in setListener and the route-plan
 * listener for mSearch; the data-load hooks initParams and disposeResult are overridden further
 * down.
 */
public class BusGuideActivity extends DataLoadActivity implements View.OnClickListener ,OnGetRoutePlanResultListener {
    private static final String LTAG = BusGuideActivity.class.getSimpleName();

    /**
     * Sent as clickposition with key 1 when the live button opens the detail screen; it is read
     * once from the intent and marker taps do not change it.
     */
    private int checkposition;//传回来的Item的position

    private String mStationnName;//站点名称
    private String mIntroduction;//站点介绍
    /**
     * Read from the intent with getDouble, which gives 0.0 for an absent key; the pinned marker,
     * the camera target, the my-location dot and the navigation destination all use this pair.
     */
    private Double mLatitude ;//地图站点纬度
    private Double mLongitude;//地图站点经度
    private Double longitude;//中心站点经度
    private Double latitude;//中心站点纬度
    private ImageView image_list;
    private ImageView image_map;
    private TextView title;
    private TextView text_hint;

    //发车时间列表
    private ListView listview_drive_time;
    private LinearLayout layout_mapview;
    private LinearLayout layout_list;
    private LinearLayout hidden_layout;

    /**
     * Both are looked up in initmap and again in location(), from the same bmapView.
     */
    MapView mMapView;
    BaiduMap mBaiduMap;
    private Context mContext;
    private AlertView mMapOptionView;

    /**
     * Icon for the my-location layer: null keeps the SDK default, the radio group swaps it, and
     * the mode button reuses whatever is set when it rebuilds the configuration.
     */
    BitmapDescriptor mCurrentMarker;


    LocationClient mLocClient;
    /**
     * Filled from the GET_SCHOOL_BUS_LINES response; the grid, the line list and its row taps
     * index into its lines and stations by position.
     */
    private ResultGetSchoolBusLines BusLines;
    /**
     * Starts as the serialized object from the intent and is replaced when a
     * GET_SCHOOLBUS_NEARESTLINE response arrives; marker taps, showlayout, the timetable list and
     * the live button read whichever is current. It must be non-null before init reaches
     * lockMapView, which reads its stations.
     */
    private ResultGetSchoolBusNearestLine nearestLine;
    /**
     * Created with the activity, but registered on a location client only after location
     * permission is granted.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    Button requestLocButton;
    RadioGroup.OnCheckedChangeListener radioButtonListener;

    /**
     * Cleared on the first fix so the camera moves to the station once, not on every update.
     */
    boolean isFirstLoc = true; // 第一次定位
    Bitmap bitmap;
    BusLineOverlay overlay;
    private TextView text_station_name;
    private TextView text_station_describe;
    private TextView text_begin1;
    private TextView text_begin2;
    private TextView text_begin3;
    private TextView text_begin4;
    private TextView text_arrive1;
    private TextView text_arrive2;
    private TextView text_arrive3;
    private TextView text_arrive4;
    private String mStart1;
    private String mStart2;
    private String mStart3;
    private String mStart4;
    private String mEnd1;
    private String mEnd2;
    private String mEnd3;
    private String mEnd4;
    private PlanNode stNode;
    private PlanNode enNode;
    private TextView popupText;
    private int clickposition;

    /**
     * initView must run first: it reads the intent, finds the views and gets the map that
     * lockMapView then marks. setListener needs those views, and lockMapView builds
     * mMapOptionView, which the navigation button shows.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        lockMapView();
    }

    /**
     * Binds the line grid to BusLines; a cell tap highlights that cell, rebinds the station list
     * to the chosen line, and wires its rows to open that station's details. Each tap creates a
     * fresh list adapter and row listener.
     */
    private void gridviewshow() {

        grid = (GridView) findViewById(R.id.grid01);
        SchoolBusGridAdapter adapter=new SchoolBusGridAdapter(this,this.BusLines,list_line);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int gridposition, long id) {

                //如果用户是第一次点击或者,没有重新到用户到下边，则默认的选中黄色深色表示当前选中，其他恢复默认颜色
                if (oldClickPosition==-1) {

                    // oldClickPosition is -1 only before the first tap: cell 0 is reset to white,
                    // the tapped cell gets the highlight and is remembered. Example: a first tap
                    // on cell 3 whitens 0, highlights 3 and stores 3.
                    grid.getChildAt(0).setBackgroundColor(Color.WHITE);
                    grid.getChildAt(gridposition).setBackgroundColor(Color.rgb(255,195,0));
                    oldClickPosition = gridposition;

                }

               //当用户不是第一次点击时以及没有回到默认界面时，滑动可以改变颜色
                if (oldClickPosition!=gridposition&&oldClickPosition!=-1) {

                    // Later taps on another cell highlight it and whiten the stored one; after 3,
                    // a tap on 5 highlights 5, whitens 3 and stores 5. Tapping the stored cell
                    // again matches neither branch and changes nothing.
                    grid.getChildAt(gridposition).setBackgroundColor(Color.rgb(255,195,0));
                    grid.getChildAt(oldClickPosition).setBackgroundColor(Color.WHITE);
                    oldClickPosition = gridposition;
                }

                //根据点击item的下标，匹配相应的路线数据
                SchoolBusAdapter adapter=new SchoolBusAdapter(BusGuideActivity.this,BusLines,gridposition);
                list_line.setAdapter(adapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The detail screen gets the string key "0" and the tapped station of the
                        // line picked in the grid, so gridposition and position must both lie
                        // within BusLines.
                        Bundle bundle=new Bundle();
                        bundle.putInt("gridposition",gridposition);
                        bundle.putInt("clickposition",position);
                        bundle.putString("key","0");
                        bundle.putSerializable("BusStation",BusLines.getData().getLines().get(gridposition).getStations().get(position));
                        switchActivity(StationParticularsActivity.class,bundle);

                    }
                });

            }

        });

    }


    //初始化视图
    public void initView() {

        //文字描述
        text_hint = (TextView) findViewById(R.id.text_hint);
        //开始时间
        text_begin1 = (TextView) findViewById(R.id.text_begin1);
        text_begin2 = (TextView) findViewById(R.id.text_begin2);
        text_begin3 = (TextView) findViewById(R.id.text_begin3);
        text_begin4 = (TextView) findViewById(R.id.text_begin4);

        //结束时间
        text_arrive1 = (TextView) findViewById(R.id.text_arrive1);
        text_arrive2 = (TextView) findViewById(R.id.text_arrive2);
        text_arrive3 = (TextView) findViewById(R.id.text_arrive3);
        text_arrive4 = (TextView) findViewById(R.id.text_arrive4);

        //站点名称
        text_station_name = (TextView) findViewById(R.id.text_station_name);

        //站点介绍
        text_station_describe = (TextView) findViewById(R.id.text_station_describe);

        //标题显示
        title = (TextView) findViewById(R.id.title_bus_station);

      // getExtras returns null when the intent has no extras, so every read below depends on the
      // launching screen supplying a bundle.
      Bundle bundle =   getIntent().getExtras();

        mLatitude= bundle.getDouble("mLatitude");
        mLongitude= bundle.getDouble("mLongitude");
        checkposition=bundle.getInt("checkposition");
        text_station_name.setText(bundle.getString("mStationnName"));
        text_station_describe.setText(bundle.getString("mIntroduction"));
        text_begin1.setText(bundle.getString("mStart1"));
        text_begin2.setText(bundle.getString("mStart2"));
        text_begin3.setText(bundle.getString("mStart3"));
        text_begin4.setText(bundle.getString("mStart4"));
        text_arrive1.setText(bundle.getString("mEnd1"));
        text_arrive2.setText(bundle.getString("mEnd2"));
        text_arrive3.setText(bundle.getString("mEnd3"));
        text_arrive4.setText(bundle.getString("mEnd4"));
        title.setText(bundle.getString("title"));
        // The serializable must be a ResultGetSchoolBusNearestLine, or the cast throws
        // ClassCastException.
        nearestLine= (ResultGetSchoolBusNearestLine) bundle.getSerializable("nearestLine");
        // initmap runs before location, whose listeners are set on mBaiduMap, and initlistview
        // finds the list views that lockMapView fills once init continues.
        initmap();
        location();
        initlistview();

    }


    //初始化地图导航列表
    private void initlistview() {
        listview_drive_time = (ListView) findViewById(R.id.listview_drive_time);
        hidden_layout = (LinearLayout) findViewById(R.id.hidden_layout);
        image_map = (ImageView) findViewById(R.id.image_map);
        image_list = (ImageView) findViewById(R.id.image_list);
        layout_mapview = (LinearLayout) findViewById(R.id.layout_mapview);
        layout_list = (LinearLayout) findViewById(R.id.layout_list);
        list_line = (ListView) findViewById(R.id.list_line);
        // The route search is created and this activity is set as its listener. Its result
        // callbacks below have empty bodies. It is destroyed in onDestroy.
        mSearch=RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

    }


    /**
     * 功能说明：使用百度地图传入特定的坐标，启动导航界面
     */
    private void launchBaiduMap(){
        // The origin is F.latitude and F.longitude, the destination the station, both sent in a
        // bdapp intent URI asking for a driving route. Example: F at 31.2,121.4 and the station at
        // 31.25,121.45 give origin latlng:31.2,121.4 and destination latlng:31.25,121.45.
        boolean b = isAvilible(this, "com.baidu.BaiduMap");//传入指定应用包名
        if(b){
            try {
                String straddr = F.latitude+","+F.longitude;//起点
                String endaddr = mLatitude+","+mLongitude;//终点
                // parseUri with flags 0 reads the intent: form, so the scheme and package after
                // #Intent choose the target app; a malformed string is only logged and nothing
                // starts.
                Intent intent = Intent.parseUri("intent://map/direction?origin=latlng:"
                        + straddr
                        + "|name:我的位置&destination=latlng:"
                        + endaddr
                        + "|name:终点&mode=driving&region=上海&src=com.talsatix.dfssclub#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            // Without the app a toast is shown and the link opens in whatever handles ACTION_VIEW
            // for it.
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 功能说明：使用高德地图 传入 特定的 坐标
     */
    private void launchGaoDeMap(){
        // Gaode navigation gets only the destination, as lat and lon query parameters taken from
        // this point; no origin is passed.
        LatLng point = new LatLng(mLatitude ,mLongitude );

        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {//传入指定应用包名
            try {
                // Intent.getIntent parses the URI string; if parsing fails the stack trace is
                // printed and no activity starts.
                startActivity(Intent.getIntent("androidamap://navi?sourceApplication=示例驾校&poiname=我的目的地&lat="+point.latitude+"&lon="+point.longitude+"&dev=0"));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {//未安装
            //没装高德地图时，弹出的提示
            showToast("请安装高德地图后查看！");
            //打开链接的浏览器下载高德地图
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 判断设备是否安装指定包名的应用（高德地图、百度地图）
     */
    private boolean isAvilible(Context context, String packageName) {
        // Collects the name of every installed package and checks for an exact match; a null list
        // gives false. The check is linear in the number of installed packages.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }


    /**
     * Sets up the mode button, the icon radio group and marker taps on mBaiduMap, then, once
     * permission is granted, a location client that sends fixes to myListener.
     */
    private void location() {
        requestLocButton = (Button) findViewById(R.id.button1);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        requestLocButton.setText("普通");
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Each press moves one step through NORMAL, FOLLOWING, COMPASS and back to NORMAL;
                // the label is set to the mode just entered and the location layer is reconfigured
                // with the current marker.
                switch (mCurrentMode) {
                    case NORMAL:
                        requestLocButton.setText("跟随");
                        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                        mBaiduMap
                                .setMyLocationConfigeration(new MyLocationConfiguration(
                                        mCurrentMode, true, mCurrentMarker));
                        break;
                    case COMPASS:
                        requestLocButton.setText("普通");
                        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
                        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                                mCurrentMode, true, mCurrentMarker));
                        break;
                    case FOLLOWING:
                        requestLocButton.setText("罗盘");
                        mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
                        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                                mCurrentMode, true, mCurrentMarker));
                        break;
                    default:
                        break;
                }
            }
        };
        requestLocButton.setOnClickListener(btnClickListener);

        RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
        radioButtonListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two ids are tested separately; any other checked id leaves the configuration
                // unchanged.
                if (checkedId == R.id.defaulticon) {
                    // 传入null则，恢复默认图标
                    mCurrentMarker = null;
                    mBaiduMap
                            .setMyLocationConfigeration(new MyLocationConfiguration(
                                    mCurrentMode, true, null));
                }
                if (checkedId == R.id.customicon) {
                    // 修改为自定义marker
                    mCurrentMarker = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_gcoding);
                    // Only the custom icon passes the accuracy circle colours; the default branch
                    // uses the three-argument constructor.
                    mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                            mCurrentMode, true, mCurrentMarker,
                            accuracyCircleFillColor, accuracyCircleStrokeColor));
                }
            }
        };
        group.setOnCheckedChangeListener(radioButtonListener);
    //地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        //弹出框设置
        popupText =new TextView(BusGuideActivity.this);

        // One TextView serves every popup; each marker tap changes only its text and the info
        // window's anchor.
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setTextColor(Color.BLACK);
        popupText.setGravity(Gravity.CENTER);
        //Marker点击事件

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                // Set on every marker tap, before the extraInfo check; site_live reads it to
                // choose between key 1 and key 2.
                boolkey=true;
                Bundle extraInfo =  marker.getExtraInfo();
                  // Only station markers from drawmap carry extraInfo; the pin from lockMapView
                  // has none, so tapping it shows nothing. Returning true consumes the tap in both
                  // cases.
                  if (extraInfo != null) {
                       // busStationIndex indexes the full station list of nearestLine, so the
                       // popup, the panel filled by showlayout and the live button all refer to
                       // the same station, provided nearestLine is still the object drawmap
                       // indexed.
                       int index = extraInfo.getInt( "busStationIndex");
                             popupText.setText(nearestLine.getData().getStations().get(index).getStation());
                             Double longitude = marker.getPosition().longitude;

                             Double latitude = marker.getPosition().latitude;
                             LatLng ll = new LatLng(latitude, longitude);
                             // The popup is anchored at the tapped marker, with a -90 offset from
                             // that point.
                             InfoWindow mInfoWindow = new InfoWindow(popupText, ll, -90);
                             mBaiduMap.showInfoWindow(mInfoWindow);

                             clickposition=index;
                             showlayout(index);

                         }
                return true;
            }
        });



        // RxPermissions emits true only when both location permissions are granted; the location
        // layer and client are created only then, which is why onDestroy checks mLocClient for
        // null.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean){
                            // 开启定位图层
                            mBaiduMap.setMyLocationEnabled(true);
                            // 定位初始化
                            mLocClient = new LocationClient(BusGuideActivity.this);

                            // LocationClient注册监听函数
                            mLocClient.registerLocationListener(myListener);

                            LocationClientOption option = new LocationClientOption();
                            option.setOpenGps(true);// 设置是否使用gps
                            option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
                            // A scan span of 1000 asks for a fix about once a second, each
                            // delivered to myListener.
                            option.setScanSpan(1000);
                            mLocClient.setLocOption(option);
                            mLocClient.start();
                        }else {
                            showToast("定位权限授权失败，请到设置里开启权限");
                        }
                    }
                });

    }





    /**
     * Copies the tapped station's name, introduction and first four time pairs into the fixed
     * panel. A station with fewer than four entries in getStationTimes throws
     * IndexOutOfBoundsException, and entries past the fourth are not shown here.
     */
    private void showlayout(int clickposition) {


        text_station_describe.setText(nearestLine.getData().getStations().get(clickposition).getIntroduction());
        text_station_name.setText(nearestLine.getData().getStations().get(clickposition).getStation());

        //开始时间
        text_begin1.setText(nearestLine.getData().getStations().get(clickposition).getStationTimes().get(0).getSchooltime());
        text_begin2.setText(nearestLine.getData().getStations().get(clickposition).getStationTimes().get(1).getSchooltime());
        text_begin3.setText(nearestLine.getData().getStations().get(clickposition).getStationTimes().get(2).getSchooltime());
        text_begin4.setText(nearestLine.getData().getStations().get(clickposition).getStationTimes().get(3).getSchooltime());

        //结束时间
        text_arrive1.setText(nearestLine.getData().getStations().get(clickposition).getStationTimes().get(0).getArrivalTime());
        text_arrive2.setText(nearestLine.getData().getStations().get(clickposition).getStationTimes().get(1).getArrivalTime());
        text_arrive3.setText(nearestLine.getData().getStations().get(clickposition).getStationTimes().get(2).getArrivalTime());
        text_arrive4.setText(nearestLine.getData().getStations().get(clickposition).getStationTimes().get(3).getArrivalTime());

    }


    /**
     * Android creates the activity through this no-argument constructor.
     */
    public BusGuideActivity() {

    }


    /**
     * Only stores the two values in fields; none of the view or map setup runs.
     */
    public BusGuideActivity(Context mContext, ResultGetSchoolBusNearestLine nearestLine) {
        this.mContext = mContext;
        this.nearestLine = nearestLine;
    }


    public ResultGetSchoolBusNearestLine getNearestLine() {
        return nearestLine;
    }

    public void setNearestLine(ResultGetSchoolBusNearestLine nearestLine) {
        this.nearestLine = nearestLine;
    }

    /**
     * Hides the map's zoom buttons; the markers added elsewhere each build their own
     * BitmapDescriptor from the same drawable.
     */
    private void initmap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_gcoding);
    }


    private ListView list_line;

    private GridView grid;


    /**
     * -1 means no grid cell has been tapped yet; otherwise it holds the position of the
     * highlighted cell.
     */
    private int oldClickPosition=-1;
    /**
     * Lets the first location fix call getSchoolBusline once; later fixes skip the call.
     */
    private boolean OnceCount=true;

    /**
     * Reached once, from the first location fix through OnceCount.
     */
    public void getSchoolBusline() {
    }


    private boolean  boolkey=true;
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * The location dot is built from the station coordinates mLatitude and mLongitude, with
         * only the accuracy radius taken from the fix, so it stays on the station whatever the fix
         * reports.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(mLatitude)
                    .longitude(mLongitude).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix moves the camera, to the station at zoom 18.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(mLatitude,
                        mLongitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            if (OnceCount) {
                getSchoolBusline();
                Log.i("TAG", "12345");
                OnceCount=false;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_guide;
    }


    /**
     * Each id must exist in activity_bus_guide, or findViewById returns null and setting the
     * listener throws NullPointerException.
     */
    public void setListener() {
        int[] ids = new int[]{R.id.image_list, R.id.image_map,
                R.id.company_profile_back,R.id.site_live, R.id.layout_navigation};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //返回上一页
            case R.id.company_profile_back:
                onBackPressed();
                break;

            // The two icons act as a toggle: the list icon hides the list and itself and shows the
            // map with the map icon, and the map icon does the reverse.
            case R.id.image_list:
                image_list.setVisibility(View.GONE);
                image_map.setVisibility(View.VISIBLE);

                layout_list.setVisibility(View.GONE);
                layout_mapview.setVisibility(View.VISIBLE);

                break;

            case R.id.image_map:

                image_map.setVisibility(View.GONE);
                layout_mapview.setVisibility(View.GONE);

                layout_list.setVisibility(View.VISIBLE);
                image_list.setVisibility(View.VISIBLE);

                break;

            //底部导航
            case R.id.layout_navigation:
                 // mMapOptionView is built in showDriveTimeLayout, which init reaches through
                 // lockMapView, so it exists before any click arrives.
                 mMapOptionView.show();
                break;

            //站点直播
            case R.id.site_live:
              if (!upload){
                  return;
              }


                  // With boolkey false the detail screen gets only the nearest line and key 2;
                  // otherwise it gets checkposition, the nearest line and key 1. Here key is an
                  // int, while the list rows send it as a String.
                  if (!boolkey) {
                      Bundle bundle = new Bundle();
                      bundle.putSerializable("nearestLine", nearestLine);
                      bundle.putInt("key", 2);
                      switchActivity(StationParticularsActivity.class, bundle);
                      return;
                  }


                  Bundle bundle2 = new Bundle();
                  bundle2.putInt("clickposition", checkposition);
                  bundle2.putSerializable("nearestLine", nearestLine);
                  bundle2.putInt("key", 1);
                  switchActivity(StationParticularsActivity.class, bundle2);


                break;
        }

    }

    /**
     * The Baidu MapView must receive the activity's pause and resume calls so it can stop and
     * restart rendering.
     */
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

        // 退出时销毁定位（未授权定位权限时定位客户端未创建）
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // mSearch is created in initlistview; the check covers a destroy that happens before that
        // ran.
        if (mSearch != null) {
            mSearch.destroy();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // With mMapView null, the location listener ignores any fix that arrives after this point.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Colours are ARGB ints for the accuracy circle around the custom icon.
     */
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;
    /**
     * Current my-location mode; set to NORMAL in location() and advanced by the mode button.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode;

    private GoogleApiClient client;


    /**
     * Adds the request fields for the two known APIs: the school id for bus lines, plus
     * F.longitude and F.latitude for the nearest line. Any other API is loaded with the param as
     * given.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_SCHOOL_BUS_LINES:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_SCHOOLBUS_NEARESTLINE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("lbsLongitude", F.longitude);
                param.addParam("lbsLatitude", F.latitude);
                break;

        }
        loadData(param);
    }

    /**
     * Gates the live button; set to true again once a nearest-line response has been processed.
     */
    private boolean upload=true;


    RoutePlanSearch mSearch=null;
    @Override
    protected void disposeResult(API api, String result) {
        // A null response is ignored, leaving the current data and views as they are.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_SCHOOL_BUS_LINES:
                BusLines = fromJson(result, ResultGetSchoolBusLines.class);
                gridviewshow();
                SchoolBusAdapter adapter=new SchoolBusAdapter(this,BusLines,0);
                list_line.setAdapter(adapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("clickposition", position);
                        bundle.putString("key","0");
                        bundle.putSerializable("BusStation",BusLines.getData().getLines().get(0).getStations().get(position));
                        switchActivity(StationParticularsActivity.class,bundle);
                    }
                });


                break;

            case GET_SCHOOLBUS_NEARESTLINE:


                // Replaces the nearest line, then draws station markers, pins the station again
                // and rebuilds the timetable list and navigation sheet from the new stations.
                nearestLine = fromJson(result, ResultGetSchoolBusNearestLine.class);
                List<LatLng> mStationPositionList = new ArrayList<LatLng>();
                for (int i = 0; i < nearestLine.getData().getStations().size(); i++) {
                    Double rx = nearestLine.getData().getStations().get(i).getLatitude();
                    Double ry = nearestLine.getData().getStations().get(i).getLongitude();
                    // A station whose latitude or longitude is 0 gets no marker. For stations at
                    // (31.2, 121.4), (0, 121.5) and (31.3, 121.6), two markers are drawn, with
                    // busStationIndex 0 and 2.
                    if (rx == 0 || ry == 0) {
                    } else {
                        mStationPositionList.add(new LatLng(nearestLine.getData().getStations().get(i).getLatitude(), nearestLine.getData().getStations().get(i).getLongitude()));
                    }
                }


                drawmap(mStationPositionList, nearestLine);
                lockMapView();

                text_hint.setText("根据您的位置已选择出最近的路线");

                upload = true;
                break;

        }
    }

    /**
     * 功能：锁定坐标点
     */
    private void lockMapView() {
        // Pins the station with the gcoding icon, animates the camera to it at zoom 18, then
        // rebuilds the timetable. Each call adds one more marker at the same point.
        LatLng ll = new LatLng(mLatitude,
                mLongitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        OverlayOptions options = new MarkerOptions().position(ll).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(options);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
        mBaiduMap.animateMapStatus(u);
        showDriveTimeLayout();

    }


    /**
     * 功能：处理布局
     */
    private void showDriveTimeLayout() {

        // Flattens the timetable into one row per station time, station by station. Example:
        // stations with 4 and 3 times give 7 rows, the first four from station 0, and each row
        // repeats its own station's distanceFromSchool.
        List<Map<String, Object>> de = new ArrayList<Map<String, Object>>();

        for (int i=0;i<nearestLine.getData().getStations().size();i++) {
            for (int j=0;j<nearestLine.getData().getStations().get(i).getStationTimes().size();j++){
                Map<String, Object> map = new HashMap<String, Object>();


                map.put("schooltime", (nearestLine.getData().getStations().get(i).getStationTimes()).get(j).getSchooltime());
                map.put("distanceFromSchool", nearestLine.getData().getStations().get(i).getDistanceFromSchool());
                map.put("arrivalTime", (nearestLine.getData().getStations().get(i).getStationTimes()).get(j).getArrivalTime());
                de.add(map);

            }
        }

        // The four keys map in order onto four text views, so distanceFromSchool fills both the
        // third and the fourth column.
        SimpleAdapter s = new SimpleAdapter(this, de,
                R.layout.item_school_time, new String[]{"schooltime",
                "arrivalTime", "distanceFromSchool", "distanceFromSchool"}, new int[]{
                R.id.text_school_class_1, R.id.text_school_class_2,
                R.id.text_school_class_3, R.id.text_school_class_4});

        listview_drive_time.setAdapter(s);
        hidden_layout.setVisibility(View.VISIBLE);

        // Builds a new action sheet with a cancel button and two choices: position 0 opens Baidu
        // navigation and position 1 opens Gaode.
        mMapOptionView = new AlertView(null, null, "取消",  null,
                new String[]{"使用百度地图导航", "使用高德地图导航"},
                this,
                AlertView.Style.ActionSheet, new OnItemClickListener(){
            public void onItemClick(Object o,int position){
                // -1 表示点击了取消
                if(position==AlertView.CANCELPOSITION) {
                    return;
                }
                // A new sheet is built every time showDriveTimeLayout runs. Callbacks are handled
                // only when they come from the sheet currently held in mMapOptionView.
                if(o==mMapOptionView){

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
     * 功能：绘制地图
     */
    private void drawmap(List<LatLng> mStationPositionList, ResultGetSchoolBusNearestLine nearestLine) {

        // Adds one marker per point in mStationPositionList and tags each with its station's index
        // in nearestLine.
        BitmapDescriptor  bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);


        LatLng ll = new LatLng(mLatitude,
                mLongitude);


        // Walks nearestLine's stations alongside the list, skipping zero-coordinate entries.
        // Example: stations (0,0), (31.1,121.2), (31.2,0), (31.3,121.5) give a two-point list, and
        // the walk yields indexes 1 and 3. The list must be filtered from the same stations with
        // the same zero test, or the walk runs past the end and throws IndexOutOfBoundsException.
        int stationIndex = -1;
        for (int index = 0; index < mStationPositionList.size(); index++) {

            // busStationIndex is the position in the full station list of nearestLine, skipping
            // zero-coordinate stations that have no marker.
            do {
                stationIndex++;
            } while (nearestLine.getData().getStations().get(stationIndex).getLatitude() == 0
                    || nearestLine.getData().getStations().get(stationIndex).getLongitude() == 0);
            Bundle bundle = new Bundle();
            bundle.putInt("busStationIndex", stationIndex);
            OverlayOptions options = new MarkerOptions()
                    .position(mStationPositionList.get(index)).icon(bitmap)
                    .extraInfo(bundle);
            mBaiduMap.addOverlay(options);
        }

    }
}
