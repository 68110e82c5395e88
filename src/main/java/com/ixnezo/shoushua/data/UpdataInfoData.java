/*
 * A read-only reply of three Strings. resultCode is text, so a success check compares strings, and
 * no format of procSn is checked here.
 */
package com.ixnezo.shoushua.data;

/**
 * Payment QR reply; resultCode "0000" is success.
 */
public class UpdataInfoData {

    private String resultCode;
    private String procSn;
    private String errorMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getProcSn() {
        return procSn;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
