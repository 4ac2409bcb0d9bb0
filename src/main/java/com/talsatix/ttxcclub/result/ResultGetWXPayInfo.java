/*
 * Returns the WXPayInfo model directly as the reply's data, with no wrapper block around it.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.WXPayInfo;

/** Reply of GET_WWECHAT_INFO. */
public class ResultGetWXPayInfo extends Result {
    private WXPayInfo data;

    public WXPayInfo getData() {
        return data;
    }
}
