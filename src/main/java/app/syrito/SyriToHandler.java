/*
 * Besides the mode 0 handler that IncomingScene uses for delayed runnables, supplies the audio
 * path for SyriToDrawing. On its looper, each buffer message is scaled by the music stream volume,
 * reduced to a level by the drawing's computeLevel, and forwarded as message 257 to the drawing's
 * delayHandler. The mode is fixed by whichever constructor ran.
 */
package app.syrito;

import android.media.AudioSystem;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.animation.VivoUtils;
import app.animation.GbaLog;
import animation.AnimationConstants;

import java.lang.ref.WeakReference;

/**
 * A handler with two modes. Mode 0 holds the IncomingScene weakly and acts on no message, so only
 * its posted runnables do work. Mode 1 holds SyriToDrawing and turns audio buffers (what 1)
 * into level messages.
 */
class SyriToHandler extends Handler {
    public final int mode;
    Object target;

    public SyriToHandler(IncomingScene scene) {
        this.mode = 0;
        this.target = new WeakReference<>(scene);
    }

    public SyriToHandler(SyriToDrawing instance, Looper looper) {
        super(looper);
        this.mode = 1;
        this.target = instance;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                if (((WeakReference) this.target).get() != null) {
                    return;
                }
                return;
            default:
                if (msg.what == 1) {
                    float volume = 1.0f;
                    try {
                        // A missing audio service drops the buffer. A failed volume lookup only
                        // logs and keeps the volume at 1.0.
                        if (((SyriToDrawing) this.target).audioService != null) {
                            String avrcpAbsVol = (String) app.animation.ReflectHelper.callMethod(((SyriToDrawing) this.target).audioService, "getAudioFeature", new Class<?>[]{String.class}, AnimationConstants.avrcpAbsoluteVolumeProperty);
                            // With the absolute-volume feature reported as "true", the samples
                            // stay unscaled.
                            if (avrcpAbsVol == null || !avrcpAbsVol.equalsIgnoreCase("true")) {
                                // Stream 3 is the music stream, unlike the ring stream 2 used for
                                // incoming calls.
                                volume = VivoUtils.toExpScale(AudioSystem.getStreamVolumeDB(3, VivoUtils.getMusicVolume(((SyriToDrawing) this.target).context), ((SyriToDrawing) this.target).audioManager.getDevicesForStream(3)));
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        GbaLog.errorDetailed("SyriToDrawing", "getStreamVolumeDB error", e);
                    }
                    short[] data = VivoUtils.toScaledShorts((byte[]) msg.obj, volume);
                    int level = ((SyriToDrawing) this.target).computeLevel(data);
                    Message m = Message.obtain();
                    m.what = 257;
                    m.obj = data;
                    m.arg1 = level;
                    // removeMessages keeps just the newest level queued. With no delayHandler, the
                    // level is discarded.
                    if (((SyriToDrawing) this.target).delayHandler != null) {
                        ((SyriToDrawing) this.target).delayHandler.removeMessages(257);
                        ((SyriToDrawing) this.target).delayHandler.sendMessage(m);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
