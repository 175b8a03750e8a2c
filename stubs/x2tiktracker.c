/* Stand-in for libX2TikTracker, the native P2P streaming engine, which is not to be had here.
 * It keeps the play and share state that X2TikTrackerEngine asks about and answers with the codes
 * of TKT_CODE. It has no local proxy, moves no data and meets no peers: its counters stay zero and
 * it never calls onPeerOn or onPeerOff. Any appId is accepted, as there is no server to ask. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define ENGINE(name) Java_io_dorradex_x2tiktracker_X2TikTrackerEngine_##name

enum { OK = 0, REJECTED = 2, INVALID_ARGUMENT = 3, ALREADY_PLAYED = 8, ALREADY_SHARED = 9 };

struct engine {
    jobject handler;
    char *appId;
    char *url; /* NULL while nothing plays */
    int sharing;
};

static char *copy(JNIEnv *env, jstring s) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *result = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return result;
}

static void callBack(JNIEnv *env, struct engine *e, const char *name, const char *sig, jvalue arg) {
    jclass cls = (*env)->GetObjectClass(env, e->handler);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->CallVoidMethodA(env, e->handler, method, &arg);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jlong JNICALL ENGINE(nativeInit)(JNIEnv *env, jobject self, jobject context, jstring appId,
                                           jobject handler) {
    struct engine *e = calloc(1, sizeof *e);
    e->handler = (*env)->NewGlobalRef(env, handler);
    e->appId = copy(env, appId);
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL ENGINE(nativeStartShare)(JNIEnv *env, jobject self, jlong ptr) {
    struct engine *e = (struct engine *) (intptr_t) ptr;
    jint code = e->url == NULL ? REJECTED : e->sharing ? ALREADY_SHARED : OK;
    if (code == OK) e->sharing = 1;
    callBack(env, e, "onShareResult", "(I)V", (jvalue) {.i = code});
    return code;
}

JNIEXPORT jint JNICALL ENGINE(nativeStartPlay)(JNIEnv *env, jobject self, jlong ptr, jstring url,
                                               jboolean share) {
    struct engine *e = (struct engine *) (intptr_t) ptr;
    if ((*env)->GetStringUTFLength(env, url) == 0) return INVALID_ARGUMENT;
    if (e->url != NULL) return ALREADY_PLAYED;
    e->url = copy(env, url);
    if (share) ENGINE(nativeStartShare)(env, self, ptr);
    return OK;
}

JNIEXPORT jint JNICALL ENGINE(nativeStopShare)(JNIEnv *env, jobject self, jlong ptr) {
    ((struct engine *) (intptr_t) ptr)->sharing = 0;
    return OK;
}

JNIEXPORT jint JNICALL ENGINE(nativeStopPlay)(JNIEnv *env, jobject self, jlong ptr) {
    struct engine *e = (struct engine *) (intptr_t) ptr;
    e->sharing = 0;
    free(e->url);
    e->url = NULL;
    jstring stats = (*env)->NewStringUTF(env,
        "{\"allPeers\":0,\"connectedPeers\":0,\"allHttpDownload\":0,\"allShareDownload\":0,"
        "\"allShareUpload\":0,\"speedHttpDownload\":0,\"speedShareDownload\":0,\"speedShareUpload\":0}");
    callBack(env, e, "onLoadDataStats", "(Ljava/lang/String;)V", (jvalue) {.l = stats});
    (*env)->DeleteLocalRef(env, stats);
    return OK;
}

JNIEXPORT jstring JNICALL ENGINE(nativeGetExUrl)(JNIEnv *env, jobject self, jlong ptr) {
    struct engine *e = (struct engine *) (intptr_t) ptr;
    return e->url == NULL ? NULL : (*env)->NewStringUTF(env, e->url);
}

JNIEXPORT jstring JNICALL ENGINE(nativeGetVersion)(JNIEnv *env, jobject self, jlong ptr) {
    return (*env)->NewStringUTF(env, "x2tiktracker-stub 1.0");
}

JNIEXPORT void JNICALL ENGINE(nativeRelease)(JNIEnv *env, jobject self, jlong ptr) {
    struct engine *e = (struct engine *) (intptr_t) ptr;
    (*env)->DeleteGlobalRef(env, e->handler);
    free(e->appId);
    free(e->url);
    free(e);
}
