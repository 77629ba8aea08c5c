/* Stand-in for the device maker's native library schiller_ecg_filter (not served): EcgFilterutils'
 * power-line notch, muscle-noise smoothing and baseline removal; each returns length samples. */
#include "ecg_common.h"

static jfloatArray filter(JNIEnv *env, jfloatArray input, int length, int window, int baseline) {
    int n;
    float *x = ecg_get(env, input, &n);
    n = length < n ? length : n;
    float *out = malloc((n + 1) * sizeof(float));
    if (baseline) {
        ecg_remove_baseline(x, n, window, out);
    } else {
        ecg_moving_average(x, n, window, out);
    }
    jfloatArray result = ecg_floats(env, out, n);
    free(out);
    ecg_release(env, input, x);
    return result;
}

/* A second-order notch at notchfrequency Hz with unit gain elsewhere, started at rest on x[0]. */
JNIEXPORT jfloatArray JNICALL Java_com_selnetia_ecglibrary_ndkutil_EcgFilterutils_PowerLineInterference(JNIEnv *env, jclass cls, jfloatArray input, jint length, jint notchfrequency) {
    int n;
    float *x = ecg_get(env, input, &n);
    n = length < n ? length : n;
    float *out = malloc((n + 1) * sizeof(float));
    double c = cos(2 * M_PI * notchfrequency / ECG_SAMPLE_RATE), r = 0.98;
    double gain = (1 - 2 * r * c + r * r) / (2 - 2 * c);
    double x1 = n > 0 ? x[0] : 0, x2 = x1, y1 = x1, y2 = x1;
    for (int i = 0; i < n; i++) {
        double y = gain * (x[i] - 2 * c * x1 + x2) + 2 * r * c * y1 - r * r * y2;
        x2 = x1;
        x1 = x[i];
        y2 = y1;
        y1 = y;
        out[i] = (float) y;
    }
    jfloatArray result = ecg_floats(env, out, n);
    free(out);
    ecg_release(env, input, x);
    return result;
}

JNIEXPORT jfloatArray JNICALL Java_com_selnetia_ecglibrary_ndkutil_EcgFilterutils_EMGInterference(JNIEnv *env, jclass cls, jfloatArray input, jint length, jint order, jint windowsize) {
    return filter(env, input, length, windowsize, 0);
}

JNIEXPORT jfloatArray JNICALL Java_com_selnetia_ecglibrary_ndkutil_EcgFilterutils_HPforbaseline(JNIEnv *env, jclass cls, jfloatArray input, jint length, jint order, jint windowsize) {
    return filter(env, input, length, windowsize, 1);
}
