package com.talsatix.ttxcclub.result;

/** Reply of GET_ENROLLMENT_GROUPCONTRACT_CREATE: the group-purchase contract made from the form. */
public class ResultGetGroupCreate extends Result {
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
