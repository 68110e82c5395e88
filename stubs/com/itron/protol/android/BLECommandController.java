// Stand-in for the Bluetooth card reader SDK (not the real SDK): no device can be opened and no KSN
// is read; readCard() answers simulatedCardNo, or "no card" (Return_Result 0x01) when it is null.
package com.itron.protol.android;

import android.content.Context;

public class BLECommandController {
    public static String simulatedCardNo = "6222020000000000001";

    public BLECommandController(Context context) {
    }

    // -1: no device found
    public int openDevice(String identifier) {
        return -1;
    }

    public CommandReturn getKsnI21() {
        return null;
    }

    public CommandReturn readCard() {
        CommandReturn ret = new CommandReturn();
        if (simulatedCardNo == null) {
            ret.Return_Result = 0x01;
        } else {
            ret.Return_Result = 0x00;
            ret.Return_CardNo = simulatedCardNo;
        }
        return ret;
    }

    public void release() {
    }
}
