package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common part of a server reply: resultCode 0 is success, message explains a failure.
 * Subclasses parcel these two values first, through super.writeToParcel and super(in).
 */
public class ResponseResult implements Parcelable {

    private Integer resultCode;
    private String message;

    public Integer getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public ResponseResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.resultCode);
        dest.writeString(this.message);
    }

    protected ResponseResult(Parcel in) {
        this.resultCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
    }
}
