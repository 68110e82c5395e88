/*
 * Holds a response with a count, three balance totals and a list of ListBean entries, and lets it
 * pass between Android components as a Parcelable. writeToParcel first lets ResponseResult write
 * its own data, then writes the four numbers and the list. The Parcel constructor calls super(in)
 * and reads the values back in that same order, so a new field must go at the same position in
 * both methods. The list entries are Serializable rather than Parcelable, so the Parcel stores
 * each one through Java serialization.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LirunData extends ResponseResult implements Parcelable {

    private int count;
    private double balanceAll;
    private double current_balance;
    private double balanceAllToday;

    public double getBalanceAllToday() {
        return balanceAllToday;
    }

    public void setBalanceAllToday(double balanceAllToday) {
        this.balanceAllToday = balanceAllToday;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getBalanceAll() {
        return balanceAll;
    }

    public void setBalanceAll(double balanceAll) {
        this.balanceAll = balanceAll;
    }

    public double getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(double current_balance) {
        this.current_balance = current_balance;
    }

    public List<ListBean> getList() {
        return profite;
    }

    public void setList(List<ListBean> list) {
        profite = list;
    }

    /**
     * Backing field for getList and setList. The setter stores the caller's list reference as
     * given, so later changes made through that list also show here.
     */
    private List<ListBean> profite;

    /**
     * One entry of the list. Every field is text except amount, which is a double. It is
     * Serializable because writeList and readList in the outer class hand each element to the
     * Parcel's value writer, and that writer stores non-Parcelable objects of this kind by
     * serialization.
     */
    public static class ListBean implements Serializable {

        private String saruLruid;
        private String reason;

        private double amount;
        private String biz_type;
        private String account_forward;
        private String dayOfWeek;
        private String transDate;
        private String order_external_id;
        private String type;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrder_external_id() {
            return order_external_id;
        }

        public void setOrder_external_id(String order_external_id) {
            this.order_external_id = order_external_id;
        }

        public String getSaruLruid() {
            return saruLruid;
        }

        public void setSaruLruid(String saruLruid) {
            this.saruLruid = saruLruid;
        }


        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getBiz_type() {
            return biz_type;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public String getAccount_forward() {
            return account_forward;
        }

        public void setAccount_forward(String account_forward) {
            this.account_forward = account_forward;
        }


        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public String getTransDate() {
            return transDate;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }
    }


    /**
     * The framework uses this to rebuild instances. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<LirunData> CREATOR = new Creator<LirunData>() {
        @Override
        public LirunData createFromParcel(Parcel source) {
            return new LirunData(source);
        }

        @Override
        public LirunData[] newArray(int size) {
            return new LirunData[size];
        }
    };

    /**
     * Leaves count and the three balances at 0 and the list null until setList is called.
     */
    public LirunData() {

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must come first, because the Parcel constructor calls super(in) before
        // it reads the fields below.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.count);
        dest.writeDouble(this.balanceAll);
        dest.writeDouble(this.current_balance);
        dest.writeDouble(this.balanceAllToday);
        // Writes a length and then each element. A null list is written as a marker in place of a
        // length.
        dest.writeList(this.profite);
    }

    protected LirunData(Parcel in) {
        super(in);
        this.count = in.readInt();
        this.balanceAll = in.readDouble();
        this.current_balance = in.readDouble();
        this.balanceAllToday = in.readDouble();
        // readList appends into an existing list, so a fresh ArrayList is created first. The
        // ListBean class loader lets the serialized entries be resolved.
        this.profite = new ArrayList<ListBean>();
        in.readList(this.profite, ListBean.class.getClassLoader());
    }
}
