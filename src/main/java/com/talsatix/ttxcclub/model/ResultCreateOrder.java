/*
 * A Result subclass whose data holds the new order's id, order info, promotion, effective hours
 * and expiry, all as read-only strings.
 */
package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.result.Result;

/** Reply of GET_ENROLLMENT_CREATEORDER: the new enrollment order, waiting to be paid. */
public class ResultCreateOrder extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        private String orderInfo;
        private String bdPromotion;
        /**
         * Both this and expireTime are Strings, not numbers or dates, so they must be parsed
         * before any arithmetic or time comparison.
         */
        private String effectiveHour;
        private String expireTime;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getBdPromotion() {
            return bdPromotion;
        }

        public String getEffectiveHour() {
            return effectiveHour;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
