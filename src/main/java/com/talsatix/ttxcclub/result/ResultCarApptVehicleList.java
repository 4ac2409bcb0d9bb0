/*
 * Reply listing the training cars for a slot, with the vehicle number, plate, type and coach
 * stored per Items entry. Unlike most replies here, the reply, Data and Items all have setters.
 * That lets code build or change the list after creation instead of only reading it. No list has a
 * default, so data and items stay null until a reader or a setter fills them.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_CARAPPT_VEHICLELIST: the training cars free at a date and time slot. */
public class ResultCarApptVehicleList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Replaces the whole Data; passing null makes getData return null again.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * No default: it is null until a reader or setItems fills it. setItems stores the given
         * list itself, so later changes to that list show up here.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        /**
         * One car: number, plate, type name, coach name and coach avatar, all strings with plain
         * setters and no checks.
         */
        public static class Items {
            private String vehicleNum;
            private String vehiclePlateNum;
            private String vehicleTypeName;
            private String coachName;
            private String coachAvatar;

            /**
             * vehicleNum and vehiclePlateNum are separate strings, and nothing here keeps them
             * consistent with each other.
             */
            public String getVehicleNum() {
                return vehicleNum;
            }

            public void setVehicleNum(String vehicleNum) {
                this.vehicleNum = vehicleNum;
            }

            public String getVehiclePlateNum() {
                return vehiclePlateNum;
            }

            public void setVehiclePlateNum(String vehiclePlateNum) {
                this.vehiclePlateNum = vehiclePlateNum;
            }

            public String getVehicleTypeName() {
                return vehicleTypeName;
            }

            public void setVehicleTypeName(String vehicleTypeName) {
                this.vehicleTypeName = vehicleTypeName;
            }

            public String getCoachName() {
                return coachName;
            }

            public void setCoachName(String coachName) {
                this.coachName = coachName;
            }

            public String getCoachAvatar() {
                return coachAvatar;
            }

            public void setCoachAvatar(String coachAvatar) {
                this.coachAvatar = coachAvatar;
            }
        }
    }
}
