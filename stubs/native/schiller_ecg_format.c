/* Stand-in for the device maker's native library schiller_ecg_format (not served):
 * EcgFormatutils.getECGDataFormat turns 8 channel blocks (I, II, V1...V6) of length samples into
 * 12 lead blocks: I, II, III, aVR, aVL, aVF, V1...V6. */
#include "ecg_common.h"

JNIEXPORT jfloatArray JNICALL Java_com_selnetia_ecglibrary_ndkutil_EcgFormatutils_getECGDataFormat(JNIEnv *env, jclass cls, jfloatArray input, jint length) {
    int n;
    float *x = ecg_get(env, input, &n);
    float *out = malloc(12 * length * sizeof(float) + 1);
    const float *lead1 = x, *lead2 = x + length;
    for (int i = 0; i < length; i++) {
        out[i] = lead1[i];
        out[length + i] = lead2[i];
        out[2 * length + i] = lead2[i] - lead1[i];
        out[3 * length + i] = -(lead1[i] + lead2[i]) / 2;
        out[4 * length + i] = lead1[i] - lead2[i] / 2;
        out[5 * length + i] = lead2[i] - lead1[i] / 2;
    }
    for (int i = 0; i < 6 * length; i++) {
        out[6 * length + i] = x[2 * length + i];
    }
    jfloatArray result = ecg_floats(env, out, 12 * length);
    free(out);
    ecg_release(env, input, x);
    return result;
}
