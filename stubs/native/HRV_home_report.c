/* Stand-in for the device maker's native library HRV_home_report (not served):
 * UserSingleUtils.UserSingle sets, from the RR intervals, line (the RR series in ms), scatter
 * (successive RR pairs), barchart (RR counts in RR_BINS bins of RR_BIN_MS from RR_LOW_MS), rate
 * (heart-rate counts in HR_BINS bins of HR_BIN_BPM from HR_LOW_BPM) and pns: mean RR, SDNN, RMSSD,
 * pNN50 (%) and mean heart rate. Trailing zeros of the buffer are padding. */
#include "ecg_common.h"

JNIEXPORT void JNICALL Java_com_selnetia_ecglibrary_ndkutil_UserSingleUtils_UserSingle(JNIEnv *env, jobject obj, jfloatArray input) {
    int n;
    float *x = ecg_get(env, input, &n), *rr;
    int m = ecg_rr_intervals(x, ecg_trim(x, n), &rr);
    float *pairs = malloc((2 * m + 1) * sizeof(float)), *rates = malloc((m + 1) * sizeof(float));
    int rrCounts[RR_BINS] = {0}, rateCounts[HR_BINS] = {0};
    double mean = 0, squares = 0, successive = 0;
    int nn50 = 0;
    for (int k = 0; k < m; k++) {
        rates[k] = 60000.0f / rr[k];
        mean += rr[k];
    }
    mean = m > 0 ? mean / m : 0;
    for (int k = 0; k < m; k++) {
        squares += (rr[k] - mean) * (rr[k] - mean) / m;
        if (k > 0) {
            double d = rr[k] - rr[k - 1];
            successive += d * d / (m - 1);
            nn50 += fabs(d) > 50;
        }
    }
    ecg_histogram(rr, m, RR_LOW_MS, RR_BIN_MS, RR_BINS, rrCounts, NULL);
    ecg_histogram(rates, m, HR_LOW_BPM, HR_BIN_BPM, HR_BINS, rateCounts, NULL);
    float pns[5] = {(float) mean, (float) sqrt(squares), (float) sqrt(successive),
                    m > 1 ? 100.0f * nn50 / (m - 1) : 0, mean > 0 ? (float) (60000 / mean) : 0};

    ecg_set(env, obj, "setLine", "([F)V", ecg_floats(env, rr, m));
    ecg_set(env, obj, "setScatter", "([F)V", ecg_floats(env, pairs, ecg_scatter(rr, m, pairs)));
    ecg_set(env, obj, "setBarchart", "([I)V", ecg_ints(env, rrCounts, RR_BINS));
    ecg_set(env, obj, "setRate", "([I)V", ecg_ints(env, rateCounts, HR_BINS));
    ecg_set(env, obj, "setPns", "([F)V", ecg_floats(env, pns, 5));
    free(rr);
    free(pairs);
    free(rates);
    ecg_release(env, input, x);
}
