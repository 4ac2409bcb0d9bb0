/*
 * Reply whose data field is a plain string, not a nested object, and is null when absent.
 */
package com.talsatix.ttxcclub.result;

public class ResultFreeTryLearnTime extends Result {
    private String data; // 试学时长文字

    public String getData() {
        return data;
    }
}
