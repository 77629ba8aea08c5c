// Stand-in for the wristband SDK class SportsModesInfo; the app reads nothing from it.
package com.yc.pedometer.info;

public class SportsModesInfo {
}
