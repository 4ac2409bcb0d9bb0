/*
 * Holds a two-level tree of named places: Data carries a list of Provinces, each Provinces carries
 * its own name and a list of Cities, and each Cities carries only a name. Every level has a getter
 * and a setter that hand back or replace the exact list or object held, so edits made through a
 * returned list show up in this reply.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_POINTSHOP_DELIVERY_CITY_LIST: provinces and their cities that items are sent to. */
public class ResultPointShopDeliveryCityList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Provinces> provinces;

        public List<Provinces> getProvinces() {
            return provinces;
        }

        public void setProvinces(List<Provinces> provinces) {
            this.provinces = provinces;
        }

        public static class Provinces {
            private String name;
            private List<Cities> cities;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<Cities> getCities() {
                return cities;
            }

            public void setCities(List<Cities> cities) {
                this.cities = cities;
            }

            /**
             * Cities sits inside Provinces, so a city name is reached only through its province's
             * list.
             */
            public static class Cities {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
