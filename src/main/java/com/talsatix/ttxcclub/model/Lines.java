package com.talsatix.ttxcclub.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One school-bus line of GET_SCHOOL_BUS_LINES: its name, id and stations (a picker shows the name). */
public class Lines implements Serializable {
    private String lineName;
    private String schoolBusId;
    private ArrayList<Station> stations = new ArrayList<>();

    public String getLineName() {
        return lineName;
    }

    public String getSchoolBusId() {
        return schoolBusId;
    }

    public List<Station> getStations() {
        return stations;
    }

    public String getPickerViewText() {
        return lineName;
    }

    /** A station of the line; passed on as the "BusStation" extra. */
    public static class Station implements Serializable {
        private String station;

        public String getStation() {
            return station;
        }
    }
}
