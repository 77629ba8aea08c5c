/* Stand-in for the device maker's native library schiller_ecg_hr (not served):
 * EcgHrutils.getEcgHrCal, the heart rate of the first n samples from their R peaks. */
#include "ecg_common.h"

JNIEXPORT jint JNICALL Java_com_selnetia_ecglibrary_ndkutil_EcgHrutils_getEcgHrCal(JNIEnv *env, jclass cls, jfloatArray input, jint n) {
    int length;
    float *x = ecg_get(env, input, &length);
    int rate = ecg_heart_rate(x, n < length ? n : length);
    ecg_release(env, input, x);
    return rate;
}
