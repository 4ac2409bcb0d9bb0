/*
 * Wraps the child categories in Data; unlike the list replies, it has setters, so code can build
 * or replace the list as well as read it.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Category;
import java.util.List;

/** Reply of GET_CATEGORY_CHILDREN_BY_PARENT_ID: the child categories (tabs) of a category. */
public class ResultGetAfterCategoryList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until set, since there is no initializer.
         */
        private List<Category> items;

        public List<Category> getItems() {
            return items;
        }

        public void setItems(List<Category> items) {
            this.items = items;
        }
    }
}
