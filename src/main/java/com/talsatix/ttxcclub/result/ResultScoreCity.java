package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.ScoreCity;

import java.util.ArrayList;

/**
 * Reply of GET_AUTO_AUTODRIVINGLICENSE_CITY: the provinces and cities that issue licences.
 */
public class ResultScoreCity extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<ScoreCity> items;

        public ArrayList<ScoreCity> getItems() {
            return items;
        }
    }
}
