/*
 * Holds the school's map coordinates as doubles plus its name, postcode, address, fax and phone as
 * strings, in a nested Data with getters only.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_DRIVING_SCHOOL_DETAIL: where and how to reach the school. */
public class ResultGetSchoolDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Coordinates default to 0.0, which is a real point on the map, so an unset location
         * cannot be told apart from one at 0,0.
         */
        private double latitude;
        private double longitude;
        private String companyName;
        private String postCode;
        private String address;
        private String fax;
        private String contactPhone;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getAddress() {
            return address;
        }

        public String getFax() {
            return fax;
        }

        public String getContactPhone() {
            return contactPhone;
        }
    }
}
