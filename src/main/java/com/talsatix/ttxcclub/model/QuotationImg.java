/*
 * A write-only bean with one setter per field: an image object key, its id and a deletion flag.
 * Nothing reads them through methods.
 */
package com.talsatix.ttxcclub.model;

/**
 * One quotation photo sent with POST_ACCIDENT_QUOTATION_POST (deleted marks a removal).
 */
public class QuotationImg {
    private String objectKey;
    private int mySideQuotationImgId;
    private boolean deleted;

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setMySideQuotationImgId(int mySideQuotationImgId) {
        this.mySideQuotationImgId = mySideQuotationImgId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
