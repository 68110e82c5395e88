/*
 * Holds one saved card, including holder name, id number, phone, CVV2 and expiry, and makes it
 * Parcelable so a card can be passed to another component. The eight String fields are written and
 * read in one fixed order, from id to expDate. CREATOR rebuilds single cards and arrays from that
 * stream.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved bank card (debit or credit).
 */
public class NoCardInfo implements Parcelable {

    private String id;
    private String cardNum;
    private String bankName;
    private String saruAccountName;
    private String saruCertNo;
    private String phone;
    /**
     * cvv2 and expDate travel with the card in the Parcel, so whatever receives the Parcel holds
     * them too.
     */
    private String cvv2;
    private String expDate;

    public String getId() {
        return id;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getBankName() {
        return bankName;
    }

    public String getSaruAccountName() {
        return saruAccountName;
    }

    public String getSaruCertNo() {
        return saruCertNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getExpDate() {
        return expDate;
    }

    public NoCardInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.cardNum);
        dest.writeString(this.bankName);
        dest.writeString(this.saruAccountName);
        dest.writeString(this.saruCertNo);
        dest.writeString(this.phone);
        // The last two writes, cvv2 then expDate, must stay in step with the last two reads.
        // Swapping them on one side alone would swap these values.
        dest.writeString(this.cvv2);
        dest.writeString(this.expDate);
    }

    protected NoCardInfo(Parcel in) {
        this.id = in.readString();
        this.cardNum = in.readString();
        this.bankName = in.readString();
        this.saruAccountName = in.readString();
        this.saruCertNo = in.readString();
        this.phone = in.readString();
        this.cvv2 = in.readString();
        this.expDate = in.readString();
    }

    public static final Creator<NoCardInfo> CREATOR = new Creator<NoCardInfo>() {
        @Override
        public NoCardInfo createFromParcel(Parcel source) {
            return new NoCardInfo(source);
        }

        @Override
        public NoCardInfo[] newArray(int size) {
            return new NoCardInfo[size];
        }
    };
}
