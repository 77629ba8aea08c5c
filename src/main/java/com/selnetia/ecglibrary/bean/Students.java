/*
 * Holds float arrays: one in a static field shared by every instance and by the static accessors,
 * plus four per-instance fields, each with a plain getter and setter. The setters store the array
 * reference they are given and the getters return that same reference, so a caller that changes an
 * element changes what every other holder sees. Each field is null until its setter is called.
 */
package com.selnetia.ecglibrary.bean;

public class Students {
    
    /**
     * Static, so the last call to sethPResultfloats replaces the value for all code that reads it.
     */
    private static float[] hPResultfloatss;

    private float[] hPResultonefloats;
    private float[] hPResulttwofloats;
    private float[] hPResulthreefloats;
    private float[] hPResulfourfloats;

    public static float[] gethPResultfloats() {
        return hPResultfloatss;
    }

    public static void sethPResultfloats(float[] hPResultfloatss) {
        Students.hPResultfloatss = hPResultfloatss;
    }

    public float[] gethPResultonefloats() {
        return hPResultonefloats;
    }

    public void sethPResultonefloats(float[] hPResultonefloats) {
        this.hPResultonefloats = hPResultonefloats;
    }

    public float[] gethPResulttwofloats() {
        return hPResulttwofloats;
    }

    public void sethPResulttwofloats(float[] hPResulttwofloats) {
        this.hPResulttwofloats = hPResulttwofloats;
    }

    public float[] gethPResulthreefloats() {
        return hPResulthreefloats;
    }

    public void sethPResulthreefloats(float[] hPResulthreefloats) {
        this.hPResulthreefloats = hPResulthreefloats;
    }

    public float[] gethPResulfourfloats() {
        return hPResulfourfloats;
    }

    public void sethPResulfourfloats(float[] hPResulfourfloats) {
        this.hPResulfourfloats = hPResulfourfloats;
    }
}
