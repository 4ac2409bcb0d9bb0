package com.talsatix.ttxcclub.constants;

/** The kind of device, as the server counts it (APP_VERSION_LATEST's deviceType). */
public enum DeviceType {
    ANDROID(1);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
