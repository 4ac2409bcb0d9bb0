package com.talsatix.ttxcclub.constants;

/**
 * The kinds of app QR codes ("prefix|kind|..."): a PC log-in code is told by its name, a group-buy
 * code by its value.
 */
public enum QRCodeEnum {
    SCANLOGIN("ScanLogin", 1),
    GROUPBUY("GroupBuy", 2);

    private final String name;
    private final int value;

    QRCodeEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
