/*
 * Reply whose data holds a list of DriverInfo entries. The list has no default, so it can be null
 * when absent.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.DriverInfo;
import java.util.List;

/**
 * Reply of GET_AUTO_AUTODRVINGLICENSE_LIST: the drivers the user follows.
 */
public class ResultDriverInfo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DriverInfo> items;

        public List<DriverInfo> getItems() {
            return items;
        }
    }
}
