// Stand-in for the wristband SDK class CustomTestStatusInfo; the app reads nothing from it.
package com.yc.pedometer.info;

public class CustomTestStatusInfo {
}
