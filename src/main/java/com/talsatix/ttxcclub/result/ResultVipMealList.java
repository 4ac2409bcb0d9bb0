/*
 * Holds the parsed reply whose Data lists VipMeal items, read through getters only.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.VipMeal;
import java.util.List;

public class ResultVipMealList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Has no initial value, so getItems returns null until it is assigned.
         */
        private List<VipMeal> items;

        public List<VipMeal> getItems() {
            return items;
        }
    }
}
