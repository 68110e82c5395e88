/*
 * Holds one text value, infomation, which has a getter and no setter.
 */
package com.ixnezo.shoushua.data;

public class ProfiteMessage {

    private String infomation;

    public String getInfomation() {
        return infomation;
    }
}
