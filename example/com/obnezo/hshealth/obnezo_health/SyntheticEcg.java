package com.obnezo.hshealth.obnezo_health;

/**
 * A made-up steady ECG at 500 Hz for the example and the tests: a narrow R wave of 1000 units
 * every rr samples on a flat line.
 */
public final class SyntheticEcg {

    public static float at(int i, int rr) {
        int d = i % rr - rr / 2;
        return (float) (1000 * Math.exp(-d * d / 32.0));
    }

    /** n samples on the offset, as the strings that dataC and datauser take. */
    public static String[] strings(int n, int rr, float offset) {
        String[] samples = new String[n];
        for (int i = 0; i < n; i++) {
            samples[i] = String.valueOf(offset + at(i, rr));
        }
        return samples;
    }

    /** n samples as the band's unsigned 16-bit bytes, high byte first, as dataD takes them. */
    public static int[] bytes(int n, int rr, int offset) {
        int[] bytes = new int[2 * n];
        for (int i = 0; i < n; i++) {
            int value = offset + Math.round(at(i, rr));
            bytes[2 * i] = value >> 8;
            bytes[2 * i + 1] = value & 0xFF;
        }
        return bytes;
    }

    /**
     * Sample i as one record of MulEcgDataReadRunnable's stream: FEFE00, a type byte, then the
     * channels I, II, V1...V6 as signed 16-bit hex.
     */
    public static String record(int i, int rr) {
        StringBuilder record = new StringBuilder("FEFE0000");
        int r = Math.round(at(i, rr) / 10);
        for (int channel = 0; channel < 8; channel++) {
            record.append(String.format("%04X", r * (channel + 1) / 2 & 0xFFFF));
        }
        return record.toString();
    }
}
