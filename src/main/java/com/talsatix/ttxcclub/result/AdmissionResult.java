/*
 * Wraps the GET_ADMISSION reply on top of Result's fields. The departments sit in data.items,
 * which starts as an empty ArrayList, while data itself has no default and is null until filled.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Admission;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_ADMISSION: the school's admission departments. */
public class AdmissionResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Admission> items = new ArrayList<>();

        public ArrayList<Admission> getItems() {
            return items;
        }
    }
}
