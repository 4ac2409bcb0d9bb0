/*
 * Holds the parsed price-list reply: the inherited Result part and a Data whose items are
 * PriceHour entries, read through getters only.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.PriceHour;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_TRAININGHOUR_PRICELIST. */
public class ResultTrainingHourPriceList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, so getItems gives an empty list rather than null when nothing assigns it.
         */
        private List<PriceHour> items = new ArrayList<>();

        public List<PriceHour> getItems() {
            return items;
        }
    }
}
