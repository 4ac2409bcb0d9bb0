/*
 * Holds one page of point log entries and the takenId for the next; each entry has a remark, its
 * created time, an int point value and an expiredTime string. All levels have setters, and lists
 * are passed by reference.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_POINTSHOP_POINT_LOG_LIST: a page of point changes. */
public class ResultGetPointShopPointLogList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * takenId comes back exactly as given; sending it with the next request is the caller's
         * job, as nothing here tracks it.
         */
        private String takenId;
        private List<Items> items;

        public String getTakenId() {
            return takenId;
        }

        public void setTakenId(String takenId) {
            this.takenId = takenId;
        }

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public static class Items {
            private String remark;
            private String created;
            /**
             * point is an int, unlike the double balance of the point balance reply, so a single
             * entry cannot carry a fraction.
             */
            private int point;
            /**
             * expiredTime and created are plain strings, and no date parsing is done on them.
             */
            private String expiredTime;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public String getExpiredTime() {
                return expiredTime;
            }

            public void setExpiredTime(String expiredTime) {
                this.expiredTime = expiredTime;
            }
        }
    }
}
