/*
 * Reply listing training sessions, each with a training id, coach avatar and name, vehicle number
 * and training time, all kept as strings. The items list has no default and can be null.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

public class ResultCoachList extends Result {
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
             * A string id, so it is compared as text rather than as a number.
             */
            private String trainingId;
            private String coachAvatar;
            private String coachName;
            private String vehicleNum;
            private String trainingTime;

            public String getTrainingId() {
                return trainingId;
            }

            public String getCoachAvatar() {
                return coachAvatar;
            }

            public String getCoachName() {
                return coachName;
            }

            public String getVehicleNum() {
                return vehicleNum;
            }

            public String getTrainingTime() {
                return trainingTime;
            }
        }
    }
}
