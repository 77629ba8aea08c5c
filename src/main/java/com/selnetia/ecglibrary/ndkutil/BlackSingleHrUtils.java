/*
 * Exposes one static native heart-rate function, and its native library loads when the class
 * initializes.
 */
package com.selnetia.ecglibrary.ndkutil;

public class BlackSingleHrUtils {
    //systeml jni
    static{

        System.loadLibrary("schiller_black_single_hr");
    }

    public static native short GetBlackHeartRate(float[] input);

}
