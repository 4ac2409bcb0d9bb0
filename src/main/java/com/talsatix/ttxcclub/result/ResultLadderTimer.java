/*
 * Passes the LadderTimer model through as the reply's data, with no wrapper block.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.LadderTimer;

public class ResultLadderTimer extends Result {
    private LadderTimer data;

    public LadderTimer getData() {
        return data;
    }
}
