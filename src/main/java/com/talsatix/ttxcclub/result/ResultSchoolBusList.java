/*
 * Wraps a list of SchoolBusLineChooose entries from the model package behind one getter; the list
 * reads null until something assigns it.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.SchoolBusLineChooose;
import java.util.List;

public class ResultSchoolBusList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<SchoolBusLineChooose> items;

        public List<SchoolBusLineChooose> getItems() {
            return items;
        }
    }
}
