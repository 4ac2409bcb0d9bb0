/*
 * Holds eight string fields of a vehicle record under a nested Data with getters only, so dates
 * and the gearbox and insurance kinds are all kept as text.
 */
package com.talsatix.ttxcclub.result;

/**
 * Reply of GET_VEHICLE_BY_PLATE_NUM: the school's record of a vehicle.
 */
public class ResultGetVehicleByNum extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String vehicleSchoolNum;
        private String vehicleBrand;
        private String vehicleModel;
        /**
         * Dates such as vehicleMadeDate and annualInspectionDate are not parsed here, so any
         * comparison needs the caller to parse them first.
         */
        private String vehicleMadeDate;
        private String vin;
        /**
         * gearBoxType and insuranceType are free strings, not enums, so any value the reply holds
         * is accepted.
         */
        private String gearBoxType;
        private String annualInspectionDate;
        private String insuranceType;

        public String getVehicleSchoolNum() {
            return vehicleSchoolNum;
        }

        public String getVehicleBrand() {
            return vehicleBrand;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehicleMadeDate() {
            return vehicleMadeDate;
        }

        public String getVin() {
            return vin;
        }

        public String getGearBoxType() {
            return gearBoxType;
        }

        public String getAnnualInspectionDate() {
            return annualInspectionDate;
        }

        public String getInsuranceType() {
            return insuranceType;
        }
    }
}
