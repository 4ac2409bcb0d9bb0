package com.talsatix.ttxcclub.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * A screen that asks for one location fix (Baidu location, as MainActivity does) and hands it to
 * onReceiveLoc. Subclasses call initLocation() and override onReceiveLoc.
 */
public abstract class GetLocationActivity extends DataLoadActivity implements BDLocationListener {
    private LocationClient mLocClient;

    protected void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        // One fix is enough: the client stops after the first one.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        onReceiveLoc(location);
    }

    /** The fix received; subclasses keep what they need of it. */
    protected void onReceiveLoc(BDLocation location) {
    }

    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }
}
