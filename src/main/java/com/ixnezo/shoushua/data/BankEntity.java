/*
 * Head-office bank record with a number and a name. BankAdapter shows the name.
 */
package com.ixnezo.shoushua.data;

/**
 * A head-office bank.
 */
public class BankEntity {

    private String bankHeadOfficeNum;
    private String bankHeadOfficeName;

    public String getBankHeadOfficeNum() {
        return bankHeadOfficeNum;
    }

    public String getBankHeadOfficeName() {
        return bankHeadOfficeName;
    }
}
