/*
 * Reply listing the objects that can be reviewed for an order. Items is nested in the reply class
 * itself rather than in Data, so other code names it ResultEvaluationObjectList.Items. Items is
 * Serializable while Data and the reply are not, so single entries can be passed on alone.
 */
package com.talsatix.ttxcclub.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_EVALUATION_OBJECT_LIST: whom (or what) an order's user can review. */
public class ResultEvaluationObjectList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, so no objects yields an empty list rather than null.
         */
        private List<Items> items = new ArrayList<>();

        public List<Items> getItems() {
            return items;
        }
    }

    /** One object to review: its id and type, name, department, avatar, the service and its time. */
    public static class Items implements Serializable {
        private String objectId;
        /**
         * An int that reads 0 when absent; this class defines none of its values.
         */
        private int objectType;
        private String objectName;
        private String evaluationDepartment;
        private String evaluationAvatar;
        private String serviceItem;
        /**
         * A plain string; no date parsing happens here.
         */
        private String serviceTime;

        public String getObjectId() {
            return objectId;
        }

        public int getObjectType() {
            return objectType;
        }

        public String getObjectName() {
            return objectName;
        }

        public String getEvaluationDepartment() {
            return evaluationDepartment;
        }

        public String getEvaluationAvatar() {
            return evaluationAvatar;
        }

        public String getServiceItem() {
            return serviceItem;
        }

        public String getServiceTime() {
            return serviceTime;
        }
    }
}
