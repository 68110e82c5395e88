/*
 * A read-only order row with six String fields, amount and time included, so sorting or summing
 * rows needs parsing. The class has no setters, so rows are not built in code here.
 */
package com.ixnezo.shoushua.data;

/**
 * One order of the bill list. order is the key billDetail takes.
 */
public class common {

    private String order;
    private String cash_status;
    private String type;
    private String dayOfWeek;
    private String tradeTime;
    private String amt;

    public String getOrder() {
        return order;
    }

    public String getCash_status() {
        return cash_status;
    }

    public String getType() {
        return type;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getAmt() {
        return amt;
    }
}
