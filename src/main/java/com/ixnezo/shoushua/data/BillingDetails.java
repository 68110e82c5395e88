package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingDetails implements Parcelable {

    private String tradeTime;
    private String comm;
    private String order;
    private String cash_amount;
    private String bkSaletype;
    private String count;
    private String bccon_ordernum;
    private String create_time;
    private double cash_fee;
    private String t0Setttype;
    private String owner;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
    /**
     * 开户银行
     */

    private String bankName;


    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    private String bcconMoney;

    public String getBcconMoney() {
        return bcconMoney;
    }

    public void setBcconMoney(String bcconMoney) {
        this.bcconMoney = bcconMoney;
    }


    /**
     *账号
     */
    private String card;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCash_amount() {
        return cash_amount;
    }

    public void setCash_amount(String cash_amount) {
        this.cash_amount = cash_amount;
    }

    public String getBkSaletype() {
        return bkSaletype;
    }

    public void setBkSaletype(String bkSaletype) {
        this.bkSaletype = bkSaletype;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBccon_ordernum() {
        return bccon_ordernum;
    }

    public void setBccon_ordernum(String bccon_ordernum) {
        this.bccon_ordernum = bccon_ordernum;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public double getCash_fee() {
        return cash_fee;
    }

    public void setCash_fee(double cash_fee) {
        this.cash_fee = cash_fee;
    }

    public String getT0Setttype() {
        return t0Setttype;
    }

    public void setT0Setttype(String t0Setttype) {
        this.t0Setttype = t0Setttype;
    }

    public BillingDetails() {

    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSaruName() {
        return saruName;
    }

    public void setSaruName(String saruName) {
        this.saruName = saruName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCashState() {
        return cashState;
    }

    public void setCashState(String cashState) {
        this.cashState = cashState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    private double amount;
    private String saruName;
    private String phone;
    private String cashState;
    private String reason;
    private String createTime;
    private String transTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tradeTime);
        dest.writeString(this.comm);
        dest.writeString(this.order);
        dest.writeString(this.cash_amount);
        dest.writeString(this.bkSaletype);
        dest.writeString(this.count);
        dest.writeString(this.bccon_ordernum);
        dest.writeString(this.create_time);
        dest.writeDouble(this.cash_fee);
        dest.writeString(this.t0Setttype);
        dest.writeString(this.owner);
        dest.writeDouble(this.amount);
        dest.writeString(this.saruName);
        dest.writeString(this.phone);
        dest.writeString(this.cashState);
        dest.writeString(this.reason);
        dest.writeString(this.createTime);
        dest.writeString(this.transTime);
        dest.writeString(this.card);
        dest.writeString(this.bankName);
        dest.writeString(this.bcconMoney);

    }

    protected BillingDetails(Parcel in) {
        this.tradeTime = in.readString();
        this.comm = in.readString();
        this.order = in.readString();
        this.cash_amount = in.readString();
        this.bkSaletype = in.readString();
        this.count = in.readString();
        this.bccon_ordernum = in.readString();
        this.create_time = in.readString();
        this.cash_fee = in.readDouble();
        this.t0Setttype = in.readString();
        this.owner = in.readString();
        this.amount = in.readDouble();
        this.saruName = in.readString();
        this.phone = in.readString();
        this.cashState = in.readString();
        this.reason = in.readString();
        this.createTime = in.readString();
        this.transTime = in.readString();
        this.card = in.readString();
        this.bankName = in.readString();
        this.bcconMoney = in.readString();

    }

    public static final Parcelable.Creator<BillingDetails> CREATOR = new Parcelable.Creator<BillingDetails>() {
        public BillingDetails createFromParcel(Parcel source) {
            return new BillingDetails(source);
        }

        public BillingDetails[] newArray(int size) {
            return new BillingDetails[size];
        }
    };
}
