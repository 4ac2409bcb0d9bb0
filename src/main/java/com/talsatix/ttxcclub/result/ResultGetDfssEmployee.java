package com.talsatix.ttxcclub.result;

/** Reply of GET_DFSSEMPLOYEE: the employee found by number or name. */
public class ResultGetDfssEmployee extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String employeeName;

        public String getEmployeeName() {
            return employeeName;
        }
    }
}
