/*
 * Wraps the GET_BUSLINE_INFO reply on top of Result's fields. data holds one outside-school and
 * one inside-school stops object, read through getters only, and data and both objects are null
 * until filled.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.InsideSchool;
import com.talsatix.ttxcclub.model.OutsideSchool;

/** Reply of GET_BUSLINE_INFO: the ferry stops outside and inside the school. */
public class ResulToutsideSchool extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private OutsideSchool outsideSchool;
        private InsideSchool insideSchool;

        public OutsideSchool getOutsideSchool() {
            return outsideSchool;
        }

        public InsideSchool getInsideSchool() {
            return insideSchool;
        }
    }
}
