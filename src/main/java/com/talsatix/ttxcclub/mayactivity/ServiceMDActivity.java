/*
 * Shows a list of service stores fetched with API.GET_DOOR_SHOP_LIST, sending the device position
 * held in F. The user can open a store's details, call it, navigate to it or apply. Row callbacks
 * come through ServiceMDListAdapter. Applying checks login, then asks for enrollment orders, and
 * their result picks the next screen. Calling goes through a confirmation dialog. Navigating saves
 * the store's coordinates in the latitude and longitude fields and opens an action sheet, whose
 * choice launches a map app toward those fields, so they must be written before the sheet is
 * shown.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.adapter.ServiceMDListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultDoorShopList;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店服务
 */
public class ServiceMDActivity extends DataLoadActivity implements View.OnClickListener {

    private ListView listViewAll;//所有门店
    /**
     * Backing list for the adapter; disposeResult refills it in place, and the row callbacks index
     * it by the tapped position.
     */
    private List<ResultDoorShopList.DataBean.ItemsBean> lsHomeMayaData = new ArrayList<>();
    private ServiceMDListAdapter homeMayaListAdapter;
    private AlertView mMapOptionView;
    private ResultDoorShopList resultDoorShopList;
    /**
     * Destination of the last store whose navigation button was tapped; the route's starting point
     * comes from F instead.
     */
    private double longitude;//经度
    private double latitude;//纬度

    @Override
    protected void init() {
        initView();
        setListener();
        //门店信息
        loadData(API.GET_DOOR_SHOP_LIST, true);
    }

    private void initView() {
        listViewAll = (ListView) findViewById(R.id.list_home_all);
        homeMayaListAdapter = new ServiceMDListAdapter(this, lsHomeMayaData);
        listViewAll.setAdapter(homeMayaListAdapter);
        //设置适配器监听
        homeMayaListAdapter.setMyClickLisener(new ServiceMDListAdapter.MyClickLisener() {
            @Override
            public void applyClick(int position) {
                // A user who is not logged in goes straight to CarChooseActivity; otherwise the
                // enrollment-order result in disposeResult decides the next screen.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
            }

            @Override
            public void phoneClick(int position) {
                final String phone = lsHomeMayaData.get(position).getPhone();
                // A store without a phone number ignores the tap and opens no dialog.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                showPhoneDialog(phone);
            }

            @Override
            public void navigationClick(int position) {
                // Coordinates are saved before the sheet opens because both launch methods read
                // the destination from these fields rather than from the tapped position.
                latitude = lsHomeMayaData.get(position).getLatitude();
                longitude = lsHomeMayaData.get(position).getLongitude();
                mMapOptionView.show();
            }
        });
        listViewAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("aaa", "----------");
                Bundle bundle = new Bundle();
                // The id is converted to a string because ServiceMDDetailActivity reads it back
                // with getString("id").
                bundle.putString("id", lsHomeMayaData.get(position).getId() + "");
                bundle.putString("name", lsHomeMayaData.get(position).getName());
                switchActivity(ServiceMDDetailActivity.class, bundle);
            }
        });

        // Action sheet with a cancel entry and two navigation choices: position 0 launches Baidu
        // Maps and position 1 the second map app.
        mMapOptionView = new AlertView(null, null, "取消", null, new String[]{"使用百度地图导航", "使用高德地图导航"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The cancel entry returns before the switch, and the identity check ignores
                // clicks from any other view sharing this listener.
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
    }

    private void setListener() {
        int[] ids = new int[]{R.id.btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_btn:
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_DOOR_SHOP_LIST://门店列表
                // Alongside the fixed model and school values, the device's current coordinates
                // from F are sent with the list request.
                param.addParam("modelType", 1);
                param.addParam("schoolID", 1);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String resultJson) {
        if (resultJson == null) {
            return;
        }
        switch (api) {
            case GET_DOOR_SHOP_LIST://门店列表
                resultDoorShopList = fromJson(resultJson, ResultDoorShopList.class);
                if (!resultDoorShopList.isSuccess()) {
                    showToast(resultDoorShopList.getFriendlyMessage());
                    return;
                }
                // A missing or empty list still falls through after the toast: the list is cleared
                // and the adapter refreshed, so rows from an earlier load disappear.
                if (resultDoorShopList.getData() == null || resultDoorShopList.getData().getItems() == null || resultDoorShopList.getData().getItems().size() == 0) {
                    showToast("暂无数据");
                }
                lsHomeMayaData.clear();
                if (resultDoorShopList.getData() != null && resultDoorShopList.getData().getItems() != null) {
                    lsHomeMayaData.addAll(resultDoorShopList.getData().getItems());
                }
                homeMayaListAdapter.notifyDataSetChanged();
                break;
            case GET_ENROLLMENTORDERS://获取报名订单
                EnrollmentOrders enrollmentOrders = fromJson(resultJson, EnrollmentOrders.class);
                // An empty enrollment history sends the user to CarChooseActivity; any history
                // opens the orders list.
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    switchActivity(EnrollmentOrdersActivity.class, null);
                }
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service_md;
    }

    /**
     * 显示拨打电话对话框
     */
    private void showPhoneDialog(final String phone) {
        CustomAlertDialog dialog = new CustomAlertDialog(ServiceMDActivity.this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView tvContent = new TextView(this);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(16);
        tvContent.setText("确认拨打" + phone + "？");
        tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tvContent);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // As in the remote-exam screen, a denied call permission makes startActivity throw
                // SecurityException, and ACTION_DIAL then only opens the dialer prefilled.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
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

    //导航百度地图
    private void launchBaiduMap() {
        if (isAvilible(ServiceMDActivity.this, "com.baidu.BaiduMap")) {
            try {
                String latLng1 = F.latitude + "," + F.longitude;
                String latLng2 = latitude + "," + longitude;
                Intent intent = Intent.parseUri("intent://map/direction?" +
                        "origin=latlng:" + latLng1 + "|name:我的位置&" +                   //起点
                        "destination=latlng:" + latLng2 + "|name:终点&" +  //终点
                        "mode=driving&" +           //导航路线方式
                        "region=上海&" +
                        "src=com.example.app#" +
                        "Intent;" +
                        "scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;" +
                        "end", 0);
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            // Without the app installed, the user gets a toast and a browser page for it instead
            // of navigation.
            showToast("请安装百度地图后查看！");
            Uri uriws = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent intent = new Intent(Intent.ACTION_VIEW, uriws);
            startActivity(intent);
        }
    }

    //导航高德地图
    private void launchGaoDeMap() {
        // The destination goes into the URI as separate lat and lon parameters; Intent.getIntent
        // parses the string, and a parse failure only prints the stack trace.
        LatLng latLng2 = new LatLng(latitude, longitude);
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例应用" +
                        "&poiname=" + "我的目的地" +
                        "&lat=" + latLng2.latitude +
                        "&lon=" + latLng2.longitude + "&dev=" + 0);
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {//未安装
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Copies every installed package name into a list and tests membership, so the result is true
     * only on an exact package-name match. The cost grows with the number of installed apps, and a
     * null package list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
