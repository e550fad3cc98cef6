/*
 * Passes each GL surface callback to the native render engine: setup with the screen size and
 * density, resize with the surface size and dpi, and one native draw per frame.
 */
package app.particles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.vivo.globalanimation.effect.VivoRenderEngine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer of the mesh light view: every GL callback goes to the native render engine.
 */
public class ParticleRenderer implements GLSurfaceView.Renderer {
    /**
     * Read once in the constructor and reused by every GL callback.
     */
    private final DisplayMetrics metrics;

    public ParticleRenderer(Context context) {
        this.metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Passes the full display width, height and densityDpi, not the surface size, which comes
        // later in onSurfaceChanged.
        VivoRenderEngine.nativeInit(new int[]{metrics.widthPixels, metrics.heightPixels, metrics.densityDpi});
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Width and height come from GL; the dpi values still come from the stored display
        // metrics.
        VivoRenderEngine.nativeSurfaceChanged(width, height, metrics.xdpi, metrics.ydpi);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        VivoRenderEngine.nativeDrawTexture();
    }
}
