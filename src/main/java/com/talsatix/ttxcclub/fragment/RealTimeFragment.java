/*
 * Shows the live positions of the school buses as markers on a Baidu map, alongside the user's own
 * location, and reloads them every ten seconds. init builds the map and asks for location
 * permission, then starts the first GET_REAL_TIME load. initParams fills the request, and
 * disposeResult parses the reply, redraws the markers through drawmap and posts runnable on
 * handler for the next load. Marker clicks and each drawmap pass both write into one shared
 * info-window view. onDestroy stops the location client, destroys the map view and drops any
 * pending reload.
 */
package com.talsatix.ttxcclub.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Locations;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultRealTime;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/***
 *显示当前接送孩子的班车的具体信息
 */
public class RealTimeFragment extends DataLoadFragment {
    /**
     * Filled from each successful reply; drawmap reads it by index in step with lat.
     */
    private List<Locations> locations;       //接送孩子班车位置信息
    private BaiduMap mBaiduMap;
    private TextView popupText;
    private boolean boolkey = true;
    LocationClient mLocClient;
    BitmapDescriptor mCurrentMarker;
    private MapView mMapView;
    /**
     * Built in the same order as locations, so lat.get(i) is the position of locations.get(i).
     */
    private List<LatLng> lat;//经纬度集合
    /**
     * Cleared after the first fix, so the camera is moved to the user only once and later fixes
     * don't fight the user's panning.
     */
    boolean isFirstLoc = true;
    /**
     * A single inflated view holding textTitle and textTv, reused by every info window, so
     * whatever text was written last is what is shown.
     */
    private View view_marker;
    private TextView textTitle;
    private TextView textTv;
    private Double latitude; //纬度
    private Double longitude;//经度

    private Double mLatitude;
    private Double mLongitude;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private static final int accuracyCircleFillColor = 0xAAFFFF88;

    private Bitmap bitmap;
    /**
     * Lets the listener's log line run on the first received fix only.
     */
    private boolean OnceCount = true;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;

    /**
     * Registered with mLocClient only after location permission is granted.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_real_time;
    }

    @Override
    protected void init() {
        //百度统计
        StatService.onEvent(getActivity(),"click_schoolbus_realtime", "班车实时位置", 1);
        initView();                   //初始化地图
        // Starts the polling cycle; later loads come from runnable with the boolean flag set to
        // false.
        loadData(API.GET_REAL_TIME, true);    //请求rul请求接送学生班车位置信息
    }

    private void initView() {
        /**
         * 初始化地图参数
         */
        initMap();
    }

    /**
     * 初始化地图参数
     */
    private void initMap() {
        /**
         * TextView显示班车信息
         */
        view_marker = getActivity().getLayoutInflater().inflate(R.layout.marker, null);
        textTitle = (TextView) view_marker.findViewById(R.id.marker_title);
        textTv = (TextView) view_marker.findViewById(R.id.marker_text);

        /**
         * 在地图上显示点标记
         */
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        popupText = new TextView(getActivity());
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setTextColor(Color.BLACK);
        popupText.setGravity(Gravity.CENTER);
        // Returning true marks the click as handled by this listener.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolkey = true;
                Bundle bundle = marker.getExtraInfo();
                // Markers added by drawmap always carry a bundle, so other overlays without one
                // are ignored here.
                if (bundle != null) {
                    /**
                     * TextView显示班车信息
                     */
                    textTitle.setText(bundle.get("title").toString());
                    textTv.setText(bundle.get("tv").toString());
                    popupText.setText(marker.getTitle());
                    Double longitude = marker.getPosition().longitude;
                    Double latitude = marker.getPosition().latitude;
                    LatLng ll = new LatLng(latitude, longitude);
                    // The -90 y offset lifts the window above the marker position instead of
                    // covering the icon.
                    InfoWindow mInfoWindow = new InfoWindow(view_marker, ll, -90);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
        // RxPermissions emits true only if both permissions are granted, so a denial of either one
        // takes the toast branch and no location client is created.
        final RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            mBaiduMap.setMyLocationEnabled(true);
                            // 定位初始化
                            mLocClient = new LocationClient(getActivity());
                            mLocClient.registerLocationListener(myListener);

                            // The client is started before setLocOption is applied; the 1000 ms
                            // scan span asks for a fix about every second, in bd09ll coordinates
                            // matching the map.
                            mLocClient.start();
                            // 设置定位参数
                            LocationClientOption option = new LocationClientOption();
                            // 设置GPS定位
                            option.setOpenGps(true);
                            // 设置坐标类型
                            option.setCoorType("bd09ll");
                            // 设置间隔时间
                            option.setScanSpan(1000);
                            // 设置定位参数
                            mLocClient.setLocOption(option);
                        } else {
                            showToast("定位权限授权失败，请到设置里开启权限");
                        }
                    }
                });

    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            /**
             * 获取实时信息
             */
            case GET_REAL_TIME:
                // apiVersion 2 is sent with the school id and the coordinates read from F.
                mParam.addParam("apiVersion", 2);
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("lbsLongitude", F.longitude);
                mParam.addParam("lbsLatitude", F.latitude);
                break;
        }
        // The filled mParam is handed back to loadData to send the request.
        loadData(mParam);
    }

    /**
     * 解析Json得到的数据
     */
    @Override
    protected void disposeResult(API api, String result) {
        // A null result schedules no further reload, so polling stops at this point.
        if (result == null) return;
        switch (api) {
            case GET_REAL_TIME:
                // If isSuccess is false, the friendly message is shown and no new poll is posted,
                // so updates stop until the fragment loads again.
                ResultRealTime date = fromJson(result, ResultRealTime.class);
                if (date.isSuccess()) {
                    /**
                     * 将班车位置经纬度信息存放集合locations中
                     */
                    locations = date.getData().getLocations();
                    /**
                     * 当获取的位置信息为空的时候
                     */
                    if (locations == null) {
                        showToast(date.getFriendlyMessage());
                        // A null list still keeps polling, but skips drawmap, so the markers from
                        // the previous reply stay on the map.
                        handler.postDelayed(runnable, 10 * 1000);
                        return;
                    }
                    /**
                     * 当获取的信息为0的时候
                     */
                    if (locations.size() == 0) {
                        // An empty list only shows the message and still continues; drawmap then
                        // clears the map and adds nothing.
                        showToast(date.getFriendlyMessage());
                    }
                    /**
                     * 班车经纬度信息集合
                     */
                    lat = new ArrayList<>();
                    // For example, two buses give a lat of two LatLng values, in the same order as
                    // the list.
                    for (Locations model : locations) {
                        double latitude = Double.valueOf(model.getLatitude());
                        double longitude = Double.valueOf(model.getLongitude());
                        /**
                         * 班车位置经纬度信息存放在lat集合中
                         */
                        lat.add(new LatLng(latitude, longitude));
                    }
                    /**
                     * 画点标记
                     */
                    drawmap(locations, lat);
                    /**
                     * 通过handle每隔10秒请求一次
                     */
                    handler.postDelayed(runnable, 10 * 1000);
                } else {
                    showToast(date.getFriendlyMessage());
                }
                break;
        }
    }

    /**
     * 画点标记
     * @param locations
     * @param lat
     */
    private void drawmap(List<Locations> locations, List<LatLng> lat) {
        /**
         * 定位点图标，多个点的显示
         */
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.school_bus_location);
        // Clearing first removes the previous round's markers and info window, so positions are
        // replaced on each refresh rather than piling up.
        mBaiduMap.clear();
        // Each pass adds one marker and shows an info window; with buses A and B, the shared view
        // ends holding B's car number and distance.
        for (int i = 0; i < locations.size(); i++) {
            Bundle extraInfo = new Bundle();
            /**
             * 标记的坐标
             */
            OverlayOptions overlayOptions = new MarkerOptions()
                    .position(lat.get(i))
                    .icon(bitmapDescriptor).extraInfo(extraInfo);
            // The bundle passed in extraInfo is filled only after the marker exists and is then
            // set again with setExtraInfo, which is what onMarkerClick later reads.
            Marker Marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
            /**
             * TextView显示班车信息
             */
            LatLng point = new LatLng(locations.get(i).getLatitude(), locations.get(i).getLongitude());
            // The title joins the car number and the distance with no separator.
            Marker.setTitle(locations.get(i).getCarNO() + locations.get(i).getDistance());
            extraInfo.putString("title", locations.get(i).getCarNO());
            extraInfo.putString("tv", locations.get(i).getDistance());
            Marker.setExtraInfo(extraInfo);
            // Writing into the shared view changes the text of any window built on view_marker.
            textTitle.setText(locations.get(i).getCarNO());
            textTv.setText(locations.get(i).getDistance());
            /**
             * 显示班车信息的窗口
             */
            InfoWindow mInfoWindow = new InfoWindow(view_marker, point, -90);
            // The window is placed at the bus position from the Locations model, with the same -90
            // offset as on a click.
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }

    /**
     * 定位监听，在地图上显示当前位置
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy comes from the fix radius, while direction is always 100 because no heading
            // is supplied.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // The first fix centres the map on the user at zoom 12 with an animation.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(12.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
            // Runs once per fragment because OnceCount is never set back to true.
            if (OnceCount) {
                Log.i("TAG","12345");
                OnceCount = false;
            }
        }
    }

    /**
     * 10秒重新请求一次数据的方法。
     */
    Handler handler = new Handler();
    /**
     * Each run sends one request; the next one is posted only by disposeResult, so there is at
     * most one pending reload when each reply schedules once.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //重新请求网络
            loadData(API.GET_REAL_TIME, false);
        }
    };

    @Override
    public void onDestroy() {
        // 退出时销毁定位（未授权定位权限时定位客户端未创建）
        if (mLocClient != null) {
            // Stopping the client ends the one-second fixes before the map view is torn down.
            mLocClient.stop();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Setting this to null makes the listener return early on any fix that still arrives after
        // destruction.
        mMapView = null;
        //移除handler
        handler.removeCallbacks(runnable);
        // Removing the callbacks beforehand stops a posted reload from running against a destroyed
        // map.
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // The MapView must follow the fragment's lifecycle, so pause is forwarded here.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes map rendering paused in onPause.
        mMapView.onResume();
        super.onResume();
    }
}
