/*
 * Carries one message row between components as a Parcel. All six fields are Strings, so status
 * and type are compared as text rather than as numbers. writeToParcel and the Parcel constructor
 * handle the fields in the same order, id first and type last. CREATOR builds single instances and
 * arrays from them.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of the message list. status "0" is unread; type "1" to "8" picks the icon.
 */
public class HomeMessageData implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String createTime;
    private String status;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public HomeMessageData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six writeString calls in a fixed order. A field added here needs a matching readString
        // at the same position in the constructor below, or every later field shifts by one.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.status);
        dest.writeString(this.type);
    }

    protected HomeMessageData(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.status = in.readString();
        this.type = in.readString();
    }

    public static final Creator<HomeMessageData> CREATOR = new Creator<HomeMessageData>() {
        @Override
        public HomeMessageData createFromParcel(Parcel source) {
            return new HomeMessageData(source);
        }

        @Override
        public HomeMessageData[] newArray(int size) {
            return new HomeMessageData[size];
        }
    };
}
