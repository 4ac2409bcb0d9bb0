/*
 * Reply listing the user's saved CarInfo entries. The list starts empty, so it is non-null once
 * data exists, but data itself can still be null.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_AUTO_AUTOPLATENUM_LIST: the user's saved cars. */
public class ResultCarInfo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<CarInfo> carInfos = new ArrayList<>();

        public List<CarInfo> getCarInfos() {
            return carInfos;
        }
    }
}
