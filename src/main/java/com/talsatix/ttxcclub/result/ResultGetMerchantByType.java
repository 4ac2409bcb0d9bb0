/*
 * Carries its payload as a top-level list of Data, one per merchant, not wrapped in an object;
 * setters allow building it in code.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE: the merchants of a category. */
public class ResultGetMerchantByType extends Result {
    /**
     * Null, not empty, when never set.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private int merchantId;
        private String merchantName;
        /**
         * An int code with no meaning assigned here; 0 if unset.
         */
        private int merchantCategoryType;
        /**
         * Text, so formatting is kept as received.
         */
        private String contactPhone;

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public int getMerchantCategoryType() {
            return merchantCategoryType;
        }

        public void setMerchantCategoryType(int merchantCategoryType) {
            this.merchantCategoryType = merchantCategoryType;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }
    }
}
