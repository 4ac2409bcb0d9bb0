/*
 * Holds the order that was made: its id, the amount to pay, and a list of merchant orders, each a
 * merchant order id and a merchant name. Every level has setters as well as getters.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_BEFOREHAND_ECO_ORDER and GET_ECO_ORDER: the order made and what it costs. */
public class ResultOrderInfo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String orderId;
        /**
         * A double, so amounts with cents are binary approximations; for example, 0.1 + 0.2 yields
         * 0.30000000000000004. An absent amount reads as 0.0.
         */
        private double paymentAmount;
        /**
         * Null until written, as it has no initializer.
         */
        private List<Items> items;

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

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public static class Items {
            private String merchantOrderId;
            private String merchantName;

            public String getMerchantOrderId() {
                return merchantOrderId;
            }

            public void setMerchantOrderId(String merchantOrderId) {
                this.merchantOrderId = merchantOrderId;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }
        }
    }
}
