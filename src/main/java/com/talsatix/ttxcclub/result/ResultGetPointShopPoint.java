/*
 * Wraps two point figures, the remaining balance and the points about to expire, in a nested Data
 * with getters and setters.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_POINTSHOP_POINT: the user's point balance. */
public class ResultGetPointShopPoint extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Points are doubles here, while the point log reply uses an int per entry, so fractional
         * balances fit.
         */
        private double leftPoint;
        private double expiringPoint;

        public double getLeftPoint() {
            return leftPoint;
        }

        public void setLeftPoint(double leftPoint) {
            this.leftPoint = leftPoint;
        }

        public double getExpiringPoint() {
            return expiringPoint;
        }

        public void setExpiringPoint(double expiringPoint) {
            this.expiringPoint = expiringPoint;
        }
    }
}
