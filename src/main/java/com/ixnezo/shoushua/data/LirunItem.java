/*
 * A plain mutable record of one profit entry, with a getter and a setter for each of its eight
 * fields, so rows can be built or edited field by field in code. Only amount is numeric; dates,
 * ids and types stay Strings and are not parsed here.
 */
package com.ixnezo.shoushua.data;

/**
 * One profit record, a child row of LirunAdapter.
 */
public class LirunItem {

    /**
     * A value such as 0.1 is not exact in a double, so a sum of many amounts can show a small
     * rounding residue.
     */
    private double amount;
    private String dayOfWeek;
    private String account_forward;
    private String biz_type;
    private String transDate;
    private String order_external_id;
    private String saruLruid;
    private String type;

    public double getAmount() {
        return amount;
    }

    /**
     * There is no validation: negative or NaN amounts are stored as given.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getAccount_forward() {
        return account_forward;
    }

    public void setAccount_forward(String account_forward) {
        this.account_forward = account_forward;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
