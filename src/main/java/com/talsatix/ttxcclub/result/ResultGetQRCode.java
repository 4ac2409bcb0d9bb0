/*
 * Holds a list of QRCode objects in a nested Data; the list starts empty, so getQrCodes gives an
 * empty list rather than null when nothing replaced it.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.QRCode;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_QRCODE. */
public class ResultGetQRCode extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<QRCode> qrCodes = new ArrayList<>();

        public List<QRCode> getQrCodes() {
            return qrCodes;
        }
    }
}
