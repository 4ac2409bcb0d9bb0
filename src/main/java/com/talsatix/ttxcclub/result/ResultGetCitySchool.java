/*
 * Wraps the suggested school for a city in Data, read through getters only.
 */
package com.talsatix.ttxcclub.result;

/** SEFAULT_DRIVING_SCHOOL: the school suggested for the located city (empty name: none). */
public class ResultGetCitySchool extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String schoolName;
        /**
         * A boxed Long, so it can be null when no school is given; unboxing a null into a long
         * throws NullPointerException.
         */
        private Long drivingSchoolId;
        private String city;

        public String getSchoolName() {
            return schoolName;
        }

        public Long getDrivingSchoolId() {
            return drivingSchoolId;
        }

        public String getCity() {
            return city;
        }
    }
}
