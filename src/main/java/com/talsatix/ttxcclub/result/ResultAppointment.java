/*
 * Reply whose data holds a list of AppointmentEvaluateModel entries beside a takenId string.
 * Neither field has a default, so data, items and takenId can each be null; check them before
 * iterating or reading.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.AppointmentEvaluateModel;
import java.util.List;

public class ResultAppointment extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<AppointmentEvaluateModel> items;
        private String takenId;

        public List<AppointmentEvaluateModel> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
