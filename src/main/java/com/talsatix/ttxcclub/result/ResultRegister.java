package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.User;

/**
 * Reply of REGISTER: the new user's profile and the session token.
 */
public class ResultRegister extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private User userProfile;
        private String token;

        public User getUserProfile() {
            return userProfile;
        }

        public String getToken() {
            return token;
        }
    }
}
