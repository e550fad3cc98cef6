/*
 * Runs on a given looper and turns each audio buffer message (what 1) into a level message for the
 * drawing's incomingScene handler. The bytes are scaled by the ring stream's volume, the peak
 * absolute sample becomes a 0..100 level, and the samples and level are sent as message 257.
 * Without an audio manager, it sends 258 to stop the light instead.
 */
package app.syrito;

import android.media.AudioSystem;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.animation.VivoUtils;
import app.animation.GbaLog;
import animation.AnimationConstants;

class IncomingAudioHandler extends Handler {
    final IncomingSceneDrawing drawing;

    IncomingAudioHandler(IncomingSceneDrawing newDrawing, Looper looper) {
        super(looper);
        this.drawing = newDrawing;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (this.drawing.audioManager == null) {
                if (this.drawing.incomingScene != null) {
                    this.drawing.incomingScene.removeMessages(258);
                    this.drawing.incomingScene.sendEmptyMessage(258);
                } else {
                    return;
                }
            } else {
                float volume = 1.0f;
                try {
                    if (this.drawing.audioService != null) {
                        // When the absolute-volume feature reads "true", volume stays 1.0 and the
                        // samples are not scaled. A failed lookup is logged and also leaves 1.0.
                        String avrcpAbsVol = (String) app.animation.ReflectHelper.callMethod(this.drawing.audioService, "getAudioFeature", new Class<?>[]{String.class}, AnimationConstants.avrcpAbsoluteVolumeProperty);
                        if (avrcpAbsVol == null || !avrcpAbsVol.equalsIgnoreCase("true")) {
                            volume = VivoUtils.toExpScale(AudioSystem.getStreamVolumeDB(2, VivoUtils.getRingVolume(this.drawing.context), this.drawing.audioManager.getDevicesForStream(2)));
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    GbaLog.errorDetailed("IncomingSceneDrawing", "getStreamVolumeDB error", e);
                }
                byte[] fft = (byte[]) msg.obj;
                short[] data = VivoUtils.toScaledShorts(fft, volume);
                double db = 0.0d;
                for (int i = 0; i < data.length; i++) {
                    if (Math.abs((int) data[i]) > db) {
                        db = Math.abs((int) data[i]);
                    }
                }
                // Peak amplitude in dB relative to full scale, mapped onto a 0..100 level
                int level = (int) Math.round(Math.pow((this.drawing.silenceThresholdDb - (Math.log10((db + 1.0d) / 32768.0d) * 10.0d)) / this.drawing.silenceThresholdDb, 7.0d) * 100.0d);
                Message m = Message.obtain();
                m.what = 257;
                m.obj = data;
                m.arg1 = level;
                if (this.drawing.incomingScene == null) {
                    return;
                }
                // Only the newest level stays queued, so a busy receiver does not replay stale
                // buffers.
                this.drawing.incomingScene.removeMessages(257);
                this.drawing.incomingScene.sendMessage(m);
            }
        }
    }
}
