/*
 * Runs the native ECG library's lead-format, heart-rate and filter routines under Robolectric and
 * checks their outputs against synthetic signals at 500 samples per second. That rate is built
 * into amplitude's sine arguments, and it sets the beat spacing given to SyntheticEcg.at: 400
 * samples is 75 beats a minute (60 × 500 / 400), and 300 samples is 100.
 */
package com.obnezo.hshealth.obnezo_health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnetia.ecglibrary.ndkutil.BlackSingleHrUtils;
import com.selnetia.ecglibrary.ndkutil.EcgFilterutils;
import com.selnetia.ecglibrary.ndkutil.EcgFormatutils;
import com.selnetia.ecglibrary.ndkutil.EcgHrutils;
import com.selnetia.ecglibrary.ndkutil.SingleHrUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The native ECG library's rules, in the sandbox where the app loads it. */
@RunWith(RobolectricTestRunner.class)
public class EcgRulesTest {

    /**
     * Single-frequency Fourier estimate. The input is correlated with a sine and a cosine at the
     * given frequency, and their magnitude is scaled by 2/N to give the peak amplitude of that
     * component, so a clean 20-unit 5 Hz wave returns about 20. Samples before `from` are left out
     * so that a filter's settling period does not distort the figure.
     */
    private static double amplitude(float[] x, double hertz, int from) {
        double sin = 0, cos = 0;
        for (int i = from; i < x.length; i++) {
            sin += x[i] * Math.sin(2 * Math.PI * hertz * i / 500);
            cos += x[i] * Math.cos(2 * Math.PI * hertz * i / 500);
        }
        return 2 * Math.hypot(sin, cos) / (x.length - from);
    }

    @Test
    public void formatDerivesTheLimbLeadsFromIAndII() {
        float[] channels = {1, 2, 3, 5, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
        // The input is lead-major with 2 samples per lead: I = (1, 2), II = (3, 5), then V1 to V6.
        // The output inserts III = II − I → (2, 3), aVR = −(I + II)/2 → (−2, −3.5), aVL = I − II/2
        // → (−0.5, −0.5) and aVF = II − I/2 → (2.5, 4). The chest leads follow unchanged.
        assertArrayEquals(new float[]{1, 2, 3, 5, 2, 3, -2, -3.5f, -0.5f, -0.5f, 2.5f, 4,
                10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21}, EcgFormatutils.getECGDataFormat(channels, 2), 0);
    }

    @Test
    public void heartRateComesFromTheRPeaksWhateverTheOffsetAndPadding() {
        // Only the first 4800 of 60000 samples hold beats, raised by 2048, and the rest stay zero,
        // so the zero padding and the offset must not change the rate.
        float[] padded = new float[60000];
        for (int i = 0; i < 4800; i++) {
            padded[i] = 2048 + SyntheticEcg.at(i, 400);
        }
        assertEquals(75, SingleHrUtils.GetHeartRate(padded));
        assertEquals(75, BlackSingleHrUtils.GetBlackHeartRate(padded));
        assertEquals(75, EcgHrutils.getEcgHrCal(padded, 4800));
        assertEquals(100, EcgHrutils.getEcgHrCal(rhythm(3000, 300), 3000));
        // 400 samples span only one beat interval, and for that the routine reports 0.
        assertEquals(0, SingleHrUtils.GetHeartRate(Arrays.copyOf(padded, 400)));
    }

    private static float[] rhythm(int n, int rr) {
        float[] x = new float[n];
        for (int i = 0; i < n; i++) {
            x[i] = SyntheticEcg.at(i, rr);
        }
        return x;
    }

    @Test
    public void filtersRemoveHumMuscleNoiseAndDrift() {
        int n = 5000;
        float[] hum = new float[n];
        float[] noisy = new float[n];
        float[] drifting = new float[n];
        for (int i = 0; i < n; i++) {
            hum[i] = (float) (100 * Math.sin(2 * Math.PI * 50 * i / 500) + 20 * Math.sin(2 * Math.PI * 5 * i / 500));
            noisy[i] = 512 + (i % 2 == 0 ? 50 : -50);
            drifting[i] = 2048 + 0.2f * i + SyntheticEcg.at(i, 400);
        }
        // The check skips the first 1000 samples (2 s). The 50 Hz hum of amplitude 100 must fall
        // below 2, while the 5 Hz component stays within 1 of its amplitude of 20.
        float[] notched = EcgFilterutils.PowerLineInterference(hum, n, 50);
        assertEquals(n, notched.length);
        assertTrue(amplitude(notched, 50, 1000) < 2);
        assertEquals(20, amplitude(notched, 5, 1000), 1);

        float[] smooth = EcgFilterutils.EMGInterference(noisy, n, 1, 5);
        assertEquals(522, smooth[100], 0.01);

        float[] flat = EcgFilterutils.HPforbaseline(drifting, n, 1, 375);
        // By sample 1200 the ramp of 0.2 per sample adds 240 on top of the 2048 offset, so a value
        // within 40 of zero means both are removed. Sample 1400 staying above 900 shows that large
        // excursions survive.
        assertEquals(0, flat[1200], 40);
        assertTrue(flat[1400] > 900);
    }
}
