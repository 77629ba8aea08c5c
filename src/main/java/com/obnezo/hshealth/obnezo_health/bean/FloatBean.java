/*
 * Data holder for five float arrays plus oneone, one int array, a string and a float, each reached
 * through its getter and setter. Setters keep the caller's array itself with no copy, so writing
 * into an array after set is seen by the next get. A get hands out the stored array, which the
 * caller can then change. Fields start null, or 0 for server, until set.
 */
package com.obnezo.hshealth.obnezo_health.bean;

public class FloatBean {
    private float[] one;
    private float[] two;
    private float[] three;
    private float[] four;
    private float[] five;
    private float[] oneone;
    private int[] onetwo;
    private String six;
    private float server;

    public String getSix() {
        return six;
    }

    public void setSix(String six) {
        this.six = six;
    }

    public float getServer() {
        return server;
    }

    public void setServer(float server) {
        this.server = server;
    }

    public void setOne(float[] one) {
        this.one = one;
    }

    public void setTwo(float[] two) {
        this.two = two;
    }

    public float[] getOne() {
        return one;
    }

    public float[] getTwo() {
        return two;
    }

    public float[] getThree() {
        return three;
    }

    public void setThree(float[] three) {
        this.three = three;
    }

    public float[] getFour() {
        return four;
    }

    public void setFour(float[] four) {
        this.four = four;
    }

    public float[] getFive() {
        return five;
    }

    public void setFive(float[] five) {
        this.five = five;
    }

    public float[] getOneone() {
        return oneone;
    }

    public void setOneone(float[] oneone) {
        this.oneone = oneone;
    }

    public int[] getOnetwo() {
        return onetwo;
    }

    public void setOnetwo(int[] onetwo) {
        this.onetwo = onetwo;
    }
}
