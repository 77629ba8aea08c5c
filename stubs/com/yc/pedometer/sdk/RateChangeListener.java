// Stand-in for the wristband SDK interface RateChangeListener.
package com.yc.pedometer.sdk;

public interface RateChangeListener {
    void onRateChange(int rate, int status);
}
