/*
 * Shows a driving school's contact card: it requests the school detail, writes the name, post
 * code, address, fax and phone into the views, and marks the school's coordinates on a Baidu map.
 * disposeResult stores latitude, longitude and phone, which the navigation launchers and the call
 * dialog read later; until a successful result arrives they are 0, 0 and null. After filling the
 * views it calls showOverlay, which places the marker, centres the map and builds the action sheet
 * offering two navigation apps. Tapping the navigation row opens that sheet, and each choice
 * launches its app through an intent URI when the package is installed, otherwise it opens a
 * download page in the browser. Tapping the phone text asks for confirmation before calling.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetSchoolDetail;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends DataLoadActivity implements View.OnClickListener {

    BaiduMap mBaiduMap;
    MapView mMapView;
    /**
     * Destination coordinates, written only by a successful detail result and read by showOverlay,
     * lockView and both launchers.
     */
    private double latitude;
    private double longitude;
    /**
     * Null until showOverlay first runs, which is why the navigation tap checks it before showing.
     */
    private AlertView mMapOptionView;
    private TextView text_phone;
    private TextView popupText; // 泡泡view
    private LinearLayout layout_phone;
    private TextView tv_company_name, tv_post_code, tv_address, tv_fax; //公司名称  邮编  地址  传真
    /**
     * Number from the last successful result, read again when the call dialog's confirm button
     * builds the tel: URI.
     */
    private String phone;

    @Override
    protected void init() {
        // Views are looked up before the request so the fields disposeResult writes into are
        // already set.
        initView();
        loadData(API.GET_DRIVING_SCHOOL_DETAIL, true);
        setListener();
    }


    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        text_phone = (TextView) findViewById(R.id.text_phone);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_post_code = (TextView) findViewById(R.id.tv_post_code);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_fax = (TextView) findViewById(R.id.tv_fax);
        layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
    }


    //添加浮层
    private void showOverlay() {
        // The marker and the camera use the same stored point, e.g. latitude 31.2 and longitude
        // 121.5 puts the marker there and lockView centres on it at zoom 15.
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        lockView();
        popupText = new TextView(this);
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setTextColor(Color.BLACK);
        // Item indices follow the array order, so 0 is the Baidu choice and 1 is the
        // com.autonavi.minimap choice, matching the switch below.
        mMapOptionView = new AlertView(null, null, "取消", null,
                new String[]{"使用百度地图导航", "使用高德地图导航"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The cancel position is not one of the two items and is ignored.
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
                // The listener is handed the sheet that fired, so only choices from this sheet
                // start navigation.
                if (o == mMapOptionView) {
                    switch (position) {
                        case 0:
                            launchBaiduMap();
                            break;
                        case 1:
                            launchGaoDeMap();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    /**
     * 请安装百度地图App：http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a
     */
    private void launchBaiduMap() {
        if (isAvilible(ContactUsActivity.this, "com.baidu.BaiduMap")) {
            try {
                // With F.latitude 31.23 and F.longitude 121.47 the origin becomes "31.23,121.47",
                // sent as latlng:31.23,121.47 with the label 我的位置; the destination is built the
                // same way from the stored fields.
                String origin = F.latitude + "," + F.longitude;
                String destination = latitude + "," + longitude;
                // Flags 0 parse the intent: URI form, giving an intent with scheme bdapp aimed at
                // the com.baidu.BaiduMap package.
                Intent i1 = Intent.parseUri("intent://map/direction?" +
                        "origin=latlng:" + origin + "|name:我的位置&" +
                        "destination=latlng:" + destination + "|name:终点&" +
                        "mode=driving&" +
                        "region=上海" + "&" +
                        "src=com.talsatix.dfssclub" +
                        "#Intent;" +
                        "scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;end", 0);
                startActivity(i1);  //启动调用

            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }


    /**
     * 请安装高德地图App：http://mobile.amap.com/
     */
    private void launchGaoDeMap() {
        LatLng latLng = new LatLng(latitude, longitude);
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                // Unlike the Baidu launch, only the destination goes into this URI, as lat and lon
                // values with dev=0, and no origin is sent.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例应用" + "&poiname=" + "我的目的地" + "&lat=" + latLng.latitude + "&lon=" + latLng.longitude + "&dev=" + 0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }


    //判断当前是否安装手机应用
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flags 0 ask for basic package info only; a null list leaves pName empty, so the method
        // returns false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        // Matching is exact and case-sensitive on the full package name.
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    //将目标位置移到屏幕中央并缩放
    private void lockView() {
        // Zoom 15.0 centred on the destination, animated rather than jumped to.
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15.0f);
        mBaiduMap.animateMapStatus(zoomTo);
    }

    private void setListener() {
        // Each of these views must exist in the layout, or findViewById returns null and the
        // listener call throws.
        int[] IDs = new int[]{R.id.company_profile_back, R.id.layout_navigation, R.id.text_phone, R.id.qr_code_summary};
        for (int id : IDs) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.layout_navigation:
                // mMapOptionView is built by showOverlay, so the tap does nothing until a
                // successful detail result has arrived.
                if (mMapOptionView != null) {
                    mMapOptionView.show();
                }
                break;
            case R.id.text_phone:
                showPhoneDialog();
                break;
            case R.id.qr_code_summary:
                switchActivity(QRCodeActivity.class, null);
                break;

        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_DRIVING_SCHOOL_DETAIL:
                // The detail request is keyed by F.drivingSchoolId; any other API is passed to
                // loadData without extra parameters.
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is ignored, leaving the views as the layout defines them.
        if (result == null) return;
        switch (api) {
            case GET_DRIVING_SCHOOL_DETAIL:
                ResultGetSchoolDetail detail = fromJson(result, ResultGetSchoolDetail.class);
                // On failure the method returns before touching any field, so coordinates, phone
                // and an earlier action sheet stay as they were.
                if (detail.isSuccess() == false) {
                    showToast(detail.getFriendlyMessage());
                    return;
                }
                // Coordinates are stored before showOverlay, which reads them for the marker and
                // the camera.
                latitude = detail.getData().getLatitude();
                longitude = detail.getData().getLongitude();
                tv_company_name.setText(detail.getData().getCompanyName());
                // Labels are prefixed even when the value is empty, e.g. a post code of "" still
                // sets "邮编：", and the visibility lines below then hide that row.
                tv_post_code.setText("邮编：" + detail.getData().getPostCode());
                tv_address.setText("地址：" + detail.getData().getAddress());
                tv_fax.setText("传真：" + detail.getData().getFax());
                phone = detail.getData().getContactPhone();
                text_phone.setText(phone);
                // Runs on every successful result, adding a marker and building a new action sheet
                // each time.
                showOverlay();
                tv_post_code.setVisibility(detail.getData().getPostCode() != null && !detail.getData().getPostCode().isEmpty() ? View.VISIBLE : View.GONE);
                tv_address.setVisibility(detail.getData().getAddress() != null && !detail.getData().getAddress().isEmpty() ? View.VISIBLE : View.GONE);
                tv_fax.setVisibility(detail.getData().getFax() != null && !detail.getData().getFax().isEmpty() ? View.VISIBLE : View.GONE);
                layout_phone.setVisibility(phone == null || phone.isEmpty() ? View.GONE : View.VISIBLE);
                break;
        }
    }


    private void showPhoneDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("确认拨打电话？");
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // The string equals Intent.ACTION_CALL, which places the call directly; if that is
                // refused with a SecurityException, the ACTION_DIAL fallback only opens the dialer
                // with the number filled in.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_contact_us;
    }
}
