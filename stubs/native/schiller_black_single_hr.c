/* Stand-in for the device maker's native library schiller_black_single_hr (not served): BlackSingleHrUtils.GetBlackHeartRate, the heart rate
 * of the signal from its R peaks; trailing zeros of the buffer are padding. */
#include "ecg_common.h"

JNIEXPORT jshort JNICALL Java_com_selnetia_ecglibrary_ndkutil_BlackSingleHrUtils_GetBlackHeartRate(JNIEnv *env, jclass cls, jfloatArray input) {
    int n;
    float *x = ecg_get(env, input, &n);
    int rate = ecg_heart_rate(x, n);
    ecg_release(env, input, x);
    return (jshort) rate;
}
