/*
 * Wraps the instance native routine HPforbaselines and holds float and int arrays reached through
 * getters and setters. The static block loads the native library once, when the class initializes,
 * so a missing library raises an error on first use of the class. callback and every setter store
 * the array reference they are given, not a copy, so later changes to that array show through the
 * getters, and each getter returns null until its value is set.
 */
package com.selnetia.ecglibrary.ndkutil;

public class BlackSingleHrUtilss {

    private float[] basicsdata;

    private float[] hRlistData;


    private float[] columnarData;

    private float[] columnarDataX;

    private int[] columnarDataY;

    private float[] brokenlineData;

    private float[] scatterData;

    private float[] trendData;




    //systeml jni
    static{
        System.loadLibrary("sana_blue_RR_Analysis");
    }

    /**
     * Declared non-static, so the native side receives this instance rather than the class.
     */
    public  native void HPforbaselines(float[] input,int rrvpcsum);

    /**
     * Replaces basicsdata with the given array, which getCallback then returns.
     */
    public void callback(float[] values) {
       basicsdata=values;
    }

    public float[] getCallback(){
        return basicsdata;
    }

    public  float[] getColumnarData() {
        return columnarData;
    }

    public  float[] getColumnarDataX() {
        return columnarDataX;
    }

    public  int[] getColumnarDataY() {
        return columnarDataY;
    }


    public  void setColumnarData(float[] columnarData) {
        this.columnarData = columnarData;
    }

    public  void setColumnarDataX(float[] columnarDataX) {
        this.columnarDataX = columnarDataX;
    }

    public  void setColumnarDataY(int[] columnarDataY) {
        this.columnarDataY = columnarDataY;
    }

    public  float[] getBrokenlineData() {
        return brokenlineData;
    }

    public  void setBrokenlineData(float[] brokenlineData) {
        this.brokenlineData = brokenlineData;
    }

    public  float[] getScatterData() {
        return scatterData;
    }

    public  void setScatterData(float[] scatterData) {
        this.scatterData = scatterData;
    }

    public  float[] getTrendData() {
        return trendData;
    }

    public  void setTrendData(float[] trendData) {
        this.trendData = trendData;
    }

    public  float[] gethRlistData() {
        return hRlistData;
    }

    public void sethRlistData(float[] hRlistData) {
        this.hRlistData = hRlistData;
    }
}
