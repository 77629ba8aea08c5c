// Stand-in for the wristband SDK's BluetoothLeService: holds the callbacks and whether the band is
// connected.
package com.yc.pedometer.sdk;

import com.yc.pedometer.listener.OxygenRealListener;

public class BluetoothLeService {
    ICallback callback;
    OxygenRealListener oxygenListener;
    boolean connected;

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    public void setOxygenListener(OxygenRealListener oxygenListener) {
        this.oxygenListener = oxygenListener;
    }

    public void disconnect() {
        connected = false;
    }
}
