/*
 * Models a reply holding an order summary (OrderInfo) beside a list of MerchantOrders inside a
 * nested Data. Every level has setters as well as getters, so callers can build or change a reply
 * in place.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.MerchantOrders;
import java.util.List;

/** Reply of GET_ORDER_INFO: one order and its merchant orders. */
public class ResultGetOrderInfo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Replaces the whole payload; getData returns this same object, so later setter calls on it
     * change what every holder of this reply sees.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private OrderInfo orderInfo;
        private List<MerchantOrders> merchantOrders;

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        public List<MerchantOrders> getMerchantOrders() {
            return merchantOrders;
        }

        /**
         * Stores the given list itself, and the getter returns that same reference rather than a
         * copy.
         */
        public void setMerchantOrders(List<MerchantOrders> merchantOrders) {
            this.merchantOrders = merchantOrders;
        }

        public static class OrderInfo {
            private String orderId;
            /**
             * status is a plain int code whose meanings are not given in this class; it reads 0
             * when unset.
             */
            private int status;
            /**
             * The amount is kept both as a double and as the text paymentAmountTxt;
             * setPaymentAmount does not update the text, so set both together.
             */
            private double paymentAmount;
            private String paymentAmountTxt;
            private String created;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public double getPaymentAmount() {
                return paymentAmount;
            }

            public void setPaymentAmount(double paymentAmount) {
                this.paymentAmount = paymentAmount;
            }

            public String getPaymentAmountTxt() {
                return paymentAmountTxt;
            }

            public void setPaymentAmountTxt(String paymentAmountTxt) {
                this.paymentAmountTxt = paymentAmountTxt;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }
        }
    }
}
