/*
 * Shows a list of points of interest that match a keyword from the launching intent within 10 km
 * of a location, and lets the user call one, navigate to it, or open a detail screen for it. init
 * reads the extras, builds the views and search objects, starts a nearby search at the position
 * stored in F, and then wires the listeners. Results arrive in poiListener, which refills the
 * shared list behind NearbyServiceAdapter and starts one reverse-geocode per entry to replace its
 * address. Picking another address through AddressSearchListCommonActivity (request code 24)
 * reruns the search there.
 */
package com.talsatix.ttxcclub.activity;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.NearbyServiceAdapter;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.result.PoiSearchResults;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class NearbyServiceListCommonActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PoiSearch mPoiSearch = null;
    private GeoCoder geoCoder;
    //sug建议搜索
    private SuggestionSearch mSuggestionSearch = null;
    private TextView tvAddress;
    //还回地址的纬度
    private Double mLatitude;
    //还回地址的经度
    private Double mLongitude;
    //检索条件
    private PoiNearbySearchOption poiCitySearchOption = null;
    /**
     * Backing list handed to NearbyServiceAdapter in initView; every search clears and refills
     * this same instance, then notifies the adapter.
     */
    private List<PoiSearchResults> list = new ArrayList<>();

    /**
     * Coordinates of the entry whose address was last tapped; onAddressClick sets them before
     * showing the map sheet, and both map launchers read them as the destination.
     */
    private Double longitude;
    private Double latitude;

    private LinearLayout layout_show, layout_no_data;
    private TextView tv_title;
    private String title; //标题

    //地图附近服务附加参数
    private String poi;

    private NearbyServiceAdapter adapter = null;
    private View view;
    private ListView poi_lv;
    private AlertView mMapOptionView;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        // Runs after initView because it needs tvAddress, mPoiSearch and adapter; setListener
        // comes last because it reads poi_lv and adapter.
        latlngToAddress();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, title and poi stay null, so the title text is empty and the search
        // keyword is null.
        if (extras == null) return;
        title = extras.getString("TITLE");
        poi = extras.getString("POI");
    }

    private void setListener() {
        int[] res = new int[]{R.id.btn_back, R.id.tv_selected_address};
        for (int i : res) {
            findViewById(i).setOnClickListener(this);
        }
        poi_lv.setOnItemClickListener(this);
        adapter.setmOnItemClickListener(new NearbyServiceAdapter.OnViewItemClickListener() {

            @Override
            public void onPhoneClick(int position) {
                // A phone string longer than 11 characters is cut to its first 11; for example a
                // 20-character value keeps only characters 0 to 10.
                String s = list.get(position).getmPhone().length() > 11 ? list.get(position).getmPhone().substring(0, 11)
                        : list.get(position).getmPhone();
                showPhoneDialog(s);
            }

            @Override
            public void onAddressClick(int position) {
                // These are stored so that the launcher chosen from the sheet knows the
                // destination.
                longitude = list.get(position).getMlongitude();
                latitude = list.get(position).getMlatitude();
                mMapOptionView.show();
            }
        });
    }


    private void showPhoneDialog(String Str) {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(Str);
        //布局属性
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // ACTION_CALL needs the call-phone permission; when it is denied, startActivity
                // throws SecurityException and the dialer opens with the number filled in instead.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Str));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Str)));
                }
            }
        });
        dialog.show();
    }

    /**
     * poi检索的对象
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        /**
         * poi的名称和地址
         */
        private String poiname;
        private String poiadd;
        /**
         * 百度API提供的电话号码
         */
        private String phoneNum;

        /**
         * poi搜索结果回调
         */
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null result or RESULT_NOT_FOUND empties the list and shows the no-data layout
            // instead of keeping old entries.
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                list.clear();
                adapter.notifyDataSetChanged();
                layout_no_data.setVisibility(View.VISIBLE);
                return;
            }
            if (poiResult.getAllPoi() == null) {
                list.clear();
                adapter.notifyDataSetChanged();
                layout_no_data.setVisibility(View.VISIBLE);
                return;
            } else {
                layout_no_data.setVisibility(View.GONE);
                list.clear();
                // Each POI that has a location becomes one entry, first with the address from the
                // search; reverse geocoding may later swap in a fuller address.
                for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                    poiname = poiResult.getAllPoi().get(i).name;
                    phoneNum = poiResult.getAllPoi().get(i).phoneNum;
                    poiadd = poiResult.getAllPoi().get(i).address;
                    LatLng googleLatLng = poiResult.getAllPoi().get(i).location;
                    if (googleLatLng != null) {
                        final Double lat = googleLatLng.latitude;
                        final Double lng = googleLatLng.longitude;
                        // Final copies for the callback, because poiname and phoneNum are listener
                        // fields that the next loop iteration overwrites.
                        final String name = poiname;
                        final String phone = phoneNum;
                        final PoiSearchResults poiResults = new PoiSearchResults(poiname, poiadd, lat, lng, phoneNum);
                        /**
                         * 反地理编码查询
                         */
                        final GeoCoder mSearch = GeoCoder.newInstance();
                        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                        reverseGeoCodeOption.location(googleLatLng);
                        mSearch.reverseGeoCode(reverseGeoCodeOption);
                        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult geocodeResult) {

                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                                mSearch.destroy();
                                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) return;
                                // Finds the entry added below; when indexOf finds no match, for
                                // example after a newer search cleared the list, the late address
                                // is dropped.
                                int index = list.indexOf(poiResults);
                                if (index < 0) return;
                                // Entries are replaced rather than mutated, keeping name,
                                // coordinates and phone and changing only the address.
                                list.set(index, new PoiSearchResults(name, result.getAddress(), lat, lng, phone));
                                adapter.notifyDataSetChanged();
                            }
                        });
                        list.add(poiResults);
                        System.out.println(list.toString());
                    } else {
                        // A POI without a location is skipped.
                        adapter.notifyDataSetChanged();
                    }
                }
                adapter.notifyDataSetChanged();
                // The adapter is reattached after each result set even though it is the same
                // instance built in initView.
                poi_lv.setAdapter(adapter);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        adapter = new NearbyServiceAdapter(this, list);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        //建议查询
        mSuggestionSearch = SuggestionSearch.newInstance();
        poi_lv = (ListView) findViewById(R.id.addre_poi);

        // Sheet item 0 launches Baidu navigation and item 1 launches launchGaoDeMap; cancel and
        // clicks from any other view do nothing.
        mMapOptionView = new AlertView(null, null, "取消", null, new String[]{"使用百度地图导航", "使用高德地图导航"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) return;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selected_address://跳转选择地址
                // Request code 24 must match the check in onActivityResult.
                switchActivityForResult(AddressSearchListCommonActivity.class, 24, null);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 24 is handled; the extras use the keys "long",
        // "wei" and "address", the same keys onItemClick sends to the detail screen.
        if (resultCode == RESULT_OK && requestCode == 24) {
            mLongitude = data.getExtras().getDouble("long");
            mLatitude = data.getExtras().getDouble("wei");
            String address = data.getExtras().getString("address");
            tvAddress.setText(address == null ? "" : address);
            // Bundle.getDouble returns 0.0 for a missing key, so a result whose latitude or
            // longitude is exactly 0.0 triggers no new search, though the address text still
            // updates.
            if (mLatitude != 0.0 && mLongitude != 0.0) {
                LatLng myLatLng = new LatLng(mLatitude, mLongitude);
                initData(myLatLng);
            }
        }
    }

    private void latlngToAddress() {
        // Starts from the position and location text kept in F, so the first list is centred
        // there.
        LatLng myLatLng = new LatLng(F.latitude, F.longitude);
        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(F.location);

        initData(myLatLng);
    }

    //定位城市的周边
    private void initData(LatLng myLatLng) {
        // The radius is 10000 meters around the point, with the intent's POI keyword; the list is
        // cleared at once and poiListener fills it later.
        poiCitySearchOption = new PoiNearbySearchOption().location(myLatLng).keyword(poi).radius(10000);
        mPoiSearch.searchNearby(poiCitySearchOption);
        list.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 释放检索实例
     */
    @Override
    public void onDestroy() {
        // The PoiSearch and SuggestionSearch instances are released before super.onDestroy.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Sends the tapped entry's coordinates, address and name to NearbyCircuitDiagramActivity
        // under the same keys used for address results.
        bundle.putDouble("long", list.get(position).getMlongitude());
        bundle.putDouble("wei", list.get(position).getMlatitude());
        bundle.putString("address", list.get(position).getMaddress());
        bundle.putString("name", list.get(position).getMname());
        switchActivity(NearbyCircuitDiagramActivity.class, bundle);

    }

    private void launchBaiduMap() {
        // Checks for the Baidu map app by exact package name before building its intent; otherwise
        // the browser opens a download page.
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            try {
                // The origin is the stored position in F and the destination is the tapped entry,
                // both formatted as "lat,lng".
                String startLocation = F.latitude + "," + F.longitude;
                String endLocation = latitude + "," + longitude;
                // parseUri with flags 0 turns the intent: URI into an Intent for the bdapp scheme
                // aimed at the given package, with driving mode.
                Intent intent = Intent.parseUri("intent://map/direction?" +
                        "origin=latlng:" + startLocation + "|name:我的位置" + // 起点
                        "&destination=latlng:" + endLocation + "|name:终点&mode=driving&region=上海" +
                        "&src=com.talsatix.dfssclub#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                startActivity(intent); // 启动调用
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, so nothing is shown to the user.
                Log.e("intent", e.getMessage());
            }
        } else {
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void launchGaoDeMap() {
        // Built from the coordinates set in onAddressClick; the coordinates go into the URI
        // unchanged, with no conversion.
        LatLng Dart = new LatLng(latitude, longitude);
        // Uses the application context only to reach the package manager.
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例应用&poiname=我的目的地&lat=" + Dart.latitude + "&lon=" + Dart.longitude + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                // A URI parse failure only prints the stack trace, so no navigation starts.
                e.printStackTrace();
            }
        } else {
            // When the app is missing, a toast is shown and its mobile web page opens in the
            // browser.
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Collects every installed package name, so the check costs one pass over all
            // installed packages on each launch.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    @Override
    protected int getLayoutResID() {
        // Layout read by the base class; it must contain every id looked up in initView and
        // setListener.
        return R.layout.activity_nearby_service_list_common_list;
    }
}
