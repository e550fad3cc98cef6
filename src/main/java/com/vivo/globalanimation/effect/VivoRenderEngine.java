/*
 * Declares the static JNI entry points of the native mesh engine, whose state lives on the native
 * side. Both libraries load once, in order, when the class is first used, and a missing library
 * makes that first use fail.
 */
package com.vivo.globalanimation.effect;

public class VivoRenderEngine {
    static {
        System.loadLibrary("vivolog");
        System.loadLibrary("noisemesh");
    }
    public static native void nativeCreateEngine();
    public static native void nativeInit(int[]  attrs);
    public static native void nativeSurfaceChanged(int width, int height, float xDpi, float yDpi);
    public static native void nativeDestroyEngine();
    public native static void nativeDrawTexture();
    public native static void nativeSetAudioLevel(int level);
}
