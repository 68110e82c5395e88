/*
 * A read-only reply describing one profit record. Every value is kept as a String, amounts
 * included, so any arithmetic needs parsing first. resultCode is also text, so a success check is
 * a string comparison.
 */
package com.ixnezo.shoushua.data;

/**
 * Detail of one profit record; resultCode "0" is success.
 */
public class ProfiteData {

    private String resultCode;
    private String errorMsg;
    private String saruName;
    private String trans_amount;
    /**
     * Amount strings such as myProfite are not validated here, so null or empty values reach
     * callers as they are.
     */
    private String myProfite;
    private String transDate;
    private String amount;
    private String nextAgentProfite;
    private String level3Profite;
    private String bkSaleType;

    public String getResultCode() {
        return resultCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSaruName() {
        return saruName;
    }

    public String getTrans_amount() {
        return trans_amount;
    }

    public String getMyProfite() {
        return myProfite;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getNextAgentProfite() {
        return nextAgentProfite;
    }

    public String getLevel3Profite() {
        return level3Profite;
    }

    public String getBkSaleType() {
        return bkSaleType;
    }
}
