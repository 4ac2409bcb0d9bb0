/*
 * Holds the parsed area-list reply: Data lists ZoneItem entries, read through a getter only.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.ZoneItem;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_ZONE_LIST: the campus areas. */
public class ResultZone extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts out as an empty list rather than null when nothing assigns it.
         */
        private List<ZoneItem> items = new ArrayList<>();

        public List<ZoneItem> getItems() {
            return items;
        }
    }
}
