package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flat bundle of a user's figures (balance, income, profite totals, customer counts) and text
 * fields such as phone, name, level and role, passed between components as a Parcelable.
 * writeToParcel emits the twelve fields in a fixed order, and the Parcel constructor reads them in
 * exactly that order. A mismatch would shift every later value into the wrong field. There is no
 * parent class, so nothing is written before phone.
 */
public class MoreInfo implements Parcelable {

    /**
     * Starts as an empty string so that getPhone on a new instance does not return null. A parcel
     * round trip still yields null if null was set before writing.
     */
    private String phone = "";
    private double profiteToday;
    private double balance;
    private String bindMark;
    private String certification;
    private double income;
    private String level;
    private int myCustomer;
    private int myCustomerToday;
    private String name;
    private double profite;
    private String role;

    /**
     * Leaves the other String fields null and the numbers at 0 until their setters run.
     */
    public MoreInfo() {
    }

    public double getProfiteToday() {
        return profiteToday;
    }

    public void setProfiteToday(double profiteToday) {
        this.profiteToday = profiteToday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBindMark() {
        return bindMark;
    }

    public void setBindMark(String bindMark) {
        this.bindMark = bindMark;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getMyCustomer() {
        return myCustomer;
    }

    public void setMyCustomer(int myCustomer) {
        this.myCustomer = myCustomer;
    }

    public int getMyCustomerToday() {
        return myCustomerToday;
    }

    public void setMyCustomerToday(int myCustomerToday) {
        this.myCustomerToday = myCustomerToday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getProfite() {
        return profite;
    }

    public void setProfite(double profite) {
        this.profite = profite;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings, doubles and ints are interleaved. The reading side must use the matching read
        // method for each slot, for example readDouble for profiteToday in the second slot, or the
        // bytes are misread.
        dest.writeString(this.phone);
        dest.writeDouble(this.profiteToday);
        dest.writeDouble(this.balance);
        dest.writeString(this.bindMark);
        dest.writeString(this.certification);
        dest.writeDouble(this.income);
        dest.writeString(this.level);
        dest.writeInt(this.myCustomer);
        dest.writeInt(this.myCustomerToday);
        dest.writeString(this.name);
        dest.writeDouble(this.profite);
        dest.writeString(this.role);
    }

    /**
     * Replaces phone's "" default with whatever was written, so a null phone comes back as null.
     */
    protected MoreInfo(Parcel in) {
        this.phone = in.readString();
        this.profiteToday = in.readDouble();
        this.balance = in.readDouble();
        this.bindMark = in.readString();
        this.certification = in.readString();
        this.income = in.readDouble();
        this.level = in.readString();
        this.myCustomer = in.readInt();
        this.myCustomerToday = in.readInt();
        this.name = in.readString();
        this.profite = in.readDouble();
        this.role = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates the
     * array.
     */
    public static final Parcelable.Creator<MoreInfo> CREATOR = new Parcelable.Creator<MoreInfo>() {
        @Override
        public MoreInfo createFromParcel(Parcel source) {
            return new MoreInfo(source);
        }

        @Override
        public MoreInfo[] newArray(int size) {
            return new MoreInfo[size];
        }
    };
}
