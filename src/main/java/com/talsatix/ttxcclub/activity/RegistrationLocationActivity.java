/*
 * Shows one registration point: its name, address, hours and phone from the launching intent, plus
 * a marker at its coordinates on a Baidu map. The navigation row opens an action sheet offering
 * Baidu or Gaode navigation. Each choice checks whether that map app is installed, then either
 * launches it through a URI intent or opens the app's download page in a browser. The map view's
 * resume, pause and destroy calls are forwarded from the activity.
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
import com.baidu.mapapi.model.LatLng;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class RegistrationLocationActivity extends DataLoadActivity implements View.OnClickListener {
    Bitmap bitmap;
    /**
     * Map controller taken from mMapView in initView; drawPoint adds the marker to it.
     */
    BaiduMap mBaiduMap;

    MapView mMapView;

    private TextView text_title;
    private TextView text_point_name;
    private TextView text_geographical_location;
    private TextView text_business_hours;
    private TextView text_contactphone;

    /**
     * Destination coordinates from the extras. Bundle.getDouble gives 0.0 for a missing key, and
     * both fields stay null when there are no extras at all.
     */
    private Double latitude;
    private Double longitude;

    /**
     * Action sheet with the two navigation choices, built once in initView and shown on each tap
     * of the navigation row.
     */
    private AlertView mMapOptionView;

    @Override
    protected void init() {
        // initView must run first, because loadExtraData writes into the text views and draws on
        // the map.
        initView();
        loadExtraData();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        String pointName = extras.getString("point_name");
        String geographicalLocation = extras.getString("geographical_location");
        String businessHours = extras.getString("business_hours");
        String contactPhone = extras.getString("contactphone");
        latitude = extras.getDouble("latitude");
        longitude = extras.getDouble("longitude");

        text_title.setText(pointName);
        text_point_name.setText(pointName);
        text_geographical_location.setText(geographicalLocation);
        text_business_hours.setText(businessHours);
        // Only the phone line gets a label prefix.
        text_contactphone.setText("电话：" + contactPhone);
        // The marker is drawn only when extras exist, since the coordinates come from them.
        drawPoint();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        text_point_name = (TextView) findViewById(R.id.text_point_name);
        text_geographical_location = (TextView) findViewById(R.id.text_geographical_location);
        text_business_hours = (TextView) findViewById(R.id.text_business_hours);
        text_contactphone = (TextView) findViewById(R.id.text_contactphone);

        mMapOptionView = new AlertView(null, null, "取消", null,
                new String[]{"使用百度地图导航", "使用高德地图导航"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Cancel does nothing; positions 0 and 1 follow the order of the two option
                // strings given to the sheet.
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
                if (o == mMapOptionView) {
                    switch (position) {
                        case 0: //百度地图导航
                            launchBaiduMap();
                            break;
                        case 1: //高德地图导航
                            launchGaoDeMap();
                            break;
                    }
                }
            }
        });

        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);

        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ground_overlay);
    }

    /*绘制覆盖覆盖物*/
    private void drawPoint() {

        //在地图上添加1个Marker
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        //构建MarkerOption，用于在地图上添加Marker
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        // Centres the camera on the marker at zoom level 18 with an animation rather than a jump.
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
        mBaiduMap.animateMapStatus(msUpdate);
    }

    private void setListener() {
        for (int id : new int[]{R.id.setting_btn_back, R.id.layout_navigation}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        //响应点击事件
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
            case R.id.layout_navigation:
                mMapOptionView.show();
                break;
            default:
                break;
        }
    }

    private void launchBaiduMap() {
        // The Baidu app is launched only when its package is installed; otherwise a toast appears
        // and the browser opens its download page.
        if (isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                // The origin comes from F.latitude and F.longitude and the destination from this
                // point, each written as "lat,lng", so 31.2 and 121.5 give "31.2,121.5".
                String start = F.latitude + "," + F.longitude;
                String end = latitude + "," + longitude;
                // parseUri turns the intent: URI into an Intent bound to the Baidu package; a
                // malformed string only logs the error and nothing opens.
                Intent intent = Intent.parseUri(
                        "intent://map/direction?origin=latlng:" + start + "|name:我的位置" +
                                "&destination=latlng:" + end + "|name:终点&mode=driving&region=上海" +
                                "&src=com.talsatix.dfssclub#Intent;" +
                                "scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                startActivity(intent);  //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    private void launchGaoDeMap() {
        // Despite its name, mCurrentLL holds the registration point; only this destination is sent
        // to Gaode, with no origin.
        LatLng mCurrentLL = new LatLng(latitude, longitude);
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) { //传入指定应用包名
            try {
                // Builds the navigation intent from the URI; on URISyntaxException the stack trace
                // is printed and nothing starts.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" +
                        "" + "示例应用" + "&poiname=" + "我的目的地" + "&lat=" + mCurrentLL.latitude +
                        "&lon=" + mCurrentLL.longitude + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            //未安装
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 判断指定包名的应用是否已安装
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，加入packageNames中
        if (packageInfos != null) {
            // Collects every installed package name and then checks for the target; a null package
            // list yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_registration_location;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets the activity's resume and pause so its rendering follows the screen's
        // lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
