/*
 * Shows one bus station on a Baidu map, with its name, times and line ends taken from intent
 * extras, and lets the user hand navigation to an external map app. loadExtraData fills the text
 * views, parses the coordinate strings and drops a marker through drawPoint. It then builds the
 * action sheet whose two options call launchBaiduMap or launchGaoDeMap. The raw coordinate strings
 * go into the Baidu direction URI, while the parsed doubles feed the marker and the second app's
 * URI. The MapView is kept in step with the activity through onResume, onPause and onDestroy.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地点详情
 */
public class BusLineStationActivity extends DataLoadActivity implements View.OnClickListener{
    private TextView text_station_name,text_time_start,text_time_end,text_busline_start,text_busline_end,text_title_name;
    /**
     * Built in loadExtraData after the extras are read. onClick shows it when the navigation row
     * is tapped.
     */
    private AlertView mMapOptionView;
    //baidu地图
    BaiduMap mBaiduMap;
    MapView mMapView;
    Bitmap bitmap;
    //经纬度
    private Double latitude;
    private Double longitude;
    /**
     * Raw extra strings, joined unchanged as "lat,lng" into the destination of the Baidu direction
     * URI.
     */
    private String mLatitude;
    private String mLongitude;

    @Override
    protected void init() {
        // initView must run first, because loadExtraData writes to the text views and to the map
        // that initView looks up.
        initView();
        loadExtraData();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle==null)
            return;
        String busline_start=bundle.getString("busline_start");
        String busline_end=bundle.getString("busline_end");
        String busline_starttime=bundle.getString("busline_starttime");
        String busline_endtime=bundle.getString("busline_endtime");
        String station_name=bundle.getString("station_name");
        mLatitude=bundle.getString("latitude");
        mLongitude=bundle.getString("longitude");
        // Double.valueOf turns the string extras into numbers, for example "31.2" into 31.2.
        // drawPoint builds its LatLng from these, so it is called only after both are set.
        latitude=Double.valueOf(mLatitude);
        longitude=Double.valueOf(mLongitude);
        text_station_name.setText(station_name);
        text_time_start.setText(busline_starttime);
        text_time_end.setText(busline_endtime);
        text_busline_start.setText(busline_start);
        text_busline_end.setText(busline_end);
        text_title_name.setText(station_name);
        drawPoint();
        // 导航方式选择框
        mMapOptionView = new AlertView(null, null, "取消",  null,
                new String[]{"使用百度地图导航","使用高德地图导航"},
                BusLineStationActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener(){
            public void onItemClick(Object o,int position){
                // The cancel position is ignored. Positions 0 and 1 follow the order of the two
                // option labels.
                if(position==AlertView.CANCELPOSITION)
                    return;
                // Acts only when the click comes from this activity's own option view.
                if (o == mMapOptionView) {
                    switch (position){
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

    private void initView() {
        text_station_name = (TextView) findViewById(R.id.text_station_name);
        text_time_start = (TextView) findViewById(R.id.text_time_start);
        text_time_end = (TextView) findViewById(R.id.text_time_end);
        text_busline_start = (TextView) findViewById(R.id.text_busline_start);
        text_busline_end = (TextView) findViewById(R.id.text_busline_end);
        text_title_name = (TextView) findViewById(R.id.text_title_name);
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The BaiduMap taken from the view is what drawPoint adds the marker to and animates.
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ground_overlay);
    }
    private void drawPoint(){
        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        //定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bd);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        // Centres the camera on the marker at zoom level 18 with an animation rather than a jump.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point,
                18.0f);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }
    private void setListener(){
        int[] ids = {R.id.station_back,R.id.layout_navigation};
        for(int id: ids){
            findViewById(id).setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_navigation:
                mMapOptionView.show();
                break;
            case R.id.station_back:
                onBackPressed();
                break;
        }
    }

    private void launchBaiduMap(){


        // If the Baidu app is installed, the URI asks for driving directions from the stored
        // position F.latitude/F.longitude to the station. A malformed URI is only logged. If the
        // app is missing, a toast is shown and a web page opens through ACTION_VIEW.
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            try {
                String origin = F.latitude + "," + F.longitude;
                String destination = mLatitude + "," + mLongitude;
                Intent intent = Intent.parseUri(
                        "intent://map/direction?origin=latlng:" + origin
                                + "|name:我的位置&destination=latlng:" + destination
                                + "|name:终点&mode=driving" +
                                "&region=上海" +
                                "&src=com.example.busapp#Intent;" +
                                "scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                this.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    private void launchGaoDeMap(){
        LatLng endPoint = new LatLng(latitude, longitude);
        // Same pattern for the app with package com.autonavi.minimap. Its URI puts the station's
        // parsed latitude and longitude as the navigation target, with dev=0. If that app is
        // missing, a toast and a web page follow.
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication="
                        + "示例驾校" + "&poiname=" + "我的目的地" + "&lat="
                        + endPoint.latitude + "&lon=" + endPoint.longitude + "&dev=" + 0);
                this.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    /**
     * Checks for the package on every call by reading the full installed list and matching the
     * exact package name. A null list counts as not installed.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The MapView is paused before the activity's own onPause and destroyed before
        // super.onDestroy. This is the reverse of onResume, where super runs first.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_line_station;
    }
}
