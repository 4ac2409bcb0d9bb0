package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Club;

/** Reply of GET_CLUB: one club. */
public class ResultGetClub extends Result {
    private Club data;

    public Club getData() {
        return data;
    }
}
