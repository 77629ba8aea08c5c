// Stand-in for the wristband SDK class HeartRateHeadsetSportModeInfo; the app reads nothing from it.
package com.yc.pedometer.info;

public class HeartRateHeadsetSportModeInfo {
}
