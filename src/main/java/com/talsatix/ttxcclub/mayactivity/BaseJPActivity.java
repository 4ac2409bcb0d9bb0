/*
 * Shows a server-fetched list of shops in which each row can apply, call or navigate. init builds
 * the views and then requests the list. disposeResult handles each response by its API, and
 * initParams adds the list request's parameters before sending. Applying either opens
 * CarChooseActivity when not logged in or fetches enrollment orders, and that result picks
 * CarChooseActivity or EnrollmentOrdersActivity. Navigating stores the row's coordinates, then an
 * action sheet launches the Baidu or AMap app, or opens a download page in the browser when the
 * app is missing.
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
import com.talsatix.ttxcclub.adapter.HomeMayaListAdapter;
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

public class BaseJPActivity extends DataLoadActivity implements View.OnClickListener {
    private ResultDoorShopList resultDoorShopList;
    /**
     * The backing list the adapter was built with; it is cleared and refilled in place so the
     * adapter keeps seeing the same list.
     */
    private List<ResultDoorShopList.DataBean.ItemsBean> lsHomeMayaData = new ArrayList<>();
    private ListView listViewAll;
    private HomeMayaListAdapter homeMayaListAdapter;
    private AlertView mMapOptionView;
    /**
     * Destination of the last row whose navigate button was pressed; written before the map sheet
     * opens and read by both launch methods.
     */
    private double latitude, longitude;


    @Override
    protected void init() {
        initView();
        setListener();
        // The response is handled in disposeResult under GET_DOOR_SHOP_LIST.
        loadData(API.GET_DOOR_SHOP_LIST, true);

    }

    private void initView() {
        listViewAll = findViewById(R.id.list_home_all);
        homeMayaListAdapter = new HomeMayaListAdapter(BaseJPActivity.this, lsHomeMayaData);
        listViewAll.setAdapter(homeMayaListAdapter);
        homeMayaListAdapter.setMyClickLisener(new HomeMayaListAdapter.MyClickLisener() {
            @Override
            public void applyClick(final int position) {
                // The same login branch as the iv_btn case in onClick; the row position is not
                // used.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
            }

            @Override
            public void phoneClick(int position) {
                final String phone = lsHomeMayaData.get(position).getPhone();
                // A row without a phone number does nothing when its call button is tapped.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                showPhoneDialog(phone);
            }

            @Override
            public void navigationClick(int position) {

                // The coordinates are kept in fields because the sheet's callback receives only
                // the chosen option's position.
                latitude = lsHomeMayaData.get(position).getLatitude();
                longitude = lsHomeMayaData.get(position).getLongitude();
                // mMapOptionView is assigned later in initView, but before any row click can run,
                // so it is set by the time this line executes.
                mMapOptionView.show();
            }
        });

        listViewAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("aaa", "----------");
                Bundle mBundle = new Bundle();
                // The numeric id is turned into a string, matching the getString("id") read in
                // BaseDetailActivity.
                mBundle.putString("id", lsHomeMayaData.get(position).getId() + "");
                switchActivity(BaseDetailActivity.class, mBundle);
            }
        });

        mMapOptionView = new AlertView(null, null, "取消", null, new String[]{"使用百度地图导航", "使用高德地图导航"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Cancel closes without action. The remaining positions follow the option array,
                // so 0 is the first entry and 1 the second.
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
                // Reacts only to callbacks coming from this sheet.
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
        for (int id : new int[]{R.id.btn_back}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Same login check as the row's apply button.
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
    protected int getLayoutResID() {
        return R.layout.activity_base_jp;
    }


    @Override
    protected void initParams(MParam param) {
        // Only GET_DOOR_SHOP_LIST gets extra parameters; any other API, such as
        // GET_ENROLLMENTORDERS, is sent with the param as it arrives.
        switch (param.getApi()) {
            case GET_DOOR_SHOP_LIST:
                param.addParam("modelType", 2);
                param.addParam("schoolID", 1);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                break;
        }
        // Sends the request for every API once its parameters are added.
        loadData(param);
    }


    @Override
    protected void disposeResult(API api, String json) {
        // A null response is ignored for all APIs.
        if (json == null)
            return;
        switch (api) {
            case GET_DOOR_SHOP_LIST:
                resultDoorShopList = fromJson(json, ResultDoorShopList.class);
                if (!resultDoorShopList.isSuccess()) {
                    showToast(resultDoorShopList.getFriendlyMessage());
                } else {
                    // An empty result shows a toast but still falls through to clear the list, so
                    // stale rows vanish.
                    if (resultDoorShopList.getData() == null || resultDoorShopList.getData().getItems() == null || resultDoorShopList.getData().getItems().size() == 0) {
                        showToast("暂无数据");
                    }
                    // Clearing before addAll means each response replaces the rows rather than
                    // appending to them.
                    lsHomeMayaData.clear();
                    if (resultDoorShopList.getData() != null && resultDoorShopList.getData().getItems() != null) {
                        lsHomeMayaData.addAll(resultDoorShopList.getData().getItems());
                    }
                    homeMayaListAdapter.notifyDataSetChanged();

                }
                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(json, EnrollmentOrders.class);
                // An empty history goes to CarChooseActivity; otherwise the whole parsed object is
                // passed on as a Serializable extra.
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentOrders", enrollmentOrders);
                    switchActivity(EnrollmentOrdersActivity.class, bundle);
                }
                break;

        }
    }

    /**
     * 显示拨打电话的提示
     */
    private void showPhoneDialog(final String phone) {
        // The right (ok) button places the call; the left (cancel) button does nothing.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);

        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("确认拨打" + phone + "？");

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(param);

        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // ACTION_CALL needs the call permission. If it throws SecurityException,
                // ACTION_DIAL opens the dialer with the number filled in instead.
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

    /**
     * 调用百度地图导航
     */
    private void launchBaiduMap() {
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            try {
                // Both points use "lat,lng" form; for example, a stored latitude 31.2 and
                // longitude 121.5 give a destination of "31.2,121.5".
                String origin = F.latitude + "," + F.longitude;
                String dest = latitude + "," + longitude;
                // With flags 0, parseUri reads the intent: URI, and its fragment names the scheme
                // and the target package.
                Intent intent = Intent.parseUri("intent://map/direction?" +
                        "origin=latlng:" + origin + "|name:" + "我的位置" +
                        "&destination=latlng:" + dest + "|name:" + "终点" +
                        "&mode=driving" +
                        "&region=" + "上海" +
                        "&src=" + "com.example.drivingclub" +
                        "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);

                startActivity(intent);
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, and no screen opens.
                Log.e("intent", e.getMessage());
            }
        } else {
            // When the app is missing, a toast is shown and its download page opens in a browser.
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 调用高德地图导航
     */
    private void launchGaoDeMap() {
        // Wraps the stored coordinates; its latitude and longitude fields go into the query
        // string.
        LatLng latlngDesk = new LatLng(latitude, longitude);
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例驾校" + "&poiname=" + "我的目的地" +
                        "&lat=" + latlngDesk.latitude + "&lon=" + latlngDesk.longitude + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // Same fallback as the Baidu case: a toast, then the web page in a browser.
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    /**
     * 判断手机中是否安装了指定包名的应用
     */
    private boolean isAvilible(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info only; the loop below collects just the package names.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();

        // A null list leaves packageNames empty, so contains returns false and the caller takes
        // the not-installed branch.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                packageNames.add(pn);
            }
        }
        return packageNames.contains(packagename);
    }
}
