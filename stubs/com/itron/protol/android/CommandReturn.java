// Stand-in for the card reader SDK's command result (not the real SDK). Return_Result 0x00 is success.
package com.itron.protol.android;

public class CommandReturn {
    public byte Return_Result;
    public byte[] ksn;
    public String Return_CardNo;
}
