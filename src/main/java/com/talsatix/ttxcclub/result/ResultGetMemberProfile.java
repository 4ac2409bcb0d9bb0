package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Member;

/** Reply of GET_USER_MEMBERPROFILE: the member found (null when none). */
public class ResultGetMemberProfile extends Result {
    private Member data;

    public Member getData() {
        return data;
    }
}
