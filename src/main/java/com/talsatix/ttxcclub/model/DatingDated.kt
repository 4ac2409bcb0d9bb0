/*
 * Holds one car-booking appointment for a lesson and carries it between Android components through
 * a Parcel. The secondary constructor and writeToParcel form one pair: the constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR hands the Parcel to that
 * constructor. The three Boolean flags travel as single bytes.
 */
package com.talsatix.ttxcclub.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 预约约车
 */
data class DatingDated(var appointmentID:Long, //预约id
                  var studentID:Long, //学生id
                  var studentUserID:Long, //学生用户id
                  var studentName:String?, //学生姓名
                  var studentPhone:String?, //学生电话
                  var coachUserID:Long, //教练用户id
                  var coachName:String?, //教练姓名
                  var coachPhone:String?, //教练电话
                  var lessonID:Long, //课程id
                  var lessonDate:String?, //课程日期
                  var duration:String?, //课程时间
                  var schoolID:Long, //驾校id
                  var doorShopID:Long, //门店id
                  var pickUserID:Long, //取车人id
                  var pickUserName:String?, //取车人姓名
                  var pickUserPhone:String?, //取车人电话
                  var state:Int, //约车状态
                  var stateStrForCoach:String?, //教练侧约车状态文字
                  var stateStrForStudent:String?, //学生侧约车状态文字
                  var refuseReason:String?, //拒绝原因
                  var createTime:String?, //创建时间
                  var updateTime:String?, //更新时间
                  var isFromStudent:Boolean,  //记录来源学生还是教练
                  var trainTimeStr:String?, //上车时间
                  var showCommentButton:Boolean, //是否显示评论按钮
                  var showCancelButton:Boolean //是否显示取消按钮
): Parcelable {
    /**
     * Reads must match writeToParcel type for type and position for position, since a Parcel has
     * no field names. Moving, adding or removing one read shifts every value after it.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // Any field change here must be mirrored at the same position in the Parcel constructor
        // above.
        parcel.writeLong(appointmentID)
        parcel.writeLong(studentID)
        parcel.writeLong(studentUserID)
        parcel.writeString(studentName)
        parcel.writeString(studentPhone)
        parcel.writeLong(coachUserID)
        parcel.writeString(coachName)
        parcel.writeString(coachPhone)
        parcel.writeLong(lessonID)
        parcel.writeString(lessonDate)
        parcel.writeString(duration)
        parcel.writeLong(schoolID)
        parcel.writeLong(doorShopID)
        parcel.writeLong(pickUserID)
        parcel.writeString(pickUserName)
        parcel.writeString(pickUserPhone)
        // State goes as an Int between the pick-up phone and the coach status text, so the
        // constructor must call readInt at that same point.
        parcel.writeInt(state)
        parcel.writeString(stateStrForCoach)
        parcel.writeString(stateStrForStudent)
        parcel.writeString(refuseReason)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        // A Parcel has no Boolean slot here, so true is written as 1 and false as 0. The
        // constructor treats any nonzero byte as true.
        parcel.writeByte(if (isFromStudent) 1 else 0)
        parcel.writeString(trainTimeStr)
        parcel.writeByte(if (showCommentButton) 1 else 0)
        parcel.writeByte(if (showCancelButton) 1 else 0)
    }

    /**
     * Returning 0 tells Android the Parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class a static CREATOR field, which Android looks up
     * to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DatingDated> {
        override fun createFromParcel(parcel: Parcel): DatingDated {
            return DatingDated(parcel)
        }

        /**
         * Returns a typed array of the requested size with every slot null, for the caller to
         * fill.
         */
        override fun newArray(size: Int): Array<DatingDated?> {
            return arrayOfNulls(size)
        }
    }
}
