package com.talsatix.ttxcclub.result;

/**
 * Reply of GET_COACHEMPLOYEE_NUM: the coach with an employee number.
 */
public class ResultGetEmployeeByNum extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String phoneNum;

        public String getName() {
            return name;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
