/*
 * Static native call returning a short from one float array.
 */
package com.selnetia.ecglibrary.ndkutil;

public class SingleHrUtils {


    //systeml jni
    static{
        System.loadLibrary("schiller_single_hr");
    }

    public static native short GetHeartRate(float[] inOne);


}
