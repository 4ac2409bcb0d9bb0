/*
 * Holds one order's shipping record: the carrier name, a logisticsCode string and a list of
 * Traces, each a remark with its acceptTime string. Every level has getters and setters, and lists
 * are stored and returned by reference.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_ECOMMERCE_ORDER_LOGISTICS: the carrier and the tracking steps of an order. */
public class ResultGetOrderLogistics extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * orderId is a String, the same type the order info reply uses for its orderId.
         */
        private String orderId;
        private String logisticsCompany;
        private String logisticsCode;
        /**
         * traces has no initializer, so it is null, not empty, until set.
         */
        private List<Traces> traces;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public void setLogisticsCompany(String logisticsCompany) {
            this.logisticsCompany = logisticsCompany;
        }

        public String getLogisticsCode() {
            return logisticsCode;
        }

        public void setLogisticsCode(String logisticsCode) {
            this.logisticsCode = logisticsCode;
        }

        public List<Traces> getTraces() {
            return traces;
        }

        public void setTraces(List<Traces> traces) {
            this.traces = traces;
        }

        public static class Traces {
            private String remark;
            /**
             * acceptTime is kept as a String; no parsing or sorting of traces happens here, so any
             * ordering by time is left to the caller.
             */
            private String acceptTime;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getAcceptTime() {
                return acceptTime;
            }

            public void setAcceptTime(String acceptTime) {
                this.acceptTime = acceptTime;
            }
        }
    }
}
