/*
 * Holds five float or int arrays beside the instance native method UserSingle. Each array is set
 * by reference through a setter and stays null until set. Because UserSingle is non-static, native
 * code receives this object. The native library loads once when the class initializes, and a
 * missing library raises an error on first use of the class.
 */
package com.selnetia.ecglibrary.ndkutil;

public class UserSingleUtils {

    private float[] line;               // 折线图
    private float[] scatter;             // 散点
    private int[] barchart;             // 柱状图
    private int[] rate;               // 直方检验
    private float[] pns;               // pns

    public void setLine( float[] line) { this.line = line; }
    public void setScatter(float[] scatter) { this.scatter = scatter; }
    public void setRate(int[] rate) { this.rate = rate; }
    public void setBarchart(int[] barchart) { this.barchart = barchart; }
    public void setPns(float[] pns) { this.pns = pns; }

    public float[] getLine() {
        return line;
    }

    public float[] getScatter() {
        return scatter;
    }

    public int[] getRate() {
        return rate;
    }

    public int[] getBarchart() {
        return barchart;
    }

    public float[] getPns() {
        return pns;
    }

    //systeml jni
    static{
        System.loadLibrary("HRV_home_report");
    }

    public  native void UserSingle(float[] inOne);
}
