// Stand-in for the Bluetooth card reader SDK's device entry (not the real SDK).
package com.itron.android.bluetooth;

public class DeviceInfo {
    public String name;
    public String identifier;
}
