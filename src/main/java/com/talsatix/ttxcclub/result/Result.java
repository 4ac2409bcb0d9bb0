package com.talsatix.ttxcclub.result;

/**
 * The common part of every server reply: {status, message, friendlyMessage, data}. Subclasses add
 * their data shape.
 */
public class Result {
    /** ResponseCode: the auth token is invalid (signed out elsewhere or expired). */
    public static final int AUTH_TOKEN_INVALID = 101007;

    private int status = -1;
    private String message;
    private String friendlyMessage;

    public Result() {
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFriendlyMessage() {
        return friendlyMessage;
    }

    public boolean isSuccess() {
        return status == 0;
    }

    public boolean isAuthTokenInvalid() {
        return status == AUTH_TOKEN_INVALID;
    }
}
