/*
 * A write-only bean for one quoted part: it has only setters, so it is filled field by field
 * before it is sent.
 */
package com.talsatix.ttxcclub.model;

/**
 * One quoted part sent with POST_ACCIDENT_QUOTATION_POST; partType 0 更换, 1 修复, 2 喷漆, 3 其它.
 */
public class Quotation {
    private String partName;
    private int partCount;
    /**
     * The unit price is a double; nothing here multiplies it by partCount, and partType is not
     * checked against the 0 to 3 codes.
     */
    private double partPrice;
    private int partType;
    private boolean deleted;
    private int mySideQuotationId;

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public void setPartPrice(double partPrice) {
        this.partPrice = partPrice;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setMySideQuotationId(int mySideQuotationId) {
        this.mySideQuotationId = mySideQuotationId;
    }
}
