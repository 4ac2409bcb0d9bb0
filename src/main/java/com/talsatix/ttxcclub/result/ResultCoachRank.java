/*
 * Reply carrying one page of a coach ranking: page and totalPage ints plus an items list of coach
 * entries. Each ItemsBean matches the coach-detail fields but adds a long userId and has no detail
 * URL. The items list has no default and can be null.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

public class ResultCoachRank extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * page and totalPage are ints that read 0 when absent, so a reply without them looks like
         * page 0 of 0.
         */
        private int page;
        private int totalPage;
        private List<ItemsBean> items;

        public int getPage() {
            return page;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * A long, so ids beyond the int range fit; it reads 0 when absent.
             */
            private long userId;
            private String avatar;
            private String name;
            private String trainingBaseName;
            private String tag;
            /**
             * A float rating that reads 0.0 when absent.
             */
            private float starCount;
            private String driverCarTypeDescribe;
            private String contactPhone;

            public long getUserId() {
                return userId;
            }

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

            public String getContactPhone() {
                return contactPhone;
            }
        }
    }
}
