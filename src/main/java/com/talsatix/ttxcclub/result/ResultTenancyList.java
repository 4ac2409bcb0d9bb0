/*
 * Holds the parsed goods-list reply: the inherited Result part plus a Data whose items are
 * TenancyInfo goods, with a takenId string beside them, all reached through getters and setters.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.TenancyInfo;
import java.util.List;

/** Reply of POST_GOODS_LIST read as rental or partner-training goods. */
public class ResultTenancyList extends Result {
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
         * Has no initial value, so getItems returns null until setItems is called.
         */
        private List<TenancyInfo> items;

        public String getTakenId() {
            return takenId;
        }

        public void setTakenId(String takenId) {
            this.takenId = takenId;
        }

        public List<TenancyInfo> getItems() {
            return items;
        }

        public void setItems(List<TenancyInfo> items) {
            this.items = items;
        }
    }
}
