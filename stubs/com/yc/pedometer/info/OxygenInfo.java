// Stand-in for the wristband SDK class OxygenInfo: one oxygen reading.
package com.yc.pedometer.info;

public class OxygenInfo {
    private final int oxygenValue;

    public OxygenInfo(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }
}
