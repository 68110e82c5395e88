package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LeverUpdate implements Parcelable {

    private double rate51;
    private double rate52;
    private double returnProfite;

    private int cost;
    private double rate11;
    private double rate12;
    private double rate13;
    private double rate21;
    private double rate22;
    private double rate23;
    private double rate31;
    private double rate32;
    private double rate33;
    private double rate41;
    private double rate42;
    private double rate43;
    private double profile11;
    private double profile12;
    private double profile13;
    private double profile21;
    private double profile22;
    private double profile23;
    private double profile31;
    private double profile32;
    private double profile33;
    private double upgrade11;
    private double upgrade12;
    private double upgrade13;
    private double upgrade21;
    private double upgrade22;
    private double upgrade23;
    private double upgrade31;
    private double upgrade32;
    private double upgrade33;

    public double getRate51() {
        return rate51;
    }

    public void setRate51(double rate51) {
        this.rate51 = rate51;
    }

    public double getRate52() {
        return rate52;
    }

    public void setRate52(double rate52) {
        this.rate52 = rate52;
    }

    public double getReturnProfite() {
        return returnProfite;
    }

    public void setReturnProfite(double returnProfite) {
        this.returnProfite = returnProfite;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public double getRate11() {
        return rate11;
    }

    public void setRate11(double rate11) {
        this.rate11 = rate11;
    }

    public double getRate12() {
        return rate12;
    }

    public void setRate12(double rate12) {
        this.rate12 = rate12;
    }

    public double getRate13() {
        return rate13;
    }

    public void setRate13(double rate13) {
        this.rate13 = rate13;
    }

    public double getRate21() {
        return rate21;
    }

    public void setRate21(double rate21) {
        this.rate21 = rate21;
    }

    public double getRate22() {
        return rate22;
    }

    public void setRate22(double rate22) {
        this.rate22 = rate22;
    }

    public double getRate23() {
        return rate23;
    }

    public void setRate23(double rate23) {
        this.rate23 = rate23;
    }

    public double getRate31() {
        return rate31;
    }

    public void setRate31(double rate31) {
        this.rate31 = rate31;
    }

    public double getRate32() {
        return rate32;
    }

    public void setRate32(double rate32) {
        this.rate32 = rate32;
    }

    public double getRate33() {
        return rate33;
    }

    public void setRate33(double rate33) {
        this.rate33 = rate33;
    }

    public double getRate41() {
        return rate41;
    }

    public void setRate41(double rate41) {
        this.rate41 = rate41;
    }

    public double getRate42() {
        return rate42;
    }

    public void setRate42(double rate42) {
        this.rate42 = rate42;
    }

    public double getRate43() {
        return rate43;
    }

    public void setRate43(double rate43) {
        this.rate43 = rate43;
    }

    public double getProfile11() {
        return profile11;
    }

    public void setProfile11(double profile11) {
        this.profile11 = profile11;
    }

    public double getProfile12() {
        return profile12;
    }

    public void setProfile12(double profile12) {
        this.profile12 = profile12;
    }

    public double getProfile13() {
        return profile13;
    }

    public void setProfile13(double profile13) {
        this.profile13 = profile13;
    }

    public double getProfile21() {
        return profile21;
    }

    public void setProfile21(double profile21) {
        this.profile21 = profile21;
    }

    public double getProfile22() {
        return profile22;
    }

    public void setProfile22(double profile22) {
        this.profile22 = profile22;
    }

    public double getProfile23() {
        return profile23;
    }

    public void setProfile23(double profile23) {
        this.profile23 = profile23;
    }

    public double getProfile31() {
        return profile31;
    }

    public void setProfile31(double profile31) {
        this.profile31 = profile31;
    }

    public double getProfile32() {
        return profile32;
    }

    public void setProfile32(double profile32) {
        this.profile32 = profile32;
    }

    public double getProfile33() {
        return profile33;
    }

    public void setProfile33(double profile33) {
        this.profile33 = profile33;
    }

    public double getUpgrade11() {
        return upgrade11;
    }

    public void setUpgrade11(double upgrade11) {
        this.upgrade11 = upgrade11;
    }

    public double getUpgrade12() {
        return upgrade12;
    }

    public void setUpgrade12(double upgrade12) {
        this.upgrade12 = upgrade12;
    }

    public double getUpgrade13() {
        return upgrade13;
    }

    public void setUpgrade13(double upgrade13) {
        this.upgrade13 = upgrade13;
    }

    public double getUpgrade21() {
        return upgrade21;
    }

    public void setUpgrade21(double upgrade21) {
        this.upgrade21 = upgrade21;
    }

    public double getUpgrade22() {
        return upgrade22;
    }

    public void setUpgrade22(double upgrade22) {
        this.upgrade22 = upgrade22;
    }

    public double getUpgrade23() {
        return upgrade23;
    }

    public void setUpgrade23(double upgrade23) {
        this.upgrade23 = upgrade23;
    }

    public double getUpgrade31() {
        return upgrade31;
    }

    public void setUpgrade31(double upgrade31) {
        this.upgrade31 = upgrade31;
    }

    public double getUpgrade32() {
        return upgrade32;
    }

    public void setUpgrade32(double upgrade32) {
        this.upgrade32 = upgrade32;
    }

    public double getUpgrade33() {
        return upgrade33;
    }

    public void setUpgrade33(double upgrade33) {
        this.upgrade33 = upgrade33;
    }

    public LeverUpdate() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cost);
        dest.writeDouble(this.rate11);
        dest.writeDouble(this.rate12);
        dest.writeDouble(this.rate13);
        dest.writeDouble(this.rate21);
        dest.writeDouble(this.rate22);
        dest.writeDouble(this.rate23);
        dest.writeDouble(this.rate31);
        dest.writeDouble(this.rate32);
        dest.writeDouble(this.rate33);
        dest.writeDouble(this.rate41);
        dest.writeDouble(this.rate42);
        dest.writeDouble(this.rate43);
        dest.writeDouble(this.rate51);
        dest.writeDouble(this.rate52);
        dest.writeDouble(this.profile11);
        dest.writeDouble(this.profile12);
        dest.writeDouble(this.profile13);
        dest.writeDouble(this.profile21);
        dest.writeDouble(this.profile22);
        dest.writeDouble(this.profile23);
        dest.writeDouble(this.profile31);
        dest.writeDouble(this.profile32);
        dest.writeDouble(this.profile33);
        dest.writeDouble(this.upgrade11);
        dest.writeDouble(this.upgrade12);
        dest.writeDouble(this.upgrade13);
        dest.writeDouble(this.upgrade21);
        dest.writeDouble(this.upgrade22);
        dest.writeDouble(this.upgrade23);
        dest.writeDouble(this.upgrade31);
        dest.writeDouble(this.upgrade32);
        dest.writeDouble(this.upgrade33);
        dest.writeDouble(this.returnProfite);
    }

    protected LeverUpdate(Parcel in) {
        this.cost = in.readInt();
        this.rate11 = in.readDouble();
        this.rate12 = in.readDouble();
        this.rate13 = in.readDouble();
        this.rate21 = in.readDouble();
        this.rate22 = in.readDouble();
        this.rate23 = in.readDouble();
        this.rate31 = in.readDouble();
        this.rate32 = in.readDouble();
        this.rate33 = in.readDouble();
        this.rate41 = in.readDouble();
        this.rate42 = in.readDouble();
        this.rate43 = in.readDouble();
        this.rate51 = in.readDouble();
        this.rate52 = in.readDouble();
        this.profile11 = in.readDouble();
        this.profile12 = in.readDouble();
        this.profile13 = in.readDouble();
        this.profile21 = in.readDouble();
        this.profile22 = in.readDouble();
        this.profile23 = in.readDouble();
        this.profile31 = in.readDouble();
        this.profile32 = in.readDouble();
        this.profile33 = in.readDouble();
        this.upgrade11 = in.readDouble();
        this.upgrade12 = in.readDouble();
        this.upgrade13 = in.readDouble();
        this.upgrade21 = in.readDouble();
        this.upgrade22 = in.readDouble();
        this.upgrade23 = in.readDouble();
        this.upgrade31 = in.readDouble();
        this.upgrade32 = in.readDouble();
        this.upgrade33 = in.readDouble();
        this.returnProfite = in.readDouble();
    }

    public static final Parcelable.Creator<LeverUpdate> CREATOR = new Parcelable.Creator<LeverUpdate>() {
        @Override
        public LeverUpdate createFromParcel(Parcel source) {
            return new LeverUpdate(source);
        }

        @Override
        public LeverUpdate[] newArray(int size) {
            return new LeverUpdate[size];
        }
    };
}
