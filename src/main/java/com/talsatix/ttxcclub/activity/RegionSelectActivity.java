/*
 * Lets the user drill down from a province to a city and, when the caller asks for it, to a
 * district, then hands the chosen names back as an activity result. init requests the province
 * list. A province tap stores its id and requests cities, and the city result fills the city list
 * and opens the first drawer. A city tap either requests districts, which are shown in the second
 * drawer, or finishes at once. The ids picked by taps are kept in fields that initParams attaches
 * as class_id to the next request, so each id must be set before its loadData call.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.GeoCityAdapter;
import com.talsatix.ttxcclub.adapter.GeoDistrictAdapter;
import com.talsatix.ttxcclub.adapter.GeoProvinceAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetGeoDistrict;
import com.galdavo.smallvideorecord2.Log;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectActivity extends DataLoadActivity implements DrawerLayout.DrawerListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private DrawerLayout mDrawerLayout;
    private FrameLayout dl_menu;
    private FrameLayout dl_menu2;


    private GeoProvinceAdapter geoProvinceAdapter;
    private GeoCityAdapter geoCityAdapter;
    private GeoDistrictAdapter geoDistrictAdapter;

    /**
     * Backing lists for the three adapters. disposeResult refills them in place with clear and
     * addAll and then notifies the adapter, so an empty server list simply empties the view and a
     * reload never duplicates rows.
     */
    private List<ResultGetGeoDistrict.DataBean> provinces = new ArrayList<>();
    private List<ResultGetGeoDistrict.DataBean> cities = new ArrayList<>();
    private List<ResultGetGeoDistrict.DataBean> districts = new ArrayList<>();

    private ListView lvProvince;
    private ListView lvCity;
    private ListView lvDistrict;

    /**
     * provinceName and cityName are set on taps and returned with the result; provinceId is the
     * parent id sent with GEO_CITIES.
     */
    private String provinceName;
    private String provinceId;

    private String cityName;

    private String cityId;

    /**
     * Read from the launching intent. It is false when there are no extras or no such key, and
     * then a city tap ends the selection with an empty district name.
     */
    private boolean isShowDistrict = false;

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GEO_PROVINCES, true);

        // Read after the province request starts. It is only consulted on a city tap, which needs
        // the city list first, so this order does no harm.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            isShowDistrict = extras.getBoolean("isShowDistrict");
        }

    }

    private void initView() {
        mDrawerLayout = findViewById(R.id.drawerlayout);
        // Drawers stay locked shut until city data arrives, so the user cannot swipe open an empty
        // city panel before choosing a province.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dl_menu = findViewById(R.id.dl_menu);
        dl_menu2 = findViewById(R.id.dl_menu_2);

        // Fresh province and city lists are created here and given to their adapters, replacing
        // the ones from the field initializers; districts keeps its initializer list.
        provinces = new ArrayList<>();
        lvProvince = findViewById(R.id.region_select_lv_province);
        geoProvinceAdapter = new GeoProvinceAdapter(this, provinces);
        lvProvince.setAdapter(geoProvinceAdapter);

        cities = new ArrayList<>();
        lvCity = findViewById(R.id.region_select_lv_city);
        geoCityAdapter = new GeoCityAdapter(this, cities);
        lvCity.setAdapter(geoCityAdapter);

        lvDistrict = findViewById(R.id.region_select_lv_district);
        geoDistrictAdapter = new GeoDistrictAdapter(this, districts);
        lvDistrict.setAdapter(geoDistrictAdapter);
    }

    private void setListener() {
        for (int id : new int[]{R.id.region_select_btn_back}) {
            findViewById(id).setOnClickListener(this);
        }
        lvProvince.setOnItemClickListener(this);
        lvCity.setOnItemClickListener(this);
        lvDistrict.setOnItemClickListener(this);
        mDrawerLayout.setDrawerListener(this);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing the city drawer also closes any other open drawer, so the district panel is not
        // left open on its own once the city panel has gone.
        if (drawerView == dl_menu) {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        //响应点击事件
        switch (v.getId()) {
            case R.id.region_select_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GEO_PROVINCES:
                // The province listing is requested with mustHaveBranchSchool set to false.
                mParam.addParam("mustHaveBranchSchool", false);
                break;
            case GEO_CITIES:
                mParam.addParam("class_id", provinceId);
                break;
            case GET_DISTRICT:
                // cityId holds the selected city's class_id, which is the parent id for the
                // district list.
                mParam.addParam("class_id", cityId);
            default:
                break;
        }
        // The request is sent only after its API-specific parameters have been added.
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is ignored and leaves lists and drawers as they were; a result whose
        // isSuccess is false is also dropped without any message.
        if (result == null) {
            return;
        }

        switch (api) {
            case GEO_PROVINCES:
                ResultGetGeoDistrict provinceResult = fromJson(result, ResultGetGeoDistrict.class);
                if (!provinceResult.isSuccess()) {
                    return;
                }
                provinces.clear();
                provinces.addAll(provinceResult.getData());
                geoProvinceAdapter.notifyDataSetChanged();
                break;
            case GEO_CITIES:
                ResultGetGeoDistrict cityResult = fromJson(result, ResultGetGeoDistrict.class);
                if (!cityResult.isSuccess()) {
                    return;
                }
                Log.e("log", cityResult.getData().size() + "");
                cities.clear();
                cities.addAll(cityResult.getData());
                geoCityAdapter.notifyDataSetChanged();
                // The drawer must be unlocked before openDrawer, because initView locked it
                // closed.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                mDrawerLayout.openDrawer(dl_menu);
                break;
            case GET_DISTRICT:
                ResultGetGeoDistrict districtResult = fromJson(result, ResultGetGeoDistrict.class);
                if (!districtResult.isSuccess()) {
                    return;
                }
                districts.clear();
                districts.addAll(districtResult.getData());
                geoDistrictAdapter.notifyDataSetChanged();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // The district panel opens as the second drawer, over the city drawer.
                mDrawerLayout.openDrawer(dl_menu2);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_region_select;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == lvProvince) {
            // position indexes the list behind the tapped ListView, so tapping the third province
            // row gives provinces.get(2), whose class_id becomes provinceId.
            ResultGetGeoDistrict.DataBean data = provinces.get(position);
            provinceName = data.getClass_name();
            // class_id is turned into a String by concatenating it with an empty string.
            provinceId = data.getClass_id() + "";
            loadData(API.GEO_CITIES, true);
        } else if (parent == lvCity) {
            // With isShowDistrict false, a city tap completes the selection; otherwise it starts
            // the district request and waits for a district tap.
            if (isShowDistrict) {
                ResultGetGeoDistrict.DataBean data = cities.get(position);
                // The city's id is the parent id sent with GET_DISTRICT.
                cityId = data.getClass_id() + "";
                cityName = data.getClass_name();
                loadData(API.GET_DISTRICT, true);
            } else {
                ResultGetGeoDistrict.DataBean data = cities.get(position);
                cityName = data.getClass_name();
                mDrawerLayout.closeDrawers();
                Intent intent = new Intent();
                intent.putExtra("province_name", provinceName);
                intent.putExtra("city_name", cityName);
                // Callers always get all three keys; district_name is empty when no district step
                // was shown.
                intent.putExtra("district_name", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (parent == lvDistrict) {
            // Only the district's name is passed back; its id is not kept.
            ResultGetGeoDistrict.DataBean data = districts.get(position);
            mDrawerLayout.closeDrawers();

            Intent intent = new Intent();
            intent.putExtra("province_name", provinceName);
            intent.putExtra("city_name", cityName);
            intent.putExtra("district_name", data.getClass_name());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
