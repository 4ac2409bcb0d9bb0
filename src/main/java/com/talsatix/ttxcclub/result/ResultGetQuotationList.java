/*
 * Holds a vehicle's quote as two independent lists: priced parts, each with a name, price, count,
 * type and its own id, and images, each with a URL, an object key and its id. Data and both item
 * classes are Serializable, so the whole payload can be serialized as one graph.
 */
package com.talsatix.ttxcclub.result;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID and POST_ACCIDENT_QUOTATION_POST: one vehicle's quoted parts and photos.
 */
public class ResultGetQuotationList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * The two lists share no link in this class, and nothing pairs an image with a part.
         */
        private List<Quotations> quotations;
        private List<QuotationImgs> quotationImgs;

        public List<Quotations> getQuotations() {
            return quotations;
        }

        public List<QuotationImgs> getQuotationImgs() {
            return quotationImgs;
        }

        public static class Quotations implements Serializable {
            private String partName;
            private double partPrice;
            private int partCount;
            /**
             * partType is a bare int code whose meanings are not defined in this class.
             */
            private int partType;
            private int mySideQuotationId;

            public String getPartName() {
                return partName;
            }

            public double getPartPrice() {
                return partPrice;
            }

            public int getPartCount() {
                return partCount;
            }

            public int getPartType() {
                return partType;
            }

            public int getMySideQuotationId() {
                return mySideQuotationId;
            }
        }

        public static class QuotationImgs implements Serializable {
            private String imgUrl;
            /**
             * objectKey is kept beside imgUrl, and both are plain strings read as received.
             */
            private String objectKey;
            private int mySideQuotationImgId;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getObjectKey() {
                return objectKey;
            }

            public int getMySideQuotationImgId() {
                return mySideQuotationImgId;
            }
        }
    }
}
