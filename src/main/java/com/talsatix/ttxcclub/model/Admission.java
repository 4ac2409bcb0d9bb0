/*
 * Holds one admission department's mailing details (id, name, address, recipient, phone and post
 * code) as fields that only getters expose; getPickerViewText lets a picker wheel list departments
 * by name.
 */
package com.talsatix.ttxcclub.model;

/** An admission department (招生分部) of GET_ADMISSION: where the papers are sent. */
public class Admission {
    private String admissionDepartmentId;
    private String admissionDepartmentName;
    private String address;
    private String recipient;
    private String phoneNum;
    private String postCode;

    public String getAdmissionDepartmentId() {
        return admissionDepartmentId;
    }

    public String getAdmissionDepartmentName() {
        return admissionDepartmentName;
    }

    public String getAddress() {
        return address;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPostCode() {
        return postCode;
    }

    /**
     * Returns the name, not the id, so two departments with the same name look alike in a picker;
     * read the id with getAdmissionDepartmentId to tell them apart.
     */
    public String getPickerViewText() {
        return admissionDepartmentName;
    }
}
