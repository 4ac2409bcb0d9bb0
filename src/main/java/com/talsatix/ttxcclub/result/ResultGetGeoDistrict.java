/*
 * Wraps the regions as a top-level list of DataBean entries, each an int id and a name.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of GEO_PROVINCES / GEO_CITIES / GET_DISTRICT: the regions under a parent (class_id). */
public class ResultGetGeoDistrict extends Result {
    /**
     * Starts as an empty list, so getData returns an empty list rather than null when nothing
     * replaces it.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int class_id;
        private String class_name;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
