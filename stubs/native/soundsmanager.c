/*
 * Stand-in for the app's native sound engine (not rebuilt here): a tiny JNI library behind
 * pl.weldevo.jalvomex.library.player.SoundsManager's external functions. It plays nothing; it
 * keeps the engine's ready flag and accepts MIDI note ids 0..127 while ready.
 */
#include <jni.h>

static volatile int ready = 0;

JNIEXPORT void JNICALL Java_pl_weldevo_jalvomex_library_player_SoundsManager_nativeOnCreate(
        JNIEnv *env, jobject self, jobject assetManager, jint sampleRate, jint framesPerBurst) {
    (void) env; (void) self;
    ready = assetManager != NULL && sampleRate > 0 && framesPerBurst > 0;
}

JNIEXPORT jboolean JNICALL Java_pl_weldevo_jalvomex_library_player_SoundsManager_nativeIsReady(
        JNIEnv *env, jobject self) {
    (void) env; (void) self;
    return ready ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_pl_weldevo_jalvomex_library_player_SoundsManager_nativeOnDestroy(
        JNIEnv *env, jobject self) {
    (void) env; (void) self;
    ready = 0;
}

JNIEXPORT jboolean JNICALL Java_pl_weldevo_jalvomex_library_player_SoundsManager_nativePlayMidiSound(
        JNIEnv *env, jobject self, jint midiId) {
    (void) env; (void) self;
    return ready && midiId >= 0 && midiId <= 127 ? JNI_TRUE : JNI_FALSE;
}
