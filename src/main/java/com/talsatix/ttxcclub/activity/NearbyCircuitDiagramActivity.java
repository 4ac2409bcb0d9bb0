/*
 * Shows one destination, read from the intent extras, on a Baidu map, together with the driving
 * route from the current location stored in F. init builds the views and registers the
 * route-search listener, then loadExtraData fills in the name and address, centres the map and
 * starts an asynchronous driving search. The search result arrives in onGetDrivingRouteResult,
 * which draws the first route and fills in the duration, distance and traffic-light labels. The
 * "go here" button opens an action sheet that hands navigation to the Baidu or AMap app, or opens
 * a download page in the browser if the chosen app is not installed. distanceFormatter and
 * timeFormatter turn the raw route numbers into label text.
 */
package com.talsatix.ttxcclub.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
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
import com.talsatix.ttxcclub.model.NavMap;
import com.talsatix.ttxcclub.util.DrivingRouteOverlay;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearbyCircuitDiagramActivity extends DataLoadActivity implements View.OnClickListener, Serializable {
    private TextView text_name;
    private TextView tv_address;
    private TextView tv_time_need;
    private TextView tv_km;
    private TextView tv_traffic_lights;

    private NavMap navMap;
    private Double longitude,latitude;
    private String name,address;
    private TextView popupText;
    private AlertView mMapOptionView;
    MapView mMapView;
    BaiduMap mBaiduMap;
    // 搜索相关
    RoutePlanSearch mSearch;    // 搜索模块
    DrivingRouteLine route = null;

    @Override
    protected void init() {
        // initView must come before loadExtraData, which uses the text views, mBaiduMap and
        // mSearch created there.
        initView();
        loadExtraData();
        setListener();
    }
    private  void loadExtraData(){
        Bundle bundle = getIntent().getExtras();
        // Without extras, no centring, route search or marker popup is set up, and latitude and
        // longitude stay null.
        if (bundle == null)
            return;
        name = bundle.getString("name");
        address = bundle.getString("address");
        text_name.setText(name);
        tv_address.setText(address);
        // Bundle.getDouble returns 0.0 for a missing key, so a bundle without "long" or "wei"
        // gives a coordinate of 0 rather than null.
        longitude = bundle.getDouble("long");
        latitude = bundle.getDouble("wei");
        lockView();
        drawpoint();
        // Tapping a marker shows the destination name in a bubble placed at the destination,
        // offset -90 on the y axis; returning true marks the tap as handled.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The padding spaces widen the bubble around the name.
                popupText.setText("        " + name + "        ");
                LatLng ll = new LatLng(latitude, longitude);
                InfoWindow mInfoWindow = new InfoWindow(popupText, ll, -90);
                mBaiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });

    }

    private void drawpoint(){
        // The start point is the app-wide location in F; LatLng takes latitude first.
        LatLng me = new LatLng( F.latitude, F.longitude);
        LatLng ee = new LatLng(latitude,longitude);
        PlanNode stN = PlanNode.withLocation(me);
        PlanNode enN = PlanNode.withLocation(ee);
        // The search is asynchronous; its result is delivered to the listener registered in
        // initView.
        StartRouteSearch(stN, enN);
    }

    /**
     * 锁定视角到目标点
     */
    private void lockView() {
        // The null check matters when "go here" is pressed on a screen that was opened without
        // extras.
        if (latitude == null || longitude == null) {
            return;
        }
        LatLng cenpt = new LatLng(latitude, longitude);
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newLatLngZoom(cenpt, 18);

        // 改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);

    }

    private void initView(){
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // This search instance is released in onDestroy.
        mSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                System.out.println("搜索结果" + result);
                // Any error, including an ambiguous address, shows the toast. Ambiguous results
                // and a null result then return; other errors fail the NO_ERROR check below, so
                // nothing is drawn.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast("抱歉，未找到结果");
                }
                if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only the first route line returned is displayed.
                    route = result.getRouteLines().get(0);
                    MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
                            mBaiduMap);
                    // Once a route is drawn, marker taps go to the overlay.
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                    // The duration is in seconds and is divided by 60 below, so anything under 60
                    // seconds would read as 0 minutes and the label is hidden.
                    if (route.getDuration()<60){
                        tv_time_need.setVisibility(View.GONE);
                    }else {
                        tv_time_need.setVisibility(View.VISIBLE);
                    }
                    if (route.getLightNum()==0){
                        tv_traffic_lights.setVisibility(View.GONE);
                    }else {
                        tv_traffic_lights.setVisibility(View.VISIBLE);
                    }
                    // Example: a duration of 3720 s becomes 62 minutes, which timeFormatter
                    // renders as "1小时2分钟".
                    tv_time_need.setText(timeFormatter(route.getDuration()/60));
                    tv_km.setText(distanceFormatter(route.getDistance()));
                    tv_traffic_lights.setText("红绿灯" + route.getLightNum() + "个");
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);

        text_name = (TextView) findViewById(R.id.text_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time_need = (TextView) findViewById(R.id.tv_time_need);
        tv_km = (TextView) findViewById(R.id.tv_km);
        tv_traffic_lights = (TextView) findViewById(R.id.tv_traffic_lights);
        // In this action sheet, option 0 launches Baidu navigation and option 1 launches AMap;
        // cancel is ignored. The identity check limits handling to this sheet.
        mMapOptionView = new AlertView( null, null, "取消", null, new String[]{"使用百度地图导航", "使用高德地图导航"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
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
        // A single TextView is reused for every marker popup.
        popupText = new TextView(this);
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setTextColor(Color.BLACK);
        popupText.setGravity(Gravity.CENTER);

    }
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The content is trimmed before copying; a null content throws.
        cmb.setText(content.trim());
    }

    private void setListener(){
        int[] listeners = new int[]{R.id.about_btn_back, R.id.goto_here,};
        for (int id : listeners) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_nearby_circuit_diagram;
    }

    @Override
    protected void onDestroy() {
        // The search module and the map view are released before super.onDestroy.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_btn_back:
                onBackPressed();
                break;
            case R.id.goto_here://到这去

                // The map is re-centred on the destination before the navigation choices appear.
                lockView();
                mMapOptionView.show();

                break;

        }
    }

    /**
     * Builds a driving-only plan from sta to dest; results go to onGetDrivingRouteResult.
     */
    private void StartRouteSearch(PlanNode sta, PlanNode dest) {
        DrivingRoutePlanOption option = new DrivingRoutePlanOption()
                .from(sta).to(dest);
        mSearch.drivingSearch(option);
    }




    /**
     * Replaces the overlay's start and end markers with the app's own icons; the route drawing
     * itself is done by DrivingRouteOverlay.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
        }
    }



    private void launchBaiduMap() {
        // The Baidu app is only launched if its package is installed.
        if (isAvilible(NearbyCircuitDiagramActivity.this, "com.baidu.BaiduMap")) {
            // Both points are formatted as "latitude,longitude", which is the order the direction
            // URI uses for origin and destination.
            String location = F.latitude + "," + F.longitude;
            String location2= latitude + "," + longitude;
            try {
                // The intent URI carries the bdapp scheme and the Baidu package, so it goes to
                // that app with driving mode, the two named endpoints and a fixed region.
                Intent intent = Intent.parseUri("intent://map/direction?" +
                        "origin=latlng:" + location + "|name:我的位置"+
                        "&destination=latlng:" +location2 + "|name:终点"+
                        "&mode=driving&" +
                        "region=上海" + "&" +
                        "src=com.talsatix.dfssclub#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                startActivity(intent); // 启动调用
            } catch (URISyntaxException e) {
                // A malformed URI is only logged and nothing is launched.
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            // When the app is missing, a toast is shown and its download page is opened in the
            // browser.
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent br = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(br);
        }
    }

    private void launchGaoDeMap() {
        // Needs latitude and longitude set by loadExtraData; unboxing a null throws here.
        LatLng point = new LatLng(latitude,longitude);
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例应用" + "&poiname=" + "我的目的地" + "&lat=" + point.latitude + "&lon=" + point.longitude + "&dev=" + 0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                // On a parse failure, only the stack trace is printed and no navigation starts.
                e.printStackTrace();
            }
        } else {
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent br = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(br);
        }
    }

    private boolean isAvilible(Context context, String packageName) {
        // Collects every installed package name and checks membership, so the cost grows with the
        // number of installed apps; a null package list yields false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                String name = packageInfo.packageName;
                packageNames.add(name);
            }
        }
        return packageNames.contains(packageName);
    }
    /**
     * 格式化距离，以米和公里为单位，保留一位小数
     *
     * @param distance 距离 单位：米
     * @return 例：300米   1.2公里
     */
    public static String distanceFormatter(int distance) {
        // Example: 300 gives "300米"; 2000 has no remainder and gives "2公里".
        if (distance < 1000) {
            return distance + "米";
        } else {
            int remainder = distance % 1000;
            if (remainder == 0) {
                return distance / 1000 + "公里";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Example: 1200 has remainder 200, formatted as "0.2", parsed to 0.2, and added to
                // 1 as a double before the string join, giving "1.2公里". DecimalFormat rounds
                // half-even, so 1960 gives 0.96, then "1.0", then "2.0公里".
                return Double.parseDouble(decimalFormat.format(remainder / 1000.0)) + distance / 1000 + "公里";
            }
        }
    }
    /**
     * 格式化时间，以分钟和小时为单位
     *
     * @param time 时间 单位：分钟
     * @return 例：10分钟 1小时5分钟
     */
    public static String timeFormatter(int time) {
        // Example: 45 gives "45分钟", 120 gives "2小时" and 65 gives "1小时5分钟".
        if (time < 60) {
            return time + "分钟";
        } else {
            int remainder = time % 60;
            if (remainder == 0) {
                return time / 60 + "小时";
            } else {
                return time / 60 + "小时" + remainder + "分钟";
            }
        }
    }
}
