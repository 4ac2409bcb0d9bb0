/*
 * Lesson moves between Android components as a Parcelable: writeToParcel writes six fields in a
 * fixed order and the Parcel constructor reads them back in that order, so a field that is added
 * or moved must change in both. Only isLearned has a setter.
 */
package com.talsatix.ttxcclub.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A lesson of a subject's video course (SUBJECT_GET_BY_ID lessons[]): its videos and practice. */
public class Lesson implements Parcelable {
    private long lessonId;
    private String lessonName;
    private String lessonDesc;
    private boolean isLearned;
    private Practice practice;
    /**
     * Starts as an empty list for the no-argument constructor; the Parcel constructor replaces it
     * with the list it reads.
     */
    private List<Video> videos = new ArrayList<>();

    public Lesson() {
    }

    protected Lesson(Parcel in) {
        lessonId = in.readLong();
        lessonName = in.readString();
        lessonDesc = in.readString();
        // One byte per flag: nonzero reads as true, matching the 1 or 0 that writeToParcel stores.
        isLearned = in.readByte() != 0;
        // Practice is read with its own class loader so the nested Parcelable can be found.
        practice = in.readParcelable(Practice.class.getClassLoader());
        videos = in.createTypedArrayList(Video.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lessonId);
        dest.writeString(lessonName);
        dest.writeString(lessonDesc);
        dest.writeByte((byte) (isLearned ? 1 : 0));
        dest.writeParcelable(practice, flags);
        dest.writeTypedList(videos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel in) {
            return new Lesson(in);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLessonDesc() {
        return lessonDesc;
    }

    public boolean isLearned() {
        return isLearned;
    }

    public void setIsLearned(boolean isLearned) {
        this.isLearned = isLearned;
    }

    public Practice getPractice() {
        return practice;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
