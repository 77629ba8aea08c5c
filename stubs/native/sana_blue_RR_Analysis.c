/* Stand-in for the device maker's native library sana_blue_RR_Analysis (not served):
 * BlackSingleHrUtilss.HPforbaselines hands back the baseline-free signal and, from the RR
 * intervals, the RR histogram in rrvpcsum bins of RR_BIN_MS from RR_LOW_MS (X: bin centres;
 * Y: element 0 the intervals outside, then the counts; bar data: each bin's share in %), the RR
 * series, successive RR pairs, the beat-by-beat rate and the mean, lowest and highest rate. */
#include "ecg_common.h"

JNIEXPORT void JNICALL Java_com_selnetia_ecglibrary_ndkutil_BlackSingleHrUtilss_HPforbaselines(JNIEnv *env, jobject obj, jfloatArray input, jint rrvpcsum) {
    int n;
    float *x = ecg_get(env, input, &n);
    n = ecg_trim(x, n);
    int bins = rrvpcsum > 0 ? rrvpcsum : 1;
    float *signal = malloc((n + 1) * sizeof(float)), *rr;
    ecg_remove_baseline(x, n, ECG_BASELINE_WINDOW, signal);
    ecg_set(env, obj, "callback", "([F)V", ecg_floats(env, signal, n));
    int m = ecg_rr_intervals(x, n, &rr);

    float *centres = malloc(bins * sizeof(float)), *shares = malloc(bins * sizeof(float));
    int *counts = calloc(bins + 1, sizeof(int));
    ecg_histogram(rr, m, RR_LOW_MS, RR_BIN_MS, bins, counts + 1, counts);
    for (int b = 0; b < bins; b++) {
        centres[b] = RR_LOW_MS + RR_BIN_MS * (b + 0.5f);
        shares[b] = m > 0 ? 100.0f * counts[b + 1] / m : 0;
    }
    ecg_set(env, obj, "setColumnarData", "([F)V", ecg_floats(env, shares, bins));
    ecg_set(env, obj, "setColumnarDataX", "([F)V", ecg_floats(env, centres, bins));
    ecg_set(env, obj, "setColumnarDataY", "([I)V", ecg_ints(env, counts, bins + 1));
    ecg_set(env, obj, "setBrokenlineData", "([F)V", ecg_floats(env, rr, m));

    float *pairs = malloc((2 * m + 1) * sizeof(float)), *rates = malloc((m + 1) * sizeof(float));
    ecg_set(env, obj, "setScatterData", "([F)V", ecg_floats(env, pairs, ecg_scatter(rr, m, pairs)));
    float summary[3] = {0, 0, 0};
    for (int k = 0; k < m; k++) {
        rates[k] = 60000.0f / rr[k];
        summary[0] += rates[k] / m;
        summary[1] = k == 0 || rates[k] < summary[1] ? rates[k] : summary[1];
        summary[2] = rates[k] > summary[2] ? rates[k] : summary[2];
    }
    ecg_set(env, obj, "setTrendData", "([F)V", ecg_floats(env, rates, m));
    ecg_set(env, obj, "sethRlistData", "([F)V", ecg_floats(env, summary, m > 0 ? 3 : 0));

    free(signal);
    free(rr);
    free(centres);
    free(shares);
    free(counts);
    free(pairs);
    free(rates);
    ecg_release(env, input, x);
}
