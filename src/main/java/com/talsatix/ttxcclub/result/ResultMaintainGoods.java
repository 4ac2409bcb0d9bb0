/*
 * Reads the same kind of paged reply as the shop goods list, but into the CommodityItem model,
 * with takenId beside the list. The data and all its fields have setters, so the object can also
 * be built in code.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.CommodityItem;
import java.util.List;

/** Reply of POST_GOODS_LIST read as car-service goods. */
public class ResultMaintainGoods extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String takenId;
        /**
         * Has no initializer, so getItems returns null until a list is set.
         */
        private List<CommodityItem> items;

        public String getTakenId() {
            return takenId;
        }

        public void setTakenId(String takenId) {
            this.takenId = takenId;
        }

        public List<CommodityItem> getItems() {
            return items;
        }

        public void setItems(List<CommodityItem> items) {
            this.items = items;
        }
    }
}
