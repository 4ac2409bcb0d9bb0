/*
 * Same shape as the available-plan reply but with StudentDatedPlan entries; plans is null until
 * set.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.StudentDatedPlan;
import java.util.List;

public class ResultGetStudentDatedPlan extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<StudentDatedPlan> plans;

        public List<StudentDatedPlan> getPlans() {
            return plans;
        }
    }
}
