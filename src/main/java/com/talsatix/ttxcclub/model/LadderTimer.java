/*
 * Holds a bookable date range as two strings; no code here parses or compares them.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 陪练可约日期范围
 */
public class LadderTimer implements Serializable {
    private String startDate; // yyyy-MM-dd
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
