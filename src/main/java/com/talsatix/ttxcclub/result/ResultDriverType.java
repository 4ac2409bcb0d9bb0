/*
 * Reply whose data is a list of name and value pairs held directly, not a nested object. Each
 * DataBean is Serializable and returns its name from toString so a picker can show it.
 */
package com.talsatix.ttxcclub.result;

import java.io.Serializable;
import java.util.List;

public class ResultDriverType extends Result {
    /**
     * Null when absent, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        /** The text a ChoiceBoxView wheel shows for this item. */
        @Override
        public String toString() {
            // Returns null when name is unset, which concatenation prints as "null".
            return name;
        }
    }
}
