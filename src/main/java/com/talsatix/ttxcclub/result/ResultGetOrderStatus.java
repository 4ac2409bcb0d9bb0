/*
 * Carries a list of per-merchant entries, each with a merchant order id, the merchant name, a
 * qrCode string and an int status. Data and Items both have setters, so the reply can be built or
 * adjusted in code as well as read.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_ORDER_STATUS: the QR code and state of each merchant order of an order. */
public class ResultGetOrderStatus extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until set, since no empty list is assigned; loops over getItems need a null check.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public static class Items {
            private String merchantOrderId;
            private String merchantName;
            /**
             * qrCode is held as a plain String; nothing here renders or checks it.
             */
            private String qrCode;
            /**
             * An unset status reads 0.
             */
            private int status;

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

            public String getQrCode() {
                return qrCode;
            }

            public void setQrCode(String qrCode) {
                this.qrCode = qrCode;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
