// Stand-in for the audio-jack card reader SDK (not the real SDK): there is no device.
package com.itron.cswiper4;

public class CSwiper {

    public void registerServiceReceiver() {
    }

    public void deleteCSwiper() {
    }
}
