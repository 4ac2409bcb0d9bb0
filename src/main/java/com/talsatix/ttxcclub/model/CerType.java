/*
 * Certificate type bean that can travel through an Android Parcel. writeToParcel writes its six
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.talsatix.ttxcclub.model;

import android.os.Parcel;
import android.os.Parcelable;

//证件类型
public class CerType  implements Parcelable {

    /**
     * The only constructor takes a Parcel, so every instance is built from one.
     */
    private String fchrCerTypeID;
    private String fchrCerTypeName;
    private String fchrGNTypeID;
    private String fchrGNLength;
    private boolean fintIsDelete;
    private String fchrCerTypeNO;



    /**
     * Fields must be read in exactly the order writeToParcel writes them, or values land in the
     * wrong fields.
     */
    protected CerType(Parcel in) {
        fchrCerTypeID = in.readString();
        fchrCerTypeName = in.readString();
        fchrGNTypeID = in.readString();
        fchrGNLength = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true.
        fintIsDelete = in.readByte() != 0;
        fchrCerTypeNO = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name to rebuild single instances and arrays.
     */
    public static final Creator<CerType> CREATOR = new Creator<CerType>() {
        @Override
        public CerType createFromParcel(Parcel in) {
            return new CerType(in);
        }

        @Override
        public CerType[] newArray(int size) {
            return new CerType[size];
        }
    };

    public String getFchrCerTypeID() {
        return fchrCerTypeID;
    }

    public void setFchrCerTypeID(String fchrCerTypeID) {
        this.fchrCerTypeID = fchrCerTypeID;
    }

    public String getFchrCerTypeName() {
        return fchrCerTypeName;
    }

    public void setFchrCerTypeName(String fchrCerTypeName) {
        this.fchrCerTypeName = fchrCerTypeName;
    }

    public String getFchrGNTypeID() {
        return fchrGNTypeID;
    }

    public void setFchrGNTypeID(String fchrGNTypeID) {
        this.fchrGNTypeID = fchrGNTypeID;
    }

    public String getFchrGNLength() {
        return fchrGNLength;
    }

    public void setFchrGNLength(String fchrGNLength) {
        this.fchrGNLength = fchrGNLength;
    }

    public boolean isFintIsDelete() {
        return fintIsDelete;
    }

    public void setFintIsDelete(boolean fintIsDelete) {
        this.fintIsDelete = fintIsDelete;
    }

    public String getFchrCerTypeNO() {
        return fchrCerTypeNO;
    }

    public void setFchrCerTypeNO(String fchrCerTypeNO) {
        this.fchrCerTypeNO = fchrCerTypeNO;
    }

    /**
     * Returns the type name as the display text.
     */
    public String getPickerViewText() {
        return fchrCerTypeName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fchrCerTypeID);
        parcel.writeString(fchrCerTypeName);
        parcel.writeString(fchrGNTypeID);
        parcel.writeString(fchrGNLength);
        // Written as 1 or 0 to match the byte that the constructor reads.
        parcel.writeByte((byte) (fintIsDelete ? 1 : 0));
        parcel.writeString(fchrCerTypeNO);
    }
}
