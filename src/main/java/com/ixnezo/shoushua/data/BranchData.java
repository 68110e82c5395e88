/*
 * Parcelable bank branch that SearchBankActivity returns in a result Intent and UpdataInfoActivity
 * reads back. Only the number and name fields travel. They are written in writeToParcel and read
 * back in the same order by the Parcel constructor that CREATOR calls.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank branch picked on the search screen.
 */
public class BranchData implements Parcelable {

    private String bankBranchNum;
    private String bankBranchName;

    public String getBankBranchNum() {
        return bankBranchNum;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    /**
     * The no-argument constructor leaves both fields null, and no setters are shown.
     */
    public BranchData() {
    }

    @Override
    public int describeContents() {
        // The return value 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in BranchData(Parcel), or the number and name
        // would come back swapped.
        dest.writeString(this.bankBranchNum);
        dest.writeString(this.bankBranchName);
    }

    protected BranchData(Parcel in) {
        this.bankBranchNum = in.readString();
        this.bankBranchName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild BranchData from the result Intent's Parcel.
     */
    public static final Creator<BranchData> CREATOR = new Creator<BranchData>() {
        @Override
        public BranchData createFromParcel(Parcel source) {
            return new BranchData(source);
        }

        @Override
        public BranchData[] newArray(int size) {
            return new BranchData[size];
        }
    };
}
