/*
 * Holds the detail of one entry: an avatar, a name, a tag, a link to a longer description and a
 * contact phone, all as read-only strings.
 */
package com.talsatix.ttxcclub.result;

public class ResultMDTeamDetail extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String name;
        private String tag;
        /**
         * The one field that the list reply's rows lack; those rows in turn carry a userId that
         * this detail does not.
         */
        private String detailedURL;
        private String contactPhone;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getDetailedURL() {
            return detailedURL;
        }

        public String getContactPhone() {
            return contactPhone;
        }
    }
}
