/*
 * Models a paged customer reply: the outer object holds the overall count and the current page's
 * rows. Each row, ListBean, is Parcelable, so a single customer can be handed to another
 * component. Only ListBean is parcelled; the outer page object is not.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of customers: total is the count of all of them, list the rows of this page.
 */
public class KehuData {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A static nested class, so it can be created without an outer KehuData instance, as the
     * Parcel constructor and CREATOR do.
     */
    public static class ListBean implements Parcelable {

        private String phone;
        private String name;
        private String date;
        private String level;
        private String certification;

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getLevel() {
            return level;
        }

        public String getCertification() {
            return certification;
        }

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must mirror the reads below. A mismatch swaps values between fields
            // without any error.
            dest.writeString(this.phone);
            dest.writeString(this.name);
            dest.writeString(this.date);
            dest.writeString(this.level);
            dest.writeString(this.certification);
        }

        protected ListBean(Parcel in) {
            this.phone = in.readString();
            this.name = in.readString();
            this.date = in.readString();
            this.level = in.readString();
            this.certification = in.readString();
        }

        /**
         * CREATOR is declared on ListBean, so parcelled rows are restored as ListBean without
         * needing the outer page.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
