/*
 * Shared by the C stand-ins for the device maker's native ECG libraries, which no registry serves:
 * baseline removal, R-peak detection and RR intervals of a 500 Hz signal, and JNI helpers.
 */
#ifndef ECG_COMMON_H
#define ECG_COMMON_H

#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define ECG_SAMPLE_RATE 500
#define ECG_BASELINE_WINDOW (ECG_SAMPLE_RATE * 3 / 4)
#define ECG_REFRACTORY (ECG_SAMPLE_RATE / 4)
#define RR_LOW_MS 300.0f
#define RR_BIN_MS 50.0f
#define RR_BINS 27
#define HR_LOW_BPM 40.0f
#define HR_BIN_BPM 10.0f
#define HR_BINS 16

/* The length without the trailing zeros of a zero-padded buffer. */
static int ecg_trim(const float *x, int n) {
    while (n > 0 && x[n - 1] == 0) {
        n--;
    }
    return n;
}

/* out[i] is the mean of x over a window centred on i, cut at both ends. */
static void ecg_moving_average(const float *x, int n, int window, float *out) {
    double *sum = malloc((n + 1) * sizeof(double));
    int half = window / 2;
    sum[0] = 0;
    for (int i = 0; i < n; i++) {
        sum[i + 1] = sum[i] + x[i];
    }
    for (int i = 0; i < n; i++) {
        int lo = i - half < 0 ? 0 : i - half;
        int hi = i + half + 1 > n ? n : i + half + 1;
        out[i] = (float) ((sum[hi] - sum[lo]) / (hi - lo));
    }
    free(sum);
}

/* x less its drift: the moving average over window. */
static void ecg_remove_baseline(const float *x, int n, int window, float *out) {
    ecg_moving_average(x, n, window, out);
    for (int i = 0; i < n; i++) {
        out[i] = x[i] - out[i];
    }
}

/*
 * R peaks of the baseline-free signal, taken on its stronger side so that an inverted lead works
 * too: the highest sample of each run above half the top, at most one in ECG_REFRACTORY samples.
 */
static int ecg_r_peaks(const float *x, int n, int *peaks) {
    float *y = malloc((n + 1) * sizeof(float));
    float top = 0, bottom = 0;
    int count = 0;
    ecg_remove_baseline(x, n, ECG_BASELINE_WINDOW, y);
    for (int i = 0; i < n; i++) {
        top = y[i] > top ? y[i] : top;
        bottom = y[i] < bottom ? y[i] : bottom;
    }
    float sign = -bottom > top ? -1 : 1;
    float threshold = (sign > 0 ? top : -bottom) / 2;
    for (int i = 0; i < n; i++) {
        if (threshold > 0 && sign * y[i] > threshold) {
            int peak = i;
            for (int k = i; k < n && k < i + ECG_REFRACTORY; k++) {
                if (sign * y[k] > sign * y[peak]) {
                    peak = k;
                }
            }
            peaks[count++] = peak;
            i = peak + ECG_REFRACTORY - 1;
        }
    }
    free(y);
    return count;
}

/* RR intervals in ms between successive R peaks of the first n samples; returns their number. */
static int ecg_rr_intervals(const float *x, int n, float **rr) {
    int *peaks = malloc((n + 1) * sizeof(int));
    int count = ecg_r_peaks(x, n, peaks);
    int m = count > 1 ? count - 1 : 0;
    *rr = malloc((m + 1) * sizeof(float));
    for (int k = 0; k < m; k++) {
        (*rr)[k] = (peaks[k + 1] - peaks[k]) * 1000.0f / ECG_SAMPLE_RATE;
    }
    free(peaks);
    return m;
}

/* Beats per minute from the mean RR interval; 0 with fewer than two beats. */
static int ecg_heart_rate(const float *x, int n) {
    float *rr;
    int m = ecg_rr_intervals(x, ecg_trim(x, n), &rr);
    double total = 0;
    for (int k = 0; k < m; k++) {
        total += rr[k];
    }
    free(rr);
    return m > 0 ? (int) lround(60000.0 * m / total) : 0;
}

/* Counts of v in bins of width from low; values outside all bins are counted in *outside. */
static void ecg_histogram(const float *v, int n, float low, float width, int bins, int *counts, int *outside) {
    for (int k = 0; k < n; k++) {
        int b = (int) floorf((v[k] - low) / width);
        if (b >= 0 && b < bins) {
            counts[b]++;
        } else if (outside != NULL) {
            (*outside)++;
        }
    }
}

/* Successive RR pairs, flattened: rr0, rr1, rr1, rr2, ...; returns the number of floats. */
static int ecg_scatter(const float *rr, int m, float *out) {
    int len = 0;
    for (int k = 0; k + 1 < m; k++) {
        out[len++] = rr[k];
        out[len++] = rr[k + 1];
    }
    return len;
}

static float *ecg_get(JNIEnv *env, jfloatArray array, int *n) {
    *n = (*env)->GetArrayLength(env, array);
    return (*env)->GetFloatArrayElements(env, array, NULL);
}

static void ecg_release(JNIEnv *env, jfloatArray array, float *x) {
    (*env)->ReleaseFloatArrayElements(env, array, x, JNI_ABORT);
}

static jfloatArray ecg_floats(JNIEnv *env, const float *v, int n) {
    jfloatArray array = (*env)->NewFloatArray(env, n);
    (*env)->SetFloatArrayRegion(env, array, 0, n, v);
    return array;
}

static jintArray ecg_ints(JNIEnv *env, const int *v, int n) {
    jintArray array = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, array, 0, n, v);
    return array;
}

/* Calls obj.name(value), a void method that takes one array. */
static void ecg_set(JNIEnv *env, jobject obj, const char *name, const char *signature, jobject value) {
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, signature);
    (*env)->CallVoidMethod(env, obj, method, value);
}

#endif
