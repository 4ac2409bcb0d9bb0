/*
 * Coach record made Parcelable: writeToParcel writes userId, then name, contactPhone,
 * pickUpAddress and avatar, and the Parcel constructor reads them back in that order.
 */
package com.talsatix.ttxcclub.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 教练
 */
data class CoachInfo(
        var userId: Long,
        var name: String?,
        var contactPhone: String?,
        var pickUpAddress: String?,
        var avatar: String?) : Parcelable {
    /**
     * Reads must follow the writeToParcel order exactly; changing one side alone shifts every
     * later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(name)
        parcel.writeString(contactPhone)
        parcel.writeString(pickUpAddress)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild CoachInfo objects; newArray returns all-null slots for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<CoachInfo> {
        override fun createFromParcel(parcel: Parcel): CoachInfo {
            return CoachInfo(parcel)
        }

        override fun newArray(size: Int): Array<CoachInfo?> {
            return arrayOfNulls(size)
        }
    }

}
