// Stand-in for the wristband SDK's LogUtils: writes to the Android log.
package com.yc.pedometer.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
