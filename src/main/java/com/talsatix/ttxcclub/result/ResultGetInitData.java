/*
 * Bundles the community start data in Data: club option, joined and recommended lists, plus
 * counts. Getters only, and the lists have no defaults, so each may be null.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Club;

import java.util.List;

/**
 * Reply of GET_INIT_DATA: the community's start data (kept in F.initData).
 */
public class ResultGetInitData extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Club> clubOptions;
        /**
         * May hold fewer entries than userTotalClubCnt, which is a separate value; nothing here
         * derives the count from the list.
         */
        private List<Club> userPartClubs;
        private int userTotalClubCnt;
        private List<Club> recommendedClubs;
        /**
         * The count as a number and, in the next field, as ready text, so the UI can show either
         * without formatting it here.
         */
        private int unreadTotalMsgCnt;
        private String unreadTotalMsgCntTxt;

        public List<Club> getClubOptions() {
            return clubOptions;
        }

        public List<Club> getUserPartClubs() {
            return userPartClubs;
        }

        public int getUserTotalClubCnt() {
            return userTotalClubCnt;
        }

        public List<Club> getRecommendedClubs() {
            return recommendedClubs;
        }

        public int getUnreadTotalMsgCnt() {
            return unreadTotalMsgCnt;
        }

        public String getUnreadTotalMsgCntTxt() {
            return unreadTotalMsgCntTxt;
        }
    }
}
