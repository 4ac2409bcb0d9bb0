/*
 * Reply describing one coach: avatar, name, training base, tag, star rating, licence-type text, a
 * detail URL and a contact phone. It is read-only, and the values stay as received.
 */
package com.talsatix.ttxcclub.result;

public class ResultCoachDetail extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String name;
        private String trainingBaseName;
        private String tag;
        /**
         * A float, so fractional ratings such as 4.5 fit. It reads 0.0 when absent, the same value
         * as a real zero rating.
         */
        private float starCount;
        private String driverCarTypeDescribe;
        private String detailedURL;
        /**
         * Kept as a string, so leading zeros or separators survive as sent.
         */
        private String contactPhone;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getTrainingBaseName() {
            return trainingBaseName;
        }

        public String getTag() {
            return tag;
        }

        public float getStarCount() {
            return starCount;
        }

        public String getDriverCarTypeDescribe() {
            return driverCarTypeDescribe;
        }

        public String getDetailedURL() {
            return detailedURL;
        }

        public String getContactPhone() {
            return contactPhone;
        }
    }
}
