/*
 * Holds one scanned device's name, MAC address and signal strength. Gson writes these fields under
 * the keys name, address and ri.
 */
package com.obnezo.hshealth.obnezo_health;

public class DataBean {
    private String name;
    private String address;
    private int ri;

    public DataBean(String name, String address, int ri) {
        this.name = name;
        this.address = address;
        this.ri = ri;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRi() {
        return ri;
    }
}
