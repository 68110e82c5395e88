// Stand-in for the card reader SDK's byte helper (not the real SDK).
package com.itron.android.ftf;

public class Util {

    public static String BinToHex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
