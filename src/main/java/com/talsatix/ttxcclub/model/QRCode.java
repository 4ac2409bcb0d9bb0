package com.talsatix.ttxcclub.model;

/** One of the school's official QR codes (GET_QRCODE). */
public class QRCode {
    private String imgUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
