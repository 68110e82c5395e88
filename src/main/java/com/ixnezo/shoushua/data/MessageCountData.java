/*
 * A read-only reply holding the unread count. It has no setters or constructor logic, so total
 * stays 0 unless the object is filled from outside.
 */
package com.ixnezo.shoushua.data;

/**
 * Unread message count; resultCode "0000" is success.
 */
public class MessageCountData {

    private String resultCode;
    private int total;
    private String errorMsg;

    public String getResultCode() {
        return resultCode;
    }

    public int getTotal() {
        return total;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
