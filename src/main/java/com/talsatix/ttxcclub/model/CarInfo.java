/*
 * Mutable bean for one vehicle record. Each field has a plain getter and setter that store values
 * as given, with no validation, so null strings pass straight through.
 */
package com.talsatix.ttxcclub.model;

public class CarInfo {
    private String limitCityName;
    /**
     * This is a primitive int, so an id that was never set reads as 0.
     */
    private int autoPlateNumId;
    private String plateNum;
    private String engineNum;
    /**
     * Stored separately from engineNum; no code here derives one from the other.
     */
    private String engineNumMask;
    private String vin;
    private String vinMask;
    private String plateNumClassfication;
    /**
     * A boxed Boolean, so it has a third state, null, when never set.
     */
    private Boolean isLimit;


    /**
     * The prefix and remainder parts are separate fields, and none of them is derived from
     * plateNum here.
     */
    private String plateNumPrefixProvince;
    private String plateNumPrefixLetter;
    private String plateNumPrefix;
    private String plateNumLeft;


    public String getLimitCityName() {
        return limitCityName;
    }

    public void setLimitCityName(String limitCityName) {
        this.limitCityName = limitCityName;
    }

    public int getAutoPlateNumId() {
        return autoPlateNumId;
    }

    public void setAutoPlateNumId(int autoPlateNumId) {
        this.autoPlateNumId = autoPlateNumId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getEngineNumMask() {
        return engineNumMask;
    }

    public void setEngineNumMask(String engineNumMask) {
        this.engineNumMask = engineNumMask;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVinMask() {
        return vinMask;
    }

    public void setVinMask(String vinMask) {
        this.vinMask = vinMask;
    }

    public String getPlateNumClassfication() {
        return plateNumClassfication;
    }

    public void setPlateNumClassfication(String plateNumClassfication) {
        this.plateNumClassfication = plateNumClassfication;
    }

    /**
     * The accessors drop the field's is prefix, so code that maps properties by accessor name sees
     * a property named limit. Unboxing a null result into boolean throws NullPointerException.
     */
    public Boolean getLimit() {
        return isLimit;
    }

    public void setLimit(Boolean limit) {
        isLimit = limit;
    }

    public String getPlateNumPrefixProvince() {
        return plateNumPrefixProvince;
    }

    public void setPlateNumPrefixProvince(String plateNumPrefixProvince) {
        this.plateNumPrefixProvince = plateNumPrefixProvince;
    }

    public String getPlateNumPrefixLetter() {
        return plateNumPrefixLetter;
    }

    public void setPlateNumPrefixLetter(String plateNumPrefixLetter) {
        this.plateNumPrefixLetter = plateNumPrefixLetter;
    }

    /**
     * Returns plateNumPrefix as stored, not a join of the province and letter fields.
     */
    public String getPlateNumPrefix() {
        return plateNumPrefix;
    }

    public void setPlateNumPrefix(String plateNumPrefix) {
        this.plateNumPrefix = plateNumPrefix;
    }

    public String getPlateNumLeft() {
        return plateNumLeft;
    }

    public void setPlateNumLeft(String plateNumLeft) {
        this.plateNumLeft = plateNumLeft;
    }

}
