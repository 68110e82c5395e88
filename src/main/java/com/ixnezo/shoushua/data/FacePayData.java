/*
 * Holds a payment reply that can be passed between Android components as a Parcel. writeToParcel
 * writes resultCode, orderNo, errorMsg and codeUrl in that order, and the Parcel constructor reads
 * them back in the same order; CREATOR uses that constructor to rebuild instances.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QR payment reply (apiIds 20, 21, 77). codeUrl is the payment link the QR image encodes.
 */
public class FacePayData implements Parcelable {

    private int resultCode;
    private String orderNo;
    private String errorMsg;
    private String codeUrl;

    public int getResultCode() {
        return resultCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public FacePayData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Swapping two String
        // writes would swap those fields on the other side without any error.
        dest.writeInt(this.resultCode);
        dest.writeString(this.orderNo);
        dest.writeString(this.errorMsg);
        dest.writeString(this.codeUrl);
    }

    protected FacePayData(Parcel in) {
        this.resultCode = in.readInt();
        this.orderNo = in.readString();
        this.errorMsg = in.readString();
        this.codeUrl = in.readString();
    }

    public static final Creator<FacePayData> CREATOR = new Creator<FacePayData>() {
        @Override
        public FacePayData createFromParcel(Parcel source) {
            return new FacePayData(source);
        }

        @Override
        public FacePayData[] newArray(int size) {
            return new FacePayData[size];
        }
    };
}
