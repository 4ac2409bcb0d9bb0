package com.talsatix.ttxcclub.result;

/** POST_CAR_SIGN: the attendance recorded by the scan (ends in "1": signed in, else signed out). */
public class ResultCarApptSign extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String fintAttendType;

        public String getFintAttendType() {
            return fintAttendType;
        }
    }
}
