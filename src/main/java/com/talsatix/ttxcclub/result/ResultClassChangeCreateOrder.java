package com.talsatix.ttxcclub.result;

/** Reply of POST_CLASS_CHANGE_CREATEORDER: the order of a class change. */
public class ResultClassChangeCreateOrder extends Result {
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
