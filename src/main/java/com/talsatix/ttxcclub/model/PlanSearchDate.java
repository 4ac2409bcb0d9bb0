/*
 * A bookable date window with a prompt text; minDate and maxDate have setters, so the window can
 * be changed after it is built.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 可约车日期范围
 */
public class PlanSearchDate implements Serializable {
    private String prompt;
    private String minDate; // yyyy-MM-dd
    /**
     * Nothing here checks that maxDate is not before minDate, or that either one parses as a date.
     */
    private String maxDate;

    public String getPrompt() {
        return prompt;
    }

    public String getMinDate() {
        return minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }
}
