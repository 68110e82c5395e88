package com.ixnezo.shoushua.data;

/**
 * Real-name reply; code "0" is success, else error holds the reason.
 */
public class AuthData {

    private String code;
    private String error;

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
