package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ten int counters carried as a Parcelable. The overall counters are myCustomerAll and
 * myCustNumAll, each with a Today twin. There are also three lvl counts, each with its own Today
 * twin. Both serialization methods walk the fields in declaration order, all as ints, so the
 * parcel holds exactly ten ints. Nothing in the class relates the counters to each other, and
 * every setter stores any int, negatives included.
 */
public class Mycustomer implements Parcelable {

    /**
     * Each overall counter is declared directly before its Today variant, and the parcel keeps
     * that same pairing order.
     */
    private int myCustomerAll;

    private int myCustomerAllToday;


    private int myCustNumAll;

    private int myCustNumAllToday;


    /**
     * The lvl1 to lvl3 counts and their Today twins further down are stored separately. No code
     * here checks that they add up to myCustNumAll or myCustNumAllToday.
     */
    private int myCustNumlvl1;

    private int myCustNumlvl2;

    private int myCustNumlvl3;


    private int myCustNumlvl1Today;

    private int myCustNumlvl2Today;

    private int myCustNumlvl3Today;


    public int getMyCustomerAll() {
        return myCustomerAll;
    }

    public void setMyCustomerAll(int myCustomerAll) {
        this.myCustomerAll = myCustomerAll;
    }

    public int getMyCustomerAllToday() {
        return myCustomerAllToday;
    }

    public void setMyCustomerAllToday(int myCustomerAllToday) {
        this.myCustomerAllToday = myCustomerAllToday;
    }

    public int getMyCustNumAll() {
        return myCustNumAll;
    }

    public void setMyCustNumAll(int myCustNumAll) {
        this.myCustNumAll = myCustNumAll;
    }

    public int getMyCustNumAllToday() {
        return myCustNumAllToday;
    }

    public void setMyCustNumAllToday(int myCustNumAllToday) {
        this.myCustNumAllToday = myCustNumAllToday;
    }

    public int getMyCustNumlvl1() {
        return myCustNumlvl1;
    }

    public void setMyCustNumlvl1(int myCustNumlvl1) {
        this.myCustNumlvl1 = myCustNumlvl1;
    }

    public int getMyCustNumlvl2() {
        return myCustNumlvl2;
    }

    public void setMyCustNumlvl2(int myCustNumlvl2) {
        this.myCustNumlvl2 = myCustNumlvl2;
    }

    public int getMyCustNumlvl3() {
        return myCustNumlvl3;
    }

    public void setMyCustNumlvl3(int myCustNumlvl3) {
        this.myCustNumlvl3 = myCustNumlvl3;
    }

    public int getMyCustNumlvl1Today() {
        return myCustNumlvl1Today;
    }

    public void setMyCustNumlvl1Today(int myCustNumlvl1Today) {
        this.myCustNumlvl1Today = myCustNumlvl1Today;
    }

    public int getMyCustNumlvl2Today() {
        return myCustNumlvl2Today;
    }

    public void setMyCustNumlvl2Today(int myCustNumlvl2Today) {
        this.myCustNumlvl2Today = myCustNumlvl2Today;
    }

    public int getMyCustNumlvl3Today() {
        return myCustNumlvl3Today;
    }

    public void setMyCustNumlvl3Today(int myCustNumlvl3Today) {
        this.myCustNumlvl3Today = myCustNumlvl3Today;
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates.
     */
    public static final Creator<Mycustomer> CREATOR = new Creator<Mycustomer>() {
        @Override
        public Mycustomer createFromParcel(Parcel source) {
            return new Mycustomer(source);
        }

        @Override
        public Mycustomer[] newArray(int size) {
            return new Mycustomer[size];
        }
    };

    /**
     * Leaves every counter at 0.
     */
    public Mycustomer() {
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value is an int, so reordering only one of the two methods would not fail loudly.
        // It would silently swap counts. For example, moving myCustNumlvl1 ahead of myCustNumAll
        // here would make the reader store the lvl1 count in myCustNumAll.
        dest.writeInt(this.myCustomerAll);
        dest.writeInt(this.myCustomerAllToday);
        dest.writeInt(this.myCustNumAll);
        dest.writeInt(this.myCustNumAllToday);
        dest.writeInt(this.myCustNumlvl1);
        dest.writeInt(this.myCustNumlvl2);
        dest.writeInt(this.myCustNumlvl3);
        dest.writeInt(this.myCustNumlvl1Today);
        dest.writeInt(this.myCustNumlvl2Today);
        dest.writeInt(this.myCustNumlvl3Today);
    }

    /**
     * Must read in exactly the sequence that writeToParcel writes, which is the declaration order
     * of the ten fields.
     */
    protected Mycustomer(Parcel in) {
        this.myCustomerAll = in.readInt();
        this.myCustomerAllToday = in.readInt();
        this.myCustNumAll = in.readInt();
        this.myCustNumAllToday = in.readInt();
        this.myCustNumlvl1 = in.readInt();
        this.myCustNumlvl2 = in.readInt();
        this.myCustNumlvl3 = in.readInt();
        this.myCustNumlvl1Today = in.readInt();
        this.myCustNumlvl2Today = in.readInt();
        this.myCustNumlvl3Today = in.readInt();
    }
}
