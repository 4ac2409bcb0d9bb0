/*
 * A Result whose data is a UserTypeInfo, plus one status check.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.constants.ResponseCode;
import com.talsatix.ttxcclub.model.UserTypeInfo;

public class ResultCarApptCheck extends Result {

    private UserTypeInfo data;

    public UserTypeInfo getData() {
        return data;
    }

    public void setData(UserTypeInfo data) {
        this.data = data;
    }

    /**
     * True only when the status equals the value of ResponseCode.ERROR_100000.
     */
    public boolean isNotPostRelatedInfo() {
        return getStatus() == ResponseCode.ERROR_100000.getValue();
    }
}
