// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (not served by any
// registry here): how a LocationClient locates. The stand-in reads its fix from test data, so only
// isNeedAddress changes what it reports.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    private boolean needAddress;

    // The fix comes from test data, whatever the source, coordinate type, interval or mode asked.
    public void setOpenGps(boolean openGps) { }
    public void setCoorType(String coorType) { }
    public void setScanSpan(int scanSpan) { }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public boolean isNeedAddress() { return needAddress; }
    public void setLocationMode(LocationMode mode) { }
}
