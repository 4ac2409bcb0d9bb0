/*
 * Wraps a list of Locations from the model package; the list starts empty, and the getter returns
 * that list itself, not a copy.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Locations;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_REAL_TIME: where the school buses are now. */
public class ResultRealTime extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Locations> locations = new ArrayList<>();

        public List<Locations> getLocations() {
            return locations;
        }
    }
}
