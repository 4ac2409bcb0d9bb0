package com.talsatix.ttxcclub.result;

/**
 * Reply of ALI_OSS_SIGN: the signature of an OSS request's content.
 */
public class ResultGetAliOssSign extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String signature;

        public String getSignature() {
            return signature;
        }
    }
}
