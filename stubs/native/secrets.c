/* Stand-in for the app's native 'secrets' library. It holds no key: getKeyEnc returns null,
 * so the filters keep their default pass-through shader. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_app_com_balint_watercamera_Secrets_getKeyEnc(JNIEnv *env, jobject self, jstring param) {
    return NULL;
}
