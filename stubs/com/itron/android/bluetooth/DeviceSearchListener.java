// Stand-in for the Bluetooth card reader SDK's search callback (not the real SDK).
package com.itron.android.bluetooth;

public interface DeviceSearchListener {
    void discoverOneDevice(DeviceInfo deviceInfo);

    void discoverComplete();

    void disConnected();
}
