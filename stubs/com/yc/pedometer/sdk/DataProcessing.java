// Stand-in for the wristband SDK's DataProcessing: holds the listeners that the band's readings
// reach (see WristBand).
package com.yc.pedometer.sdk;

import android.content.Context;

public class DataProcessing {
    RateChangeListener rateListener;
    StepChangeListener stepListener;
    BloodPressureChangeListener bloodPressureListener;

    public static DataProcessing getInstance(Context context) {
        return BLEServiceOperate.getInstance(context).dataProcessing;
    }

    public void setOnRateListener(RateChangeListener listener) {
        rateListener = listener;
    }

    public void setOnStepChangeListener(StepChangeListener listener) {
        stepListener = listener;
    }

    public void setOnBloodPressureListener(BloodPressureChangeListener listener) {
        bloodPressureListener = listener;
    }
}
