/*
 * Wraps the campus-place list in a reply type that extends Result. Item is both Serializable and
 * Parcelable; its Parcel form is five values written and read in one fixed order.
 */
package com.talsatix.ttxcclub.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsatix.ttxcclub.result.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_DRIVINGSCHOOL_NAVMAP: the places of the campus and how far each is. */
public class NavMap extends Result {
    /**
     * No default, so getData returns null unless the field was filled.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty list, so it is not null on a Data built here.
         */
        private List<Item> items = new ArrayList<>();

        public List<Item> getItems() {
            return items;
        }

        /** A place; handed on in a list extra both as Serializable and as Parcelable. */
        public static class Item implements Serializable, Parcelable {
            private String name;
            private String distance;
            private String coverImgUrl;
            private double latitude;
            private double longitude;

            public String getName() {
                return name;
            }

            public String getDistance() {
                return distance;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            @Override
            public int describeContents() {
                // 0: no file descriptors are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel out, int flags) {
                // Order is name, distance, coverImgUrl, then the two doubles; createFromParcel
                // must read the same order, and swapping name and distance would put each string
                // in the other field with no error.
                out.writeString(name);
                out.writeString(distance);
                out.writeString(coverImgUrl);
                out.writeDouble(latitude);
                out.writeDouble(longitude);
            }

            public static final Creator<Item> CREATOR = new Creator<Item>() {
                @Override
                public Item createFromParcel(Parcel in) {
                    // Uses the default constructor and sets the private fields directly, which
                    // works because CREATOR is nested in Item.
                    Item item = new Item();
                    item.name = in.readString();
                    item.distance = in.readString();
                    item.coverImgUrl = in.readString();
                    item.latitude = in.readDouble();
                    item.longitude = in.readDouble();
                    return item;
                }

                @Override
                public Item[] newArray(int size) {
                    return new Item[size];
                }
            };
        }
    }
}
