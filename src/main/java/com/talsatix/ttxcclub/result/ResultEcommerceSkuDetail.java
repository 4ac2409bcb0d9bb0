/*
 * Reply describing one points-mall item: id, icon, title, redeem points, introduction and a
 * delivery flag. Every field has a setter, and so does data, so the object can be built or changed
 * in code as well as read.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_ECOMMERCE_SKU_DETAIL: one points-mall item. */
public class ResultEcommerceSkuDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Replaces the whole Data; passing null makes getData return null.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String skuId;
        private String icon;
        private String title;
        /**
         * A boxed Double, so it can be null. Unboxing it into a double while it is null throws
         * NullPointerException.
         */
        private Double redeemPoint;
        private String introduce;
        /**
         * Reads false when absent, the same value as an explicit false.
         */
        private boolean supportDelivery;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Double getRedeemPoint() {
            return redeemPoint;
        }

        public void setRedeemPoint(Double redeemPoint) {
            this.redeemPoint = redeemPoint;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public boolean isSupportDelivery() {
            return supportDelivery;
        }

        public void setSupportDelivery(boolean supportDelivery) {
            this.supportDelivery = supportDelivery;
        }
    }
}
