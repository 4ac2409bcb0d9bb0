/*
 * Pairs one bookable exam date, kept as text, with its time slots; times has no default and is
 * null until filled.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可预约的考试日期
 */
public class OnlineExamDates implements Serializable {
    private String examDate;
    private List<OnlineExamTimes> times;

    public String getExamDate() {
        return examDate;
    }

    public List<OnlineExamTimes> getTimes() {
        return times;
    }
}
