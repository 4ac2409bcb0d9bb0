/*
 * Wraps the pending-enrollment answer and its prompt in Data; getters only.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_ENROLLMENT_HAVE_PENDING_DEAL: whether the user has an unfinished enrollment. */
public class ResultGetHavePendingDeal extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Defaults to false, so an unset reply reads as having no pending deal.
         */
        private boolean havePendingDeal;
        private String promptMsg;

        public boolean isHavePendingDeal() {
            return havePendingDeal;
        }

        public String getPromptMsg() {
            return promptMsg;
        }
    }
}
