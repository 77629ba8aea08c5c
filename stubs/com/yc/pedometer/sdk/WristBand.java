// Stand-in for the wristband itself (a device): the example and the tests give it readings, and
// it hands them to the SDK's listeners while connected, a measured value only while its test runs.
package com.yc.pedometer.sdk;

import com.yc.pedometer.info.OxygenInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;

public final class WristBand {

    private static BLEServiceOperate connected() {
        BLEServiceOperate operate = BLEServiceOperate.instance;
        boolean isConnected = operate != null && operate.getBleService() != null && operate.getBleService().connected;
        return isConnected ? operate : null;
    }

    public static void heartRate(int rate) {
        BLEServiceOperate operate = connected();
        if (operate != null && operate.writeCommand.rateTest) {
            operate.dataProcessing.rateListener.onRateChange(rate, 0);
        }
    }

    public static void steps(int steps, float calories, float distance) {
        BLEServiceOperate operate = connected();
        if (operate != null) {
            operate.dataProcessing.stepListener.onStepChange(new StepOneDayAllInfo(steps, calories, distance));
        }
    }

    public static void bloodPressure(int high, int low) {
        BLEServiceOperate operate = connected();
        if (operate != null && operate.writeCommand.bloodPressureTest) {
            operate.dataProcessing.bloodPressureListener.onBloodPressureChange(high, low, 0);
        }
    }

    public static void oxygen(int value) {
        BLEServiceOperate operate = connected();
        if (operate != null && operate.writeCommand.oxygenTest) {
            operate.getBleService().oxygenListener.onTestResult(0, new OxygenInfo(value));
        }
    }
}
