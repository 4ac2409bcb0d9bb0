/*
 * A Result whose data lists the stations near a position. Each Station holds a name, an
 * introduction, coordinates, two distance texts, its line name and a list of StationTime pairs.
 * Every nested class is Serializable too, because Java serialization needs each object reachable
 * from the one being written to be Serializable. A field of a type that is not Serializable would
 * make writing fail with NotSerializableException.
 */
package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.result.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_SCHOOLBUS_NEARESTLINE: bus stations near a position; passed on as the "nearestLine" extra. */
public class ResultGetSchoolBusNearestLine extends Result implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Starts empty, so getStations returns an empty list rather than null unless the field is
         * replaced.
         */
        private List<Station> stations = new ArrayList<>();

        public List<Station> getStations() {
            return stations;
        }

        public static class Station implements Serializable {
            private String station;
            private String introduction;
            /**
             * The coordinates are plain doubles that default to 0.0 when unset; 0.0, 0.0 is a real
             * position, so zero can't signal a missing location.
             */
            private double latitude;
            private double longitude;
            /**
             * Both distances are display text, not numbers, so they can't be compared or sorted
             * without parsing.
             */
            private String disdanceFromCurrLoc;
            private String distanceFromSchool;
            private String busLineName;
            /**
             * Starts empty, so a station with no times gives an empty list.
             */
            private List<StationTime> stationTimes = new ArrayList<>();

            public String getStation() {
                return station;
            }

            public String getIntroduction() {
                return introduction;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getDisdanceFromCurrLoc() {
                return disdanceFromCurrLoc;
            }

            public String getDistanceFromSchool() {
                return distanceFromSchool;
            }

            public String getBusLineName() {
                return busLineName;
            }

            public List<StationTime> getStationTimes() {
                return stationTimes;
            }
        }

        public static class StationTime implements Serializable {
            private String schooltime;
            private String arrivalTime;

            public String getSchooltime() {
                return schooltime;
            }

            public String getArrivalTime() {
                return arrivalTime;
            }
        }
    }
}
