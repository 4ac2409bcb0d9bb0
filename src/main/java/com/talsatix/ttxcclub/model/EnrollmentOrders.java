/*
 * Holds the user's enrollment orders as data, then a list of EnrollmentHistory entries; each level
 * implements Serializable, so the whole reply can be passed between screens as one object. Each
 * entry carries the order id, names, prices, status and flags that describe the order. Unlike
 * EnrollmentMiscOptions this class does not extend Result.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_ENROLLMENTORDERS: the user's enrollment (sign-up) orders; passed on as an extra. */
public class EnrollmentOrders implements Serializable {
    /**
     * No initializer, so null if the reply has no data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Starts empty, so without an overwrite the getter returns an empty list; it returns the
         * live list, not a copy.
         */
        private List<EnrollmentHistory> enrollmentHistorys = new ArrayList<>();

        public List<EnrollmentHistory> getEnrollmentHistorys() {
            return enrollmentHistorys;
        }

        public static class EnrollmentHistory implements Serializable {
            private String orderId;
            private String name;
            private String trainPriceName;
            /**
             * Prices are text while paymentPointEqualMoeny is a float, so combining them needs
             * parsing, and float arithmetic can drift on decimal amounts (0.1f is not exact).
             */
            private String paymentAmount;
            private String originalPrice;
            private String jdBaiTiaoRealPrice;
            private float paymentPointEqualMoeny;
            private String created;
            /**
             * status is a numeric code and statusTxt its ready-made label; this class does not
             * relate the two, so showing statusTxt avoids decoding the code.
             */
            private int status;
            private String statusTxt;
            /**
             * A flag from the data; nothing here checks it against status.
             */
            private boolean canCancelOrder;
            /**
             * Kept as an int rather than a boolean, so code reading it compares numbers, not true
             * or false.
             */
            private int isMotorbike;
            private int drivingSchoolId;
            private String expireTime;
            private boolean needUploadIdInfo;
            private String applicationTypeId;
            private String nativeNamedt;
            private int enrollmentTemplate;
            /**
             * A String here, while CommodityItem's goodsId is an int, so comparing the two needs a
             * conversion.
             */
            private String goodsId;
            private int merchantOrderType;

            public String getOrderId() {
                return orderId;
            }

            public String getName() {
                return name;
            }

            public String getTrainPriceName() {
                return trainPriceName;
            }

            public String getPaymentAmount() {
                return paymentAmount;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public String getJdBaiTiaoRealPrice() {
                return jdBaiTiaoRealPrice;
            }

            public float getPaymentPointEqualMoeny() {
                return paymentPointEqualMoeny;
            }

            public String getCreated() {
                return created;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusTxt() {
                return statusTxt;
            }

            public boolean isCanCancelOrder() {
                return canCancelOrder;
            }

            public int getIsMotorbike() {
                return isMotorbike;
            }

            public int getDrivingSchoolId() {
                return drivingSchoolId;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public boolean getNeedUploadIdInfo() {
                return needUploadIdInfo;
            }

            public String getApplicationTypeId() {
                return applicationTypeId;
            }

            public String getNativeNamedt() {
                return nativeNamedt;
            }

            /**
             * The same int code that EnrollmentTrainPrice.Data carries as enrollmentTemplate.
             */
            public int getEnrollmentTemplate() {
                return enrollmentTemplate;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public int getMerchantOrderType() {
                return merchantOrderType;
            }
        }
    }
}
