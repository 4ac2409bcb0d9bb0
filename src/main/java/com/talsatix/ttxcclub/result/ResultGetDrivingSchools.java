package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.DrivingSchool;

import java.util.ArrayList;

/**
 * Reply of DRIVING_SCHOOL_OPTIONS: the schools of a province/city (all when both are empty).
 */
public class ResultGetDrivingSchools extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<DrivingSchool> drivingSchools;

        public ArrayList<DrivingSchool> getDrivingSchools() {
            return drivingSchools;
        }
    }
}
