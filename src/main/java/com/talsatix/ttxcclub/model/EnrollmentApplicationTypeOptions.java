package com.talsatix.ttxcclub.model;

/** An application (business) type of the sign-up form (new licence, add a class...). */
public class EnrollmentApplicationTypeOptions {
    private String applicationTypeId;
    private String applicationType;

    public String getApplicationTypeId() {
        return applicationTypeId;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getPickerViewText() {
        return applicationType;
    }
}
