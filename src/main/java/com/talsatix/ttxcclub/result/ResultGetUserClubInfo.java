package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.UserClubInfo;

/** Reply of GET_USER_CLUB_INFO: a user's community summary. */
public class ResultGetUserClubInfo extends Result {
    private UserClubInfo data;

    public UserClubInfo getData() {
        return data;
    }
}
