/*
 * Exposes the reply's payload as one OnlineExamUserInfo object directly, with no nested Data
 * level.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.OnlineExamUserInfo;

public class ResultGetOnlineExamlUserInfo extends Result {
    private OnlineExamUserInfo data;

    public OnlineExamUserInfo getData() {
        return data;
    }
}
