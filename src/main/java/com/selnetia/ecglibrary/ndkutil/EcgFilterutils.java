/*
 * Static native filters PowerLineInterference, EMGInterference and HPforbaseline each take samples
 * plus a length and return a float array.
 */
package com.selnetia.ecglibrary.ndkutil;

public class EcgFilterutils {

    //systeml jni
    static{
        System.loadLibrary("schiller_ecg_filter");
    }

    public static native  float[] PowerLineInterference(float[] input, int length,int notchfrequency);

    public static native float[] EMGInterference(float[] input, int length,int order,int windowsize);

    public static native float[] HPforbaseline(float[] input, int length,int order,int windowsize);


}
