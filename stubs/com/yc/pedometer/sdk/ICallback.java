// Stand-in for the wristband SDK interface ICallback, with the methods that the app implements.
package com.yc.pedometer.sdk;

import com.yc.pedometer.info.CustomTestStatusInfo;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SportsModesInfo;

public interface ICallback {
    void OnDataResult(boolean b, int i, byte[] bytes);

    void OnResult(boolean isSuccess, int requestCode);

    void OnResultCustomTestStatus(boolean isSuccess, int what, CustomTestStatusInfo customTestStatusInfo);

    void OnResultSportsModes(boolean isSuccess, int sportMode, int keepState, int howLong, SportsModesInfo sportsModesInfo);

    void OnResultHeartRateHeadset(boolean isSuccess, int sportMode, int deviceType, int battery, HeartRateHeadsetSportModeInfo sportModeInfo);

    void onControlDialCallback(boolean b, int i, int i1);

    void onQueryDialModeCallback(boolean b, int i, int i1, int i2);

    void onCharacteristicWriteCallback(int i);

    void onIbeaconWriteCallback(boolean b, int i, int i1, String s);

    void onSportsTimeCallback(boolean b, String s, int i, int i1);
}
