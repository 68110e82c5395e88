/*
 * A read-only profile reply with six String fields and no setters, so its values come only from
 * whatever fills the object. customerLevel is kept as text, so a level check compares strings.
 */
package com.ixnezo.shoushua.data;

/**
 * The merchant's name, id card, settlement card and its bank.
 */
public class MyInfo {

    private String saruAllname;
    private String saruCertno;
    private String saruBackcard;
    private String parentBankName;
    private String childBankName;
    private String customerLevel;

    public String getSaruAllname() {
        return saruAllname;
    }

    public String getSaruCertno() {
        return saruCertno;
    }

    public String getSaruBackcard() {
        return saruBackcard;
    }

    public String getParentBankName() {
        return parentBankName;
    }

    public String getChildBankName() {
        return childBankName;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }
}
