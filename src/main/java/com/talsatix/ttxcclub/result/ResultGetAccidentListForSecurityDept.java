/*
 * Holds one page of the security department's accident list: the reply exposes Data, which pairs
 * the takenId cursor with a list of Items, one per accident. Its shape matches the
 * repair-department list except that each item carries the duty and delete permissions in place of
 * the quotation flag. Getters only, so fields keep their Java defaults unless the reply fills
 * them.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/**
 * Reply of GET_ACCIDENT_LIST_FOR_SECURITYDEPT(_FOR_ONE): a page of accidents for the security dept and the cursor of the next page.
 */
public class ResultGetAccidentListForSecurityDept extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String takenId;
        /**
         * Not initialized, so this is null, not empty, until set.
         */
        private List<Items> items;

        public String getTakenId() {
            return takenId;
        }

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private int accidentId;
            private int processStatus;
            private String accidentNum;
            private String created;
            private String processStatusTxt;
            /**
             * Both permission flags default to false, so an item whose reply omits them offers
             * neither action.
             */
            private boolean canUpdateDuty;
            private boolean canDelete;

            public int getAccidentId() {
                return accidentId;
            }

            public int getProcessStatus() {
                return processStatus;
            }

            public String getAccidentNum() {
                return accidentNum;
            }

            public String getCreated() {
                return created;
            }

            public String getProcessStatusTxt() {
                return processStatusTxt;
            }

            public boolean isCanUpdateDuty() {
                return canUpdateDuty;
            }

            public boolean isCanDelete() {
                return canDelete;
            }
        }
    }
}
