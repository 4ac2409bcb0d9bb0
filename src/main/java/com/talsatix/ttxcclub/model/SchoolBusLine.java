package com.talsatix.ttxcclub.model;

import java.util.ArrayList;
import java.util.List;

/** A shuttle-bus line of GET_SCHOOL_BUS_LINES_EVA (with its stations), reviewed by its id. */
public class SchoolBusLine {
    private String lineName;
    private String schoolBusId;
    private List<Lines.Station> stations = new ArrayList<>();

    public String getLineName() {
        return lineName;
    }

    public String getSchoolBusId() {
        return schoolBusId;
    }

    public List<Lines.Station> getStations() {
        return stations;
    }
}
