package com.talsatix.ttxcclub.model;

import java.util.ArrayList;

/** A province of plate prefixes (京, 沪...) with its letters and what a violation query needs for each. */
public class PrefixItem {
    private String plateNumPrefixProvince;
    private ArrayList<PlateNumPrefixList> plateNumPrefixList = new ArrayList<>();

    public String getPlateNumPrefixProvince() {
        return plateNumPrefixProvince;
    }

    public ArrayList<PlateNumPrefixList> getPlateNumPrefixList() {
        return plateNumPrefixList;
    }

    public static class PlateNumPrefixList {
        private String plateNumPrefixLetter;
        private ViolationQueryConfig violationQueryConfig;

        public String getPlateNumPrefixLetter() {
            return plateNumPrefixLetter;
        }

        public ViolationQueryConfig getViolationQueryConfig() {
            return violationQueryConfig;
        }
    }

    /** How many last characters of the VIN / engine number a query needs (0: not needed). */
    public static class ViolationQueryConfig {
        private int vinCount;
        private int engineNumCount;
        private String vinCountInputPrompt;
        private String engineNumCountInputPrompt;

        public int getVinCount() {
            return vinCount;
        }

        public int getEngineNumCount() {
            return engineNumCount;
        }

        public String getVinCountInputPrompt() {
            return vinCountInputPrompt;
        }

        public String getEngineNumCountInputPrompt() {
            return engineNumCountInputPrompt;
        }
    }
}
