package com.obnezo.hshealth.obnezo_health.bean;

import java.util.List;

/**
 * What BasicMessageChannelPlugin sends to Flutter as JSON: the state, its data and the analysis
 * lists and values.
 */
public class ListBean {
    private String state;
    private String data;
    private List<String> one;
    private List<String> two;
    private List<String> three;
    private List<String> four;
    private List<String> five;
    private List<String> oneone;
    private List<String> onetwo;
    private String six;
    private float server;
    private String quantityState;

    public void setState(String state) {
        this.state = state;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setOne(List<String> one) {
        this.one = one;
    }

    public void setTwo(List<String> two) {
        this.two = two;
    }

    public void setThree(List<String> three) {
        this.three = three;
    }

    public void setFour(List<String> four) {
        this.four = four;
    }

    public void setFive(List<String> five) {
        this.five = five;
    }

    public void setOneone(List<String> oneone) {
        this.oneone = oneone;
    }

    public void setOnetwo(List<String> onetwo) {
        this.onetwo = onetwo;
    }

    public void setSix(String six) {
        this.six = six;
    }

    public void setServer(float server) {
        this.server = server;
    }

    public void setQuantityState(String quantityState) {
        this.quantityState = quantityState;
    }
}
