/*
 * Holds a page of redeemable items together with a flag for whether the points shop is enabled and
 * the takenId for the next page. Items declares Serializable, while Data does not, so an item can
 * go through Java serialization on its own.
 */
package com.talsatix.ttxcclub.result;

import java.io.Serializable;
import java.util.List;

/** Reply of GET_POINTSHOP_REDEEMSKU_LIST: a page of points-mall items and the next cursor. */
public class ResultGetPointShopSkuList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * A boolean defaults to false, so an unset flag reads as the shop being disabled.
         */
        private boolean pointShopIsEnabled;
        private String takenId;
        private List<Items> items;

        /**
         * Bean naming puts "is" before the capitalized field name, which gives this doubled form.
         */
        public boolean isPointShopIsEnabled() {
            return pointShopIsEnabled;
        }

        public void setPointShopIsEnabled(boolean pointShopIsEnabled) {
            this.pointShopIsEnabled = pointShopIsEnabled;
        }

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

        /**
         * Serializable is declared without a serialVersionUID, so the JVM computes one from the
         * class shape, and adding or changing fields changes it.
         */
        public static class Items implements Serializable {
            private int skuId;
            private String title;
            private String icon;
            /**
             * redeemPoint is a double, matching the double balance fields of the point balance
             * reply.
             */
            private double redeemPoint;

            public int getSkuId() {
                return skuId;
            }

            public void setSkuId(int skuId) {
                this.skuId = skuId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public double getRedeemPoint() {
                return redeemPoint;
            }

            public void setRedeemPoint(double redeemPoint) {
                this.redeemPoint = redeemPoint;
            }
        }
    }
}
