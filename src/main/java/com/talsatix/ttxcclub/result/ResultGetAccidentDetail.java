/*
 * Models one accident file as a single Serializable Data. It holds the header (number, time,
 * address, creation), the two sides' lists, the private settlement, the reconsideration outcome
 * and the coach duty confirmations. It also holds the schedule and record flags, the accident
 * types and loss text, the processor, photos and the repair details. Every field is read-only and
 * kept as received: times stay strings, no list has a default, booleans read false and amounts 0.0
 * when absent.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.CoachConfirmDuty;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET_ACCIDENT_DETAIL: one accident file with its parties, duty answers, ruling, photos and repair.
 */
public class ResultGetAccidentDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Serializable. That only succeeds if the MySides, OppositeSides and CoachConfirmDuty entries
     * in its lists are Serializable too.
     */
    public static class Data implements Serializable {
        private String accidentNum;
        private String accidentTime;
        private String accidentAddress;
        private String created;
        /**
         * mySides and oppositeSides are separate lists with no default, so either can be null
         * rather than empty.
         */
        private List<MySides> mySides;
        private List<OppositeSides> oppositeSides;
        /**
         * Reads false when absent, so a missing flag and an explicit false look the same.
         */
        private boolean settleInPrivate;
        /**
         * A double that reads 0.0 when absent, whatever settleInPrivate says; nothing here ties
         * the two together.
         */
        private double settleAmountInPrivate;
        private String reconsiderationResult;
        private String reconsiderationResultRemark;
        /**
         * A list of image strings with no default, so it can be null.
         */
        private List<String> reconsiderationResultImgs;
        /**
         * No default; null when the file has no duty confirmations in the reply.
         */
        private List<CoachConfirmDuty> coachConfirmDuties;
        private String postFaultResultTime;
        private String scheduleTime;
        /**
         * Its accessor is isIsRecorded, so callers must use that name.
         */
        private boolean isRecorded;
        /**
         * A list of type strings, null when absent.
         */
        private List<String> accidentTypes;
        /**
         * Held apart from accidentTypes; nothing here links the two.
         */
        private String otherAccidentTypeRemark;
        private String accidentDetail;
        private String accidentLoss;
        private String remark;
        private String processor;
        /**
         * The file's photo strings, separate from reconsiderationResultImgs.
         */
        private List<String> images;
        /**
         * Its accessor is named isInternalRepair, the same as the field, and it reads false when
         * absent.
         */
        private boolean isInternalRepair;
        private String repairAddress;
        /**
         * A double that reads 0.0 when absent, the same as a real zero cost.
         */
        private double repairAmount;

        public String getAccidentNum() {
            return accidentNum;
        }

        public String getAccidentTime() {
            return accidentTime;
        }

        public String getAccidentAddress() {
            return accidentAddress;
        }

        public String getCreated() {
            return created;
        }

        public List<MySides> getMySides() {
            return mySides;
        }

        public List<OppositeSides> getOppositeSides() {
            return oppositeSides;
        }

        public boolean isSettleInPrivate() {
            return settleInPrivate;
        }

        public double getSettleAmountInPrivate() {
            return settleAmountInPrivate;
        }

        public String getReconsiderationResult() {
            return reconsiderationResult;
        }

        public String getReconsiderationResultRemark() {
            return reconsiderationResultRemark;
        }

        public List<String> getReconsiderationResultImgs() {
            return reconsiderationResultImgs;
        }

        public List<CoachConfirmDuty> getCoachConfirmDuties() {
            return coachConfirmDuties;
        }

        public String getPostFaultResultTime() {
            return postFaultResultTime;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public boolean isIsRecorded() {
            return isRecorded;
        }

        public List<String> getAccidentTypes() {
            return accidentTypes;
        }

        public String getOtherAccidentTypeRemark() {
            return otherAccidentTypeRemark;
        }

        public String getAccidentDetail() {
            return accidentDetail;
        }

        public String getAccidentLoss() {
            return accidentLoss;
        }

        public String getRemark() {
            return remark;
        }

        public String getProcessor() {
            return processor;
        }

        public List<String> getImages() {
            return images;
        }

        public boolean isInternalRepair() {
            return isInternalRepair;
        }

        public String getRepairAddress() {
            return repairAddress;
        }

        public double getRepairAmount() {
            return repairAmount;
        }
    }
}
