/*
 * Holds the parsed restriction reply: the inherited Result part and a Data with one alert text.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_TODAY_LIMIT_TAIL: today's driving restriction of a city. */
public class ResultTodayLimit extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Plain text as received, and null until set, so display code should check it.
         */
        private String alert;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }
    }
}
