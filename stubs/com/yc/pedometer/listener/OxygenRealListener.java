// Stand-in for the wristband SDK interface OxygenRealListener.
package com.yc.pedometer.listener;

import com.yc.pedometer.info.OxygenInfo;

public interface OxygenRealListener {
    void onTestResult(int result, OxygenInfo oxygenInfo);
}
