/*
 * Carries one own-side vehicle of an accident report. The fields from accidentDepartment to
 * payMethod have setters; mySideId, realPayAmount, the three fault fields and quotationInfo have
 * only getters, so they keep their defaults (0 or null) unless filled reflectively. The class and
 * its nested QuotationInfo implement Serializable, so the whole object, quotation lists included,
 * can be serialized only if the list elements are Serializable too.
 */
package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.result.ResultGetQuotationList;

import java.io.Serializable;
import java.util.List;

/**
 * 我方信息: one own-side vehicle of an accident, with its coach, duty and payment; once filed it
 * also carries its id, the fault ruling and the repair quotation.
 */
public class MySides implements Serializable {
    /**
     * No setter, so this stays 0 on an object built here; MySidesCommit and MysidesDuty carry the
     * same int id to name this vehicle.
     */
    private int mySideId;
    /**
     * The department and vehicle details below are all text with no format checks, dates included.
     */
    private String accidentDepartment;
    private String vehiclePlateNum;
    private String vehicleSchoolNum;
    private String vehicleBrand;
    private String vehicleModel;
    private String vehicleMadeDate;
    private String vin;
    private String gearBoxType;
    private String annualInspectionDate;
    private String insuranceType;
    /**
     * Coach employee number, name and phone are text and are set one by one, with nothing tying
     * them together.
     */
    private String coachEmployeeNum;
    private String coachName;
    private String coachPhoneNum;
    /**
     * The duty text also appears in MysidesDuty and MySidesCommit, both keyed by mySideId, so the
     * same value can travel in three shapes.
     */
    private String duty;
    private String payMethod;
    /**
     * A double with only a getter here; MySidesCommit has a settable field of the same name.
     */
    private double realPayAmount;
    /**
     * The fault level, terms and remark have the same names as the fields of MySidesCommit, but
     * here they can only be read.
     */
    private String faultLevel;
    private String faultTerms;
    private String faultRemark;
    /**
     * No default, so null unless filled in; its two lists may each be null as well.
     */
    private QuotationInfo quotationInfo;

    public int getMySideId() {
        return mySideId;
    }

    public String getAccidentDepartment() {
        return accidentDepartment;
    }

    public void setAccidentDepartment(String accidentDepartment) {
        this.accidentDepartment = accidentDepartment;
    }

    public String getVehiclePlateNum() {
        return vehiclePlateNum;
    }

    public void setVehiclePlateNum(String vehiclePlateNum) {
        this.vehiclePlateNum = vehiclePlateNum;
    }

    public String getVehicleSchoolNum() {
        return vehicleSchoolNum;
    }

    public void setVehicleSchoolNum(String vehicleSchoolNum) {
        this.vehicleSchoolNum = vehicleSchoolNum;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleMadeDate() {
        return vehicleMadeDate;
    }

    public void setVehicleMadeDate(String vehicleMadeDate) {
        this.vehicleMadeDate = vehicleMadeDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getGearBoxType() {
        return gearBoxType;
    }

    public void setGearBoxType(String gearBoxType) {
        this.gearBoxType = gearBoxType;
    }

    public String getAnnualInspectionDate() {
        return annualInspectionDate;
    }

    public void setAnnualInspectionDate(String annualInspectionDate) {
        this.annualInspectionDate = annualInspectionDate;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getCoachEmployeeNum() {
        return coachEmployeeNum;
    }

    public void setCoachEmployeeNum(String coachEmployeeNum) {
        this.coachEmployeeNum = coachEmployeeNum;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getCoachPhoneNum() {
        return coachPhoneNum;
    }

    public void setCoachPhoneNum(String coachPhoneNum) {
        this.coachPhoneNum = coachPhoneNum;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public double getRealPayAmount() {
        return realPayAmount;
    }

    public String getFaultLevel() {
        return faultLevel;
    }

    public String getFaultTerms() {
        return faultTerms;
    }

    public String getFaultRemark() {
        return faultRemark;
    }

    public QuotationInfo getQuotationInfo() {
        return quotationInfo;
    }

    /** The vehicle's quotation as the repair dept filled it in. */
    public static class QuotationInfo implements Serializable {
        /**
         * Both element types are nested in ResultGetQuotationList.Data, so changing that class
         * changes what this holds.
         */
        private List<ResultGetQuotationList.Data.Quotations> quotations;
        private List<ResultGetQuotationList.Data.QuotationImgs> quotationImgs;

        public List<ResultGetQuotationList.Data.Quotations> getQuotations() {
            return quotations;
        }

        public List<ResultGetQuotationList.Data.QuotationImgs> getQuotationImgs() {
            return quotationImgs;
        }
    }
}
