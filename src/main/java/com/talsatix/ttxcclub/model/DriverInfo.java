/*
 * Read-only record of one followed driver: numeric id, licence and archive numbers in full and
 * masked form, the driver's name, and the issuing province and province-or-city names.
 */
package com.talsatix.ttxcclub.model;

/**
 * A driver whose licence points the user follows (驾驶人): licence and archive numbers, name and issuing province/city.
 */
public class DriverInfo {
    private int autoDrivingLicenseId;
    private String drivingLicenseNum;
    private String drivingDocumentNum;
    private String driverName;
    private String provinceName;
    private String provinceOrCityName;
    /**
     * Masked copies sit beside the full numbers so display code can pick the masked value; this
     * class does not derive one from the other, so the two can disagree if the data does.
     */
    private String drivingLicenseNumMask;
    private String drivingDocumentNumMask;

    public int getAutoDrivingLicenseId() {
        return autoDrivingLicenseId;
    }

    public String getDrivingLicenseNum() {
        return drivingLicenseNum;
    }

    public String getDrivingDocumentNum() {
        return drivingDocumentNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceOrCityName() {
        return provinceOrCityName;
    }

    public String getDrivingLicenseNumMask() {
        return drivingLicenseNumMask;
    }

    public String getDrivingDocumentNumMask() {
        return drivingDocumentNumMask;
    }
}
