/*
 * Holds one analysis result as a plain bean. ListBean adds state and data, and the JSON the tests
 * read uses these field names as keys. Renaming a field therefore changes what the Flutter side
 * and EcgJobsTest receive.
 */
package com.obnezo.hshealth.obnezo_health.bean;

import java.util.List;

/**
 * An analysis result as JSON between BasicMessageChannelPlugin's worker and its handler.
 */
public class StringBean {
    /**
     * For 4800 dataC samples this holds 4799 entries.
     */
    private List<String> one;
    private List<String> two;
    /**
     * RR intervals in ms: 11 values of 800.0 when a beat comes every 400 samples, and 15 of 600.0
     * when one comes every 300.
     */
    private List<String> three;
    private List<String> four;
    private List<String> five;
    private List<String> oneone;
    private List<String> onetwo;
    /**
     * The rate as text. It is absent until more than 2000 dataD samples are held, and empty after
     * clear.
     */
    private String six;
    /**
     * One dataD sample's value, e.g. 2048 plus the rounded wave in the tests.
     */
    private float server;
    /**
     * 电量低 or 电量足, set by the sixth byte of the last six-byte dataD packet.
     */
    private String quantityState;

    public List<String> getOne() {
        return one;
    }

    public void setOne(List<String> one) {
        this.one = one;
    }

    public List<String> getTwo() {
        return two;
    }

    public void setTwo(List<String> two) {
        this.two = two;
    }

    public List<String> getThree() {
        return three;
    }

    public void setThree(List<String> three) {
        this.three = three;
    }

    public List<String> getFour() {
        return four;
    }

    public void setFour(List<String> four) {
        this.four = four;
    }

    public List<String> getFive() {
        return five;
    }

    public void setFive(List<String> five) {
        this.five = five;
    }

    public List<String> getOneone() {
        return oneone;
    }

    public void setOneone(List<String> oneone) {
        this.oneone = oneone;
    }

    public List<String> getOnetwo() {
        return onetwo;
    }

    public void setOnetwo(List<String> onetwo) {
        this.onetwo = onetwo;
    }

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

    public String getQuantityState() {
        return quantityState;
    }

    public void setQuantityState(String quantityState) {
        this.quantityState = quantityState;
    }
}
