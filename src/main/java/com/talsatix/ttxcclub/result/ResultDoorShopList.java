/*
 * Reply listing shop entries, each with an id, name, phone, address, picture, distance,
 * licence-type text, school id and coordinates. ItemsBean is Serializable and overrides toString
 * to return the name, so an entry can be passed on alone and shown by its name in a picker.
 * DataBean and the outer reply are not Serializable.
 */
package com.talsatix.ttxcclub.result;

import java.io.Serializable;
import java.util.List;

public class ResultDoorShopList extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * No default, so it can be null when absent.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Serializable so a single entry can be passed on without the reply around it.
         */
        public static class ItemsBean implements Serializable {
            private int id;
            private String name;
            private String phone;
            private String address;
            private String pic;
            private String distance;
            private String driverCarTypeDescribe;
            /**
             * A separate int from id; nothing here relates the two, and both read 0 when absent.
             */
            private int schoolID;
            /**
             * Coordinates are doubles that read 0.0 when absent, which is also a valid position.
             */
            private double latitude;
            private double longitude;

            public int getId() {
                return id;
            }

            /**
             * The only setter, so name is the one field that can change after creation, and
             * changing it also changes what toString returns.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getPic() {
                return pic;
            }

            public String getDistance() {
                return distance;
            }

            public String getDriverCarTypeDescribe() {
                return driverCarTypeDescribe;
            }

            public int getSchoolID() {
                return schoolID;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            /** The text a ChoiceBoxView wheel shows for this item. */
            @Override
            public String toString() {
                // Returns null when name is unset, which string concatenation then prints as the
                // text "null".
                return name;
            }
        }
    }
}
