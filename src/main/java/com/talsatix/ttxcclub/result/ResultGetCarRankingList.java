/*
 * Holds one page of a sales ranking: Data carries the takenId cursor for the next page, a display
 * text for the ranking period, and a list of Items, one car each. Every class has setters as well
 * as getters, so pages can be built or merged in code. All item values are strings, so formatting
 * is left to whoever fills them.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_AUTOSVC_AUTOSALES_RANKINGLIST: a page of the car sales ranking. */
public class ResultGetCarRankingList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The cursor to send back when asking for the following page.
         */
        private String takenId;
        /**
         * Shown as received; no date is parsed from it.
         */
        private String salesRankingTimeTxt;
        private List<Items> items;

        public String getTakenId() {
            return takenId;
        }

        public void setTakenId(String takenId) {
            this.takenId = takenId;
        }

        public String getSalesRankingTimeTxt() {
            return salesRankingTimeTxt;
        }

        public void setSalesRankingTimeTxt(String salesRankingTimeTxt) {
            this.salesRankingTimeTxt = salesRankingTimeTxt;
        }

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public static class Items {
            /**
             * A String, not a number, so ids are compared as text.
             */
            private String autoId;
            private String autoName;
            private String priceRange;
            /**
             * Both sales fields are strings, so formatted amounts pass through without numeric
             * parsing; sorting on them here would be lexical.
             */
            private String salesAmount;
            private String salesAmountFrom;
            private String coverImg;

            public String getAutoId() {
                return autoId;
            }

            public void setAutoId(String autoId) {
                this.autoId = autoId;
            }

            public String getAutoName() {
                return autoName;
            }

            public void setAutoName(String autoName) {
                this.autoName = autoName;
            }

            public String getPriceRange() {
                return priceRange;
            }

            public void setPriceRange(String priceRange) {
                this.priceRange = priceRange;
            }

            public String getSalesAmount() {
                return salesAmount;
            }

            public void setSalesAmount(String salesAmount) {
                this.salesAmount = salesAmount;
            }

            public String getSalesAmountFrom() {
                return salesAmountFrom;
            }

            public void setSalesAmountFrom(String salesAmountFrom) {
                this.salesAmountFrom = salesAmountFrom;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public void setCoverImg(String coverImg) {
                this.coverImg = coverImg;
            }
        }
    }
}
