package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.User;

/** Reply of GET_PROFILE: a user's profile. */
public class ResultGetProfile extends Result {
    private User data;

    public User getData() {
        return data;
    }
}
