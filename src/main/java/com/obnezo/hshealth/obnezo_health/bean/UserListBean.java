/*
 * Data holder that pairs a state string with five lists of strings named line, rate, scatter,
 * barchart and pns. Each setter returns this, so setup can chain; for example, new
 * UserListBean().setState("1").setLine(a).setRate(b) builds one object in one expression. Lists
 * are stored as passed, without a copy, and every field stays null until its setter runs.
 */
package com.obnezo.hshealth.obnezo_health.bean;

import java.util.List;

public class UserListBean {
    private String state;
    private List<String> line;
    private List<String> rate;
    private List<String> scatter;
    private List<String> barchart;
    private List<String> pns;

    public String getState() {
        return state;
    }

    public UserListBean setState(String state) {
        this.state = state;
        return this;
    }

    public List<String> getLine() {
        return line;
    }

    public UserListBean setLine(List<String> line) {
        this.line = line;
        return this;
    }

    public List<String> getRate() {
        return rate;
    }

    public UserListBean setRate(List<String> rate) {
        this.rate = rate;
        return this;
    }

    public List<String> getScatter() {
        return scatter;
    }

    public UserListBean setScatter(List<String> scatter) {
        this.scatter = scatter;
        return this;
    }

    public List<String> getBarchart() {
        return barchart;
    }

    public UserListBean setBarchart(List<String> barchart) {
        this.barchart = barchart;
        return this;
    }

    public List<String> getPns() {
        return pns;
    }

    public UserListBean setPns(List<String> pns) {
        this.pns = pns;
        return this;
    }
}
