/*
 * Holds the parsed scan-test reply: the inherited Result part and a Data with a string id and an
 * int state.
 */
package com.talsatix.ttxcclub.result;

/** Reply of POST_TESTSCAN. */
public class ResultTestScan extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        /**
         * Starts at 0 until set; this class gives no meaning to its values.
         */
        private int state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
