/*
 * Wraps a list of StudentAvailablePlan in a nested Data; the list has no initializer, so getPlans
 * can return null.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.StudentAvailablePlan;
import java.util.List;

public class ResultGetStudentAvailablePlan extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<StudentAvailablePlan> plans;

        public List<StudentAvailablePlan> getPlans() {
            return plans;
        }
    }
}
