package com.talsatix.ttxcclub.result;

/** Reply of GET_POINTSHOP_AVAIL_PAYMENT_POINT: the points a payment may use and the money they are worth. */
public class ResultGetPointPayment extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private float availPoint;
        private float availPointEqualMoney;

        public float getAvailPoint() {
            return availPoint;
        }

        public float getAvailPointEqualMoney() {
            return availPointEqualMoney;
        }
    }
}
