/*
 * Returns its payload as one PlanSearchDate object, with no nested Data level.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.PlanSearchDate;

public class ResultGetPlanSearchDate extends Result {
    private PlanSearchDate data;

    public PlanSearchDate getData() {
        return data;
    }
}
