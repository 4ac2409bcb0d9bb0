package com.talsatix.ttxcclub.result;

/** Reply of the signature upload: the contract with the signature in it. */
public class ResultUploadSignature extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String contractUrl;
        private int contractId;

        public String getContractUrl() {
            return contractUrl;
        }

        public int getContractId() {
            return contractId;
        }
    }
}
