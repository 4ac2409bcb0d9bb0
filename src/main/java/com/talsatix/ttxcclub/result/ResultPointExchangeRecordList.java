/*
 * Holds a page of redemption records. Each record is an order with its ids, time, status text,
 * points paid, flags for which actions apply, a pickup prompt, a contact phone, consignee details
 * and the SKUs it holds. Items and its nested OrderSkus implement Serializable, so a single record
 * can go through Java serialization on its own, while Data does not implement it. Every field has
 * a setter as well as a getter.
 */
package com.talsatix.ttxcclub.result;

import java.io.Serializable;
import java.util.List;

/** Reply of GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST: a page of redemption records. */
public class ResultPointExchangeRecordList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Kept and returned as received; nothing in this class reads it.
         */
        private String takenId;
        private List<Items> items;

        public String getTakenId() {
            return takenId;
        }

        public void setTakenId(String takenId) {
            this.takenId = takenId;
        }

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        /**
         * Serializing one record also serializes its orderSkus list, which relies on OrderSkus
         * being Serializable too; the list object itself must also be serializable for this to
         * succeed.
         */
        public static class Items implements Serializable {
            private String orderId;
            private String merchantOrderId;
            private String created;
            private String statusTxt;
            /**
             * A boxed Double, so it can be null when the reply gives no points; unboxing it while
             * null, as in double p = item.getPaymentPoint(), throws NullPointerException.
             */
            private Double paymentPoint;
            /**
             * These four flags are primitives that default to false, so a record whose reply omits
             * one reads that action as not allowed.
             */
            private boolean canViewLogistics;
            private boolean canConsumeByQrCode;
            private boolean canCancelRedeem;
            private boolean canConfirmReceipt;
            /**
             * A plain string, null when the reply leaves it out.
             */
            private String selfPickupPrompt;
            private String redeemContactPhone;
            /**
             * The consignee name, phone, city and detailed address are four separate strings;
             * nothing here joins them into one address.
             */
            private String consignee;
            private String consigneePhoneNum;
            private String consigneeCity;
            private String consigneeDetailedAddress;
            /**
             * Null until written; setOrderSkus stores the given list itself, so later changes to
             * that list show through this record.
             */
            private List<OrderSkus> orderSkus;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getMerchantOrderId() {
                return merchantOrderId;
            }

            public void setMerchantOrderId(String merchantOrderId) {
                this.merchantOrderId = merchantOrderId;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getStatusTxt() {
                return statusTxt;
            }

            public void setStatusTxt(String statusTxt) {
                this.statusTxt = statusTxt;
            }

            public Double getPaymentPoint() {
                return paymentPoint;
            }

            /**
             * Accepts null, so an unknown point amount can be stored as unknown rather than as 0.
             */
            public void setPaymentPoint(Double paymentPoint) {
                this.paymentPoint = paymentPoint;
            }

            public boolean isCanViewLogistics() {
                return canViewLogistics;
            }

            /**
             * Each setter changes only its own flag, and nothing here keeps the flags consistent;
             * for example, canCancelRedeem and canConfirmReceipt may both be true.
             */
            public void setCanViewLogistics(boolean canViewLogistics) {
                this.canViewLogistics = canViewLogistics;
            }

            public boolean isCanConsumeByQrCode() {
                return canConsumeByQrCode;
            }

            public void setCanConsumeByQrCode(boolean canConsumeByQrCode) {
                this.canConsumeByQrCode = canConsumeByQrCode;
            }

            public boolean isCanCancelRedeem() {
                return canCancelRedeem;
            }

            public void setCanCancelRedeem(boolean canCancelRedeem) {
                this.canCancelRedeem = canCancelRedeem;
            }

            public boolean isCanConfirmReceipt() {
                return canConfirmReceipt;
            }

            public void setCanConfirmReceipt(boolean canConfirmReceipt) {
                this.canConfirmReceipt = canConfirmReceipt;
            }

            public String getSelfPickupPrompt() {
                return selfPickupPrompt;
            }

            public void setSelfPickupPrompt(String selfPickupPrompt) {
                this.selfPickupPrompt = selfPickupPrompt;
            }

            public String getRedeemContactPhone() {
                return redeemContactPhone;
            }

            public void setRedeemContactPhone(String redeemContactPhone) {
                this.redeemContactPhone = redeemContactPhone;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getConsigneePhoneNum() {
                return consigneePhoneNum;
            }

            public void setConsigneePhoneNum(String consigneePhoneNum) {
                this.consigneePhoneNum = consigneePhoneNum;
            }

            public String getConsigneeCity() {
                return consigneeCity;
            }

            public void setConsigneeCity(String consigneeCity) {
                this.consigneeCity = consigneeCity;
            }

            public String getConsigneeDetailedAddress() {
                return consigneeDetailedAddress;
            }

            public void setConsigneeDetailedAddress(String consigneeDetailedAddress) {
                this.consigneeDetailedAddress = consigneeDetailedAddress;
            }

            public List<OrderSkus> getOrderSkus() {
                return orderSkus;
            }

            public void setOrderSkus(List<OrderSkus> orderSkus) {
                this.orderSkus = orderSkus;
            }

            /**
             * Each SKU row is three strings (icon, title and goods name), and each is null when
             * absent.
             */
            public static class OrderSkus implements Serializable {
                private String icon;
                private String title;
                private String goodsName;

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

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }
            }
        }
    }
}
