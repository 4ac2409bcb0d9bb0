// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.busline.BusLineResult (not served by
// any registry here): a bus line with its stations in order and its service hours.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Date;
import java.util.List;

public class BusLineResult extends SearchResult {
    private String busLineName;
    private String uid;
    private Date startTime;
    private Date endTime;
    private List<BusStation> stations;

    public String getBusLineName() { return busLineName; }
    void setBusLineName(String busLineName) { this.busLineName = busLineName; }
    public String getUid() { return uid; }
    void setUid(String uid) { this.uid = uid; }
    public Date getStartTime() { return startTime; }
    void setStartTime(Date startTime) { this.startTime = startTime; }
    public Date getEndTime() { return endTime; }
    void setEndTime(Date endTime) { this.endTime = endTime; }
    public List<BusStation> getStations() { return stations; }
    void setStations(List<BusStation> stations) { this.stations = stations; }

    public static class BusStation extends RouteNode {
    }
}
