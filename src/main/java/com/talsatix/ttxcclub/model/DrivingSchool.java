package com.talsatix.ttxcclub.model;

/**
 * A driving school (DRIVING_SCHOOL_OPTIONS' drivingSchools).
 */
public class DrivingSchool {
    private long drivingSchoolId;
    private String schoolName;
    private String city;

    public long getDrivingSchoolId() {
        return drivingSchoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getCity() {
        return city;
    }

    /** What a picker wheel shows. */
    @Override
    public String toString() {
        return schoolName;
    }
}
