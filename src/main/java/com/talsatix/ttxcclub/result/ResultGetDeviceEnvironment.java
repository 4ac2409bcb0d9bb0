/*
 * Wraps the reply's payload as one DeviceEnvironment, returned unchanged by getData.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.DeviceEnvironment;

/** Reply of DEVICE_ENVIRONMENT_GET. */
public class ResultGetDeviceEnvironment extends Result {
    private DeviceEnvironment data;

    public DeviceEnvironment getData() {
        return data;
    }
}
