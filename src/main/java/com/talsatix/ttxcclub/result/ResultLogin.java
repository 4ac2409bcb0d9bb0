package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.constants.ResponseCode;
import com.talsatix.ttxcclub.model.User;

/**
 * Reply of MIXEDLOGIN and WX_LOGIN: the user's profile and the session token.
 */
public class ResultLogin extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /** WX_LOGIN: no account is bound to this WeChat user yet (sign up with a phone first). */
    public boolean isWxNotRegister() {
        return getStatus() == ResponseCode.ERROR_101009.getValue();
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
