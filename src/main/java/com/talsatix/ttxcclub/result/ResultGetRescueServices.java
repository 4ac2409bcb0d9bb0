/*
 * Nests three levels: Data holds services, each service holds a name, comments and a list of
 * ServiceTimes, and each time slot holds its time, fee and phone number as strings.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of CAR_RESCUE_SERVICES: the rescue services of the school and their service times. */
public class ResultGetRescueServices extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Both lists start empty, so an absent list reads as empty instead of null, and the
         * getters hand back the live lists.
         */
        private List<Items> items = new ArrayList<>();

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private String serviceName;
            private String comments;
            private List<ServiceTimes> serviceTimes = new ArrayList<>();

            public String getServiceName() {
                return serviceName;
            }

            public String getComments() {
                return comments;
            }

            public List<ServiceTimes> getServiceTimes() {
                return serviceTimes;
            }

            public static class ServiceTimes {
                private String serviceTime;
                /**
                 * fee is a String, not a number, so it cannot be summed without parsing.
                 */
                private String fee;
                private String rescuePhoneNum;

                public String getServiceTime() {
                    return serviceTime;
                }

                public String getFee() {
                    return fee;
                }

                public String getRescuePhoneNum() {
                    return rescuePhoneNum;
                }
            }
        }
    }
}
