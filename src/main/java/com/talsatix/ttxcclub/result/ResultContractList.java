/*
 * Reply listing contracts, each with a PDF flag, a price name and a list of contract URL strings.
 * The lists have no defaults and can be null.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

public class ResultContractList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            /**
             * The accessor is isIsPdfContract, not isPdfContract, so code calling it must use that
             * name. The flag reads false when absent.
             */
            private boolean isPdfContract;
            private String trainPriceName;
            /**
             * A list, so one contract can carry several URLs. It is null when absent.
             */
            private List<String> contractUrl;

            public boolean isIsPdfContract() {
                return isPdfContract;
            }

            public String getTrainPriceName() {
                return trainPriceName;
            }

            public List<String> getContractUrl() {
                return contractUrl;
            }
        }
    }
}
