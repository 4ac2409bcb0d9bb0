/*
 * Exposes its payload as one UnionPayInfo object, with no nested Data level.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.UnionPayInfo;

/** Reply of GET_UNIONPAY_INFO. */
public class ResultGetUnionpayInfo extends Result {
    private UnionPayInfo data;

    public UnionPayInfo getData() {
        return data;
    }
}
