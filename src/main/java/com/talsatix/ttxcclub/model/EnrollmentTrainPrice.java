/*
 * Holds a school's enrollable classes and sign-up settings under data on top of Result: the form
 * template code, a face-check flag and a list of TrainPrice entries. The class and its nested
 * levels implement Serializable, so the whole reply can be passed between screens as one object.
 * Each TrainPrice carries ids, names, a description, several price strings, a video id, a contract
 * template address and a motorbike flag.
 */
package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.result.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GET_ENROLLMENT_TRAINPRICE: the school's classes (train prices) to enroll in and the
 * sign-up form template; passed on whole as the "enrollmentTrainPrice" extra.
 */
public class EnrollmentTrainPrice extends Result implements Serializable {
    /**
     * No initializer, so null when the reply has no data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /** Which sign-up form the school uses (0/5 plain, 1/3/4 with photos, 2 GaoAn). */
        private int enrollmentTemplate;
        /**
         * False when not filled, so the face check is asked for only when the data says so.
         */
        private boolean needFaceAiIdCheck;
        /**
         * Starts empty; the getter returns the live list, not a copy.
         */
        private List<TrainPrice> trainPrices = new ArrayList<>();

        /** Whether the sign-up needs the face check against the ID card. */
        public boolean isNeedFaceAiIdCheck() {
            return needFaceAiIdCheck;
        }

        public int getEnrollmentTemplate() {
            return enrollmentTemplate;
        }

        public List<TrainPrice> getTrainPrices() {
            return trainPrices;
        }

        public static class TrainPrice implements Serializable {
            /**
             * The class id is text, so matching a chosen class uses string equality.
             */
            private String fchrTrainPriceID;
            private String fchrTrainPriceName;
            private String fchrLessonTypeName;
            private String fchrCarTypeName;
            private String fchrCarTypePhotoPath;
            private String fchrPerDriveTypeName;
            private String fchrDescription;
            /**
             * Every price here is a String shown as given; any arithmetic, such as working out a
             * discount, means parsing first, and nothing here checks flotRealPrice against
             * flotPrice or fchrPreferentialAmount.
             */
            private String flotPrice;
            private String flotRealPrice;
            private String fchrPreferentialAmount;
            private String jdBaiTiaoRealPrice;
            private String grouponPrice;
            /**
             * Text id of a video for the class; null when not filled, and nothing here checks it.
             */
            private String vodVideoId;
            private String contractTemplateUrl;
            /**
             * Any value other than 1, including the 0 it holds when not filled, is not the
             * motorbike case named on the getter.
             */
            private int isMotorbike;

            public String getFchrTrainPriceID() {
                return fchrTrainPriceID;
            }

            public String getFchrTrainPriceName() {
                return fchrTrainPriceName;
            }

            public String getFchrLessonTypeName() {
                return fchrLessonTypeName;
            }

            public String getFchrCarTypeName() {
                return fchrCarTypeName;
            }

            public String getFchrCarTypePhotoPath() {
                return fchrCarTypePhotoPath;
            }

            public String getFchrPerDriveTypeName() {
                return fchrPerDriveTypeName;
            }

            public String getFchrDescription() {
                return fchrDescription;
            }

            public String getFlotPrice() {
                return flotPrice;
            }

            public String getFlotRealPrice() {
                return flotRealPrice;
            }

            public String getFchrPreferentialAmount() {
                return fchrPreferentialAmount;
            }

            public String getJdBaiTiaoRealPrice() {
                return jdBaiTiaoRealPrice;
            }

            public String getGrouponPrice() {
                return grouponPrice;
            }

            public String getVodVideoId() {
                return vodVideoId;
            }

            /** 1 for a motorbike class. */
            public int getIsMotorbike() {
                return isMotorbike;
            }

            public String getContractTemplateUrl() {
                return contractTemplateUrl;
            }
        }
    }
}
