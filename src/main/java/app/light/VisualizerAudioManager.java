/*
 * Owns the single audio Visualizer that captures waveform data for registered AudioDataCallback
 * listeners, building it on enable and tearing it down on disable under a lock. Capture starts
 * only in the drawing process, prefers audio session 0 and falls back to the session of a private
 * MediaPlayer. VisualizerDataListener reads the callback list on each capture and hands every
 * waveform to each listener.
 */
package app.light;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.ArrayList;

import app.animation.GbaLog;

public final class VisualizerAudioManager {
    private static volatile VisualizerAudioManager instance;

    /**
     * Read directly by VisualizerDataListener on every capture; register and unregister keep it
     * free of duplicates.
     */
    ArrayList<AudioDataCallback> callbacks;
    private Visualizer visualizer;
    /**
     * Set only when startVisualizer reports success; disabling always clears it.
     */
    private boolean enabled;
    private MediaPlayer mediaPlayer;
    private final Object lock = new Object();
    private Visualizer.OnDataCaptureListener captureListener;

    private VisualizerAudioManager() {
        // Supplies a fallback audio session id when session 0 cannot be opened.
        mediaPlayer = new MediaPlayer();
        callbacks = new ArrayList<>();
        enabled = false;
        captureListener = new VisualizerDataListener(this);
    }

    public static VisualizerAudioManager getInstance() {
        if (instance == null) {
            synchronized (VisualizerAudioManager.class) {
                if (instance == null) {
                    instance = new VisualizerAudioManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the session 0 visualizer started; false for another process, any
     * exception, or the fallback session, which still captures but leaves enabled false so the
     * next enable request rebuilds it.
     */
    private boolean startVisualizer() {
        GbaLog.debug("VisualizerAudioManager", "onStart");
        boolean defaultSessionOk = true;

        try {
            String procName = GlobalAnimationApplication.getProcessName(
                    GlobalAnimationApplication.getAppContext(), android.os.Process.myPid());

            if (!"com.vivo.globalanimation:drawing".equals(procName)) {
                GbaLog.info("VisualizerAudioManager", "not drawing proc return");
                return false;
            }

            // Releases a visualizer left by an earlier attempt before opening another, so at most
            // one is held.
            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }

            try {
                // Session 0 attaches to the global output mix.
                visualizer = new Visualizer(0);
            } catch (Exception e) {
                GbaLog.debug("VisualizerAudioManager", "audioSession 0 init error");
                visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
                defaultSessionOk = false;
            }

            // Capture size can only be changed while the visualizer is disabled.
            visualizer.setEnabled(false);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]); // max size
            visualizer.setScalingMode(Visualizer.SCALING_MODE_AS_PLAYED);

            visualizer.setMeasurementMode(0x7B);
            visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_NONE);

            // Waveform capture only, at the maximum rate; FFT data is not requested.
            visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate(), true, false);
            visualizer.setEnabled(true);

        } catch (Exception e) {
            GbaLog.debugDetailed("VisualizerAudioManager", "visualizer init error", e);
            return false;
        }

        return defaultSessionOk;
    }

    public void registerAudioCallback(AudioDataCallback callback) {
        GbaLog.debug("VisualizerAudioManager", "registerAudioCallback");
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void setEnabled(String tag, boolean enableRequest) {
        synchronized (lock) {
            // Only repeated enables are skipped; a disable always runs the teardown, even when no
            // visualizer is held.
            if (enabled && enableRequest) return;

            GbaLog.debug("VisualizerAudioManager", "setEnable->from: " + tag + ", enable: " + enableRequest);
            if (enableRequest) {
                if (startVisualizer()) {
                    enabled = true;
                }
            } else {
                GbaLog.debug("VisualizerAudioManager", "onDestroy");
                if (visualizer != null) {
                    visualizer.setEnabled(false);
                    // Listener is detached before release so no further captures reach the
                    // callbacks.
                    visualizer.setDataCaptureListener(null, 0, false, false);
                    visualizer.release();
                    visualizer = null;
                }
                enabled = false;
            }
        }
    }

    public void unregisterAudioCallback(AudioDataCallback callback) {
        GbaLog.debug("VisualizerAudioManager", "unregisterAudioCallback");
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }
}
