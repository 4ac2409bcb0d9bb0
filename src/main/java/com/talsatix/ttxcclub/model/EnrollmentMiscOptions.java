/*
 * Wraps the sign-up form's option lists under a data field on top of Result: native places,
 * certificate types, source choices, application types, train times and finish times.
 */
package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.result.Result;

import java.util.ArrayList;

/** Reply of GET_ENROLLMENT_MISCOPTIONS: the choices of the sign-up form's pickers. */
public class EnrollmentMiscOptions extends Result {
    /**
     * Unlike the lists inside, data has no initializer, so it is null whenever the reply lacks it;
     * check it before calling getData().getX().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Each list starts empty, so unless something overwrites a field its getter returns an
         * empty list rather than null; the getters hand out the live lists, so a caller's changes
         * show here too.
         */
        private ArrayList<NativeNamedt> nativeNamedts = new ArrayList<>();
        private ArrayList<CerType> cerTypes = new ArrayList<>();
        private ArrayList<String> comeFromOptions = new ArrayList<>();
        private ArrayList<EnrollmentApplicationTypeOptions> enrollmentApplicationTypeOptions = new ArrayList<>();
        private ArrayList<TrainTime> trainTimeList = new ArrayList<>();
        private ArrayList<FinishTime> finishTimeList = new ArrayList<>();

        public ArrayList<TrainTime> getTrainTimeList() {
            return trainTimeList;
        }

        public ArrayList<FinishTime> getFinishTimeList() {
            return finishTimeList;
        }

        public ArrayList<NativeNamedt> getNativeNamedts() {
            return nativeNamedts;
        }

        public ArrayList<CerType> getCerTypes() {
            return cerTypes;
        }

        public ArrayList<String> getComeFromOptions() {
            return comeFromOptions;
        }

        public ArrayList<EnrollmentApplicationTypeOptions> getEnrollmentApplicationTypeOptions() {
            return enrollmentApplicationTypeOptions;
        }
    }
}
