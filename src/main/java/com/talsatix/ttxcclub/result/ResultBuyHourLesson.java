package com.talsatix.ttxcclub.result;

/** Reply of POST_TRAININGHOUR_CREATEORDER: the new order of training hours. */
public class ResultBuyHourLesson extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
