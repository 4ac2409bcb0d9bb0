// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient (not served by any
// registry here). There is no positioning device or location service on this machine: the fix is
// the position that this machine's test data gives (see com.baidu.mapapi.LbsTestData: the setting
// lbs.location in assets/settings.properties). start() delivers one fix,
// later on the main thread, to the registered listeners; stop() ends delivery.
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.LbsTestData;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        final BDLocation fix = fix();
        LbsTestData.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }

    private BDLocation fix() {
        Properties p = LbsTestData.location(context);
        BDLocation loc = new BDLocation();
        loc.setLatitude(Double.parseDouble(p.getProperty("latitude")));
        loc.setLongitude(Double.parseDouble(p.getProperty("longitude")));
        loc.setRadius(Float.parseFloat(p.getProperty("radius", "0")));
        if (option.isNeedAddress()) {
            loc.setProvince(p.getProperty("province"));
            loc.setCity(p.getProperty("city"));
            loc.setAddrStr(p.getProperty("address"));
        }
        return loc;
    }
}
