package com.ixnezo.shoushua.data;

/**
 * A notice shown in a dialog when the main screen opens.
 */
public class MainMessageData {

    private String msContent;

    public String getMsContent() {
        return msContent;
    }
}
