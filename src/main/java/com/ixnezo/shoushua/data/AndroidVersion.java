package com.ixnezo.shoushua.data;

/**
 * A new app version to download.
 */
public class AndroidVersion {

    private String url;
    private int fileSize;

    public String getUrl() {
        return url;
    }

    public int getFileSize() {
        return fileSize;
    }
}
