package com.obnezo.hshealth.obnezo_health.bean;

/**
 * What BasicMessageChannelPlugin sends to Flutter as JSON: the state and its data, with the
 * analysis lists and values of StringBean.
 */
public class ListBean extends StringBean {
    private String state;
    private String data;

    public void setState(String state) {
        this.state = state;
    }

    public void setData(String data) {
        this.data = data;
    }
}
