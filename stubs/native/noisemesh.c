/*
 * Stand-in for the renderer's native libraries (libnoisemesh, libvivolog) that
 * com.vivo.globalanimation.effect.VivoRenderEngine loads. The renderer can't be had and is not
 * rebuilt: each JNI entry point is here and does nothing, so the GL view runs without drawing a mesh.
 */
#include <jni.h>

#define ENGINE(name) JNIEXPORT void JNICALL Java_com_vivo_globalanimation_effect_VivoRenderEngine_##name

ENGINE(nativeCreateEngine)(JNIEnv *env, jclass cls) {}
ENGINE(nativeInit)(JNIEnv *env, jclass cls, jintArray attrs) {}
ENGINE(nativeSurfaceChanged)(JNIEnv *env, jclass cls, jint width, jint height, jfloat xDpi, jfloat yDpi) {}
ENGINE(nativeDestroyEngine)(JNIEnv *env, jclass cls) {}
ENGINE(nativeDrawTexture)(JNIEnv *env, jclass cls) {}
ENGINE(nativeSetAudioLevel)(JNIEnv *env, jclass cls, jint level) {}
