/*
 * Carries a contact phone and a prompt string beside a list of Items, each of which holds only a
 * merchant order id. Getters and setters pass the stored references straight through, with no
 * checks or copies.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of POST_POINTSHOP_REDEEMSKU: the redemption order made. */
public class ResultPointShopRedeemSku extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String contactPhone;
        private String prompt;
        private List<Items> items;

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        /**
         * Each Items entry wraps a single merchantOrderId string, so a list of n entries yields n
         * ids in list order.
         */
        public static class Items {
            private String merchantOrderId;

            public String getMerchantOrderId() {
                return merchantOrderId;
            }

            public void setMerchantOrderId(String merchantOrderId) {
                this.merchantOrderId = merchantOrderId;
            }
        }
    }
}
