package com.talsatix.ttxcclub.model;

/** The ferry stop outside the school (GET_BUSLINE_INFO): address, service hours, photos. */
public class OutsideSchool {
    private String address;
    private String serviceTime;
    private String[] imgs;

    public String getAddress() {
        return address;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String[] getImgs() {
        return imgs;
    }
}
