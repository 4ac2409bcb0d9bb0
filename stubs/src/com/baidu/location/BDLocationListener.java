// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener (not served by any
// registry here): hears each position fix of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
