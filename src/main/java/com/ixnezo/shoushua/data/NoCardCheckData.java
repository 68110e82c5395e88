package com.ixnezo.shoushua.data;

/**
 * Card-free payment reply: 1000 code sent, 0 paid, 10 more documents needed, else errorMsg.
 */
public class NoCardCheckData {

    private int resultCode;
    private String errorMsg;
    private String orderNum;
    private String fee;

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getFee() {
        return fee;
    }
}
