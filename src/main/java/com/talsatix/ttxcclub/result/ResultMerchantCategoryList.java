/*
 * Holds a merchant's goods categories, each an id, the owning merchant's id and a name, with
 * setters at every level.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_MERCHANT_GOODS_CATEGORY: a merchant's goods categories. */
public class ResultMerchantCategoryList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Starts null, so getItems returns null until a list is written.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }
    }

    /**
     * Declared in the outer class rather than inside Data, so code refers to it as
     * ResultMerchantCategoryList.Items.
     */
    public static class Items {
        /**
         * Both ids are primitive ints and read 0 when absent.
         */
        private int merchantGoodsCategoryId;
        private int merchantId;
        private String categoryName;

        public int getMerchantGoodsCategoryId() {
            return merchantGoodsCategoryId;
        }

        public void setMerchantGoodsCategoryId(int merchantGoodsCategoryId) {
            this.merchantGoodsCategoryId = merchantGoodsCategoryId;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
