/*
 * Wraps the reply's payload as one AlipayInfo, which getData returns as is.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.AlipayInfo;

/** Reply of GET_ALIPAY_INFO. */
public class ResultGetAlipayInfo extends Result {
    private AlipayInfo data;

    public AlipayInfo getData() {
        return data;
    }
}
