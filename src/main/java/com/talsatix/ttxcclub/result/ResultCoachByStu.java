/*
 * Reply whose data holds a list of CoachByStu entries. The list has no default, so it can be null
 * when absent.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.CoachByStu;
import java.util.List;

public class ResultCoachByStu extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<CoachByStu> coachByStus;

        public List<CoachByStu> getCoachByStus() {
            return coachByStus;
        }
    }
}
