/*
 * Wraps one merchant order's state in Data; setters allow it to be changed after reading.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_MERCHANT_ORDER_STATUS: one merchant order's QR code and state. */
public class ResultGetMerchantOrderStatus extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String merchantOrderId;
        private String merchantName;
        /**
         * A string holding the code's content, passed through without decoding.
         */
        private String qrCode;
        /**
         * An int code, 0 when unset; its meanings are not defined in this class.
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
