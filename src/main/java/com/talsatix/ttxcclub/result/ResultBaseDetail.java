/*
 * Reply describing one located entry: name, address, phone, picture, a detail URL, a distance
 * string and coordinates. The getters are read-only, and the values stay as received.
 */
package com.talsatix.ttxcclub.result;

public class ResultBaseDetail extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String detailedURL;
        private String name;
        /**
         * A string as received; it is not computed from the coordinates below.
         */
        private String distance;
        private String address;
        private String pic;
        private String phone;
        /**
         * The coordinates are doubles that read 0.0 when absent, and 0.0 is also a valid
         * coordinate, so 0 cannot mark a missing position.
         */
        private double longitude;
        private double latitude;

        public String getDetailedURL() {
            return detailedURL;
        }

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        public String getPic() {
            return pic;
        }

        public String getPhone() {
            return phone;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
