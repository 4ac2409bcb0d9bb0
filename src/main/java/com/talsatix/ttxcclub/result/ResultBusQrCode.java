package com.talsatix.ttxcclub.result;

/** TAKING_BUS_QRCODE: the code to show when boarding the return bus. */
public class ResultBusQrCode extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }
    }
}
