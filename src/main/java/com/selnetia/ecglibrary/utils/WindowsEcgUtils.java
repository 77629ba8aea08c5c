package com.selnetia.ecglibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes for the ECG grid, from the display metrics.
 */
public class WindowsEcgUtils {
    private final DisplayMetrics metrics;

    public WindowsEcgUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /** 屏幕宽度 px */
    public int getWindowWidth() {
        return metrics.widthPixels;
    }

    /** 1 mm 小格的宽度 px */
    public float getSampleCellWidth() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, metrics);
    }
}
