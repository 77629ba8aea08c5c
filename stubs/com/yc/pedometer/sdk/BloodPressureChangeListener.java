// Stand-in for the wristband SDK interface BloodPressureChangeListener.
package com.yc.pedometer.sdk;

public interface BloodPressureChangeListener {
    void onBloodPressureChange(int highPressure, int lowPressure, int status);
}
