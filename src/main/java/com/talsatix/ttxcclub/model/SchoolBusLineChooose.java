/*
 * A Serializable bus line choice with its id, line name and school id, all read-only.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 班车线路
 */
public class SchoolBusLineChooose implements Serializable {
    private String schoolBusId;
    private String lineName;
    private String drivingSchoolId;

    public String getSchoolBusId() {
        return schoolBusId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getDrivingSchoolId() {
        return drivingSchoolId;
    }

    /** The text a ChoiceBoxView wheel shows for this item. */
    @Override
    public String toString() {
        // Returns lineName unchanged, so a line with a null name shows as null.
        return lineName;
    }
}
