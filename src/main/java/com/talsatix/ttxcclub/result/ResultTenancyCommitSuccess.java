/*
 * Carries an orderId and a paymentAmount inside Data; the fields are public and also have getters
 * and setters, so direct field access and the accessors read and write the same values.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_ECO_ORDER read by the rental and partner screens. */
public class ResultTenancyCommitSuccess extends Result {
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        public String orderId;
        /**
         * paymentAmount reads 0.0 when unset.
         */
        public double paymentAmount;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public double getPaymentAmount() {
            return paymentAmount;
        }

        public void setPaymentAmount(double paymentAmount) {
            this.paymentAmount = paymentAmount;
        }
    }
}
