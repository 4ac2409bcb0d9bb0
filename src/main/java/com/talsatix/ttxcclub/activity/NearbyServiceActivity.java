/*
 * Presents a menu of nearby-service categories: car wash, gas station, parking lot and dealer.
 * Each button opens NearbyServiceListCommonActivity with a POI keyword and a title in the bundle,
 * so one list screen serves every category. The back button leaves. initParams passes every
 * request straight to loadData, and disposeResult handles no API.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;

/**
 * 附近服务
 */

public class NearbyServiceActivity extends DataLoadActivity implements View.OnClickListener {

    private int merchantId;


    @Override
    protected void init() {
        // init only wires the click listeners; this screen makes no request of its own.
        setListen();
    }

    public void setListen(){
        // Each id must exist in the layout, otherwise findViewById returns null and the loop
        // throws.
        int[] listeners = new int[] {R.id.btn_back, R.id.nearby_cas_station,
                R.id.nearby_car_wash, R.id.nearby_cas_station, R.id.nearby_parking_lot, R.id.nearby_distributor };
        for (int id : listeners) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_nearby_service;
    }

    @Override
    protected void initParams(MParam p) {
        // No API gets extra parameters; every request goes to loadData unchanged.
        switch (p.getApi()) {

            default:
                break;
        }
        loadData(p);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result is ignored, and no API has a handler.
        if (result == null)
            return;
        switch (api) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A new bundle is built on every click; only the category cases fill it, with POI and
        // TITLE strings for the shared list screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.nearby_car_wash:
                bundle.putString("POI","洗车店");
                bundle.putString("TITLE","附近洗车店");
                switchActivity(NearbyServiceListCommonActivity.class, bundle);

                break;
            case R.id.nearby_cas_station:
                bundle.putString("POI","加油站");
                bundle.putString("TITLE","附近加油站");
                switchActivity(NearbyServiceListCommonActivity.class, bundle);
                break;

            case R.id.nearby_parking_lot:
                bundle.putString("POI","停车场");
                bundle.putString("TITLE","附近停车场");
                switchActivity(NearbyServiceListCommonActivity.class, bundle);
                break;
            case R.id.nearby_distributor:
                bundle.putString("POI","4s");
                bundle.putString("TITLE","附近经销商");
                switchActivity(NearbyServiceListCommonActivity.class, bundle);
                break;
            // Back leaves the screen, and the bundle built above is not used.
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
