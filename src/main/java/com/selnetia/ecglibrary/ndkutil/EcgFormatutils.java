/*
 * Static native call that takes samples with a length and returns a float array.
 */
package com.selnetia.ecglibrary.ndkutil;

public class EcgFormatutils {

    //systeml jni
    static{
        System.loadLibrary("schiller_ecg_format");
    }

    public static native  float[] getECGDataFormat(float[] input, int length);
}
