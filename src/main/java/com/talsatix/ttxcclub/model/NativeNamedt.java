package com.talsatix.ttxcclub.model;

/** A household-registration (户口) type of the sign-up form; fchrIntroduce is the page on sending papers. */
public class NativeNamedt {
    private String fintNativeID;
    private String fchrNativeName;
    private String fchrIntroduce;

    public String getFintNativeID() {
        return fintNativeID;
    }

    public String getFchrNativeName() {
        return fchrNativeName;
    }

    public String getFchrIntroduce() {
        return fchrIntroduce;
    }

    public String getPickerViewText() {
        return fchrNativeName;
    }
}
