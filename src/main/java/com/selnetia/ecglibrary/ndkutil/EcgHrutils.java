/*
 * Static native call returning an int from a sample array and count.
 */
package com.selnetia.ecglibrary.ndkutil;

public class EcgHrutils {


    //systeml jni
    static{
        System.loadLibrary("schiller_ecg_hr");
    }

    public static native  int getEcgHrCal(float[] input, int n);


}
