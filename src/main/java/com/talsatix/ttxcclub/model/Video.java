/*
 * Describes one teaching video and can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same seven fields in the same order, and
 * CREATOR is what the platform calls to rebuild single instances and arrays. setIsWatched is the
 * only setter, so after creation only the watched state can change.
 */
package com.talsatix.ttxcclub.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A teaching video of a lesson (SUBJECT_GET_BY_ID lessons[].videos[]). */
public class Video implements Parcelable {
    private long videoId;
    private String playUrl;
    private String extension;
    private String videoName;
    private String videoSecondsTxt;
    private String videoThumbnail;
    private boolean isWatched;

    public Video() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one side but not the
     * other shifts every later value.
     */
    protected Video(Parcel in) {
        videoId = in.readLong();
        playUrl = in.readString();
        extension = in.readString();
        videoName = in.readString();
        videoSecondsTxt = in.readString();
        videoThumbnail = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        isWatched = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoId);
        dest.writeString(playUrl);
        dest.writeString(extension);
        dest.writeString(videoName);
        dest.writeString(videoSecondsTxt);
        dest.writeString(videoThumbnail);
        dest.writeByte((byte) (isWatched ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public long getVideoId() {
        return videoId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getExtension() {
        return extension;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoSecondsTxt() {
        return videoSecondsTxt;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }
}
