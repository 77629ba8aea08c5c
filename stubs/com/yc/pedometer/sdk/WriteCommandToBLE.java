// Stand-in for the wristband SDK's WriteCommandToBLE: the commands start and stop the band's tests.
package com.yc.pedometer.sdk;

import android.content.Context;

public class WriteCommandToBLE {
    boolean rateTest;
    boolean bloodPressureTest;
    boolean oxygenTest;

    public static WriteCommandToBLE getInstance(Context context) {
        return BLEServiceOperate.getInstance(context).writeCommand;
    }

    /** 2 starts the heart-rate test, 3 stops it. */
    public void sendRateTestCommand(int command) {
        rateTest = command == 2;
    }

    /** 1 starts the blood-pressure test, 0 stops it. */
    public void sendBloodPressureTestCommand(int command) {
        bloodPressureTest = command == 1;
    }

    public void startOxygenTest() {
        oxygenTest = true;
    }

    public void stopOxygenTest() {
        oxygenTest = false;
    }
}
