// Stand-in for the wristband SDK interface ServiceStatusCallback.
package com.yc.pedometer.sdk;

public interface ServiceStatusCallback {
    void OnServiceStatuslt(int status);
}
