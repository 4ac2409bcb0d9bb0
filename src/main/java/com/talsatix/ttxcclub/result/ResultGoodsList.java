/*
 * Reads a paged reply into the shared Items model, with takenId kept beside the list. Unlike most
 * result classes here, both the outer data and the inner fields have setters, so the object can
 * also be built or changed in code.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Items;
import java.util.List;

/** Reply of POST_GOODS_LIST read as shop goods. */
public class ResultGoodsList extends Result {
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
        private List<Items> items;

        public String getTakenId() {
            return takenId;
        }

        public void setTakenId(String takenId) {
            this.takenId = takenId;
        }

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }
    }
}
