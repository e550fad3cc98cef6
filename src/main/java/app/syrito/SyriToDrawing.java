/*
 * Drives a music-reactive virtual light as a singleton scene while the display is off or dozing.
 * Audio waveforms arrive through onWaveFormData: when the music animation setting is 1001 they are
 * volume-scaled, turned into a 0..100 level by computeLevel and drawn at once by updateUI;
 * otherwise they are posted to a worker thread's handler. updateUI runs a chain of checks (scene
 * 1, isFiltered, music playing, infrared occlusion, zero volume) before it forces the display on
 * and starts the light. Each doze session starts a countdown once. When the screen turns back on,
 * onDisplayChanged resets that session and may report analytics. onStart creates the worker thread
 * and handlers that onWaveFormData and onDisplayChanged rely on, and onDestroy tears them down.
 */
package app.syrito;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.media.IAudioService;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.globalanimation.DrawingService;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.HashMap;

import app.animation.CountDownUtil;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.Smoother;
import app.animation.VivoUtils;
import animation.AnimationConstants;
import animation.LogUtil;
import analytics.daily.DataAnalyticsManager;
import app.light.AudioDataCallback;
import app.light.VirtualLightManager;
import app.light.VisualizerAudioManager;

/**
 * Scene 1 of VirtualLightManager; every entry point returns early when that manager's current
 * scene is not 1.
 */
public final class SyriToDrawing extends BaseScene
        implements DisplayManager.DisplayListener, AudioDataCallback {
    private static final String TAG = "SyriToDrawing";
    @SuppressLint("StaticFieldLeak")
    private static volatile SyriToDrawing instance;
    Context context;
    DrawingHandler delayHandler;
    /**
     * Starts at -1 so no real display state matches it until onDisplayChanged records one.
     */
    int lastScreenState;
    private HandlerThread workerThread;
    private SyriToHandler workerHandler;
    /**
     * Started once per doze session in updateUI; reportData reads its getDuration value and
     * onDisplayChanged resets it when the screen turns on.
     */
    CountDownUtil timer;
    AudioManager audioManager;
    IAudioService audioService;
    /**
     * Reset each time the light is stopped, so the next level does not inherit history from a
     * previous burst of audio.
     */
    Smoother levelSmoother;
    VirtualLightManager sceneManager;
    int screenState;
    private SceneTagCallback listener;
    private DisplayManager displayManager;
    /**
     * The three last* fields let updateUI call the listener only when the matching condition
     * changes, not on every audio frame.
     */
    private boolean lastMusicPlaying;
    private boolean lastInfraredOcclusion;
    private int lastMusicVolume;

    /**
     * Cleared when the screen turns on; while it is set, isFiltered stops every updateUI pass.
     */
    volatile boolean timedOut;
    /**
     * Guards the countdown start so it runs once per doze session; cleared when the screen turns
     * on.
     */
    boolean reportSent;
    long startTime;

    /**
     * If the audio service lookup fails, the constructor returns early, leaving audioService null
     * and the timer without its TimeoutListener. The 1001 branch of onWaveFormData then returns
     * without drawing.
     */
    private SyriToDrawing() {
        screenState = Display.STATE_ON;
        lastScreenState = -1;
        context = GlobalAnimationApplication.getAppContext();
        sceneManager = VirtualLightManager.getInstance();
        timedOut = false;
        reportSent = false;
        timer = new CountDownUtil();
        startTime = 0;
        levelSmoother = new Smoother();
        lastMusicPlaying = false;
        lastInfraredOcclusion = false;
        lastMusicVolume = -1;
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioService = IAudioService.Stub.asInterface(ServiceManager.getService(Context.AUDIO_SERVICE));
        timer.setCallback(new TimeoutListener(this));
    }

    public static SyriToDrawing getInstance() {
        if (instance == null) {
            synchronized (SyriToDrawing.class) {
                if (instance == null) {
                    instance = new SyriToDrawing();
                }
            }
        }
        return instance;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public void notifyListener(String reason) {
        if (listener != null) {
            listener.onSceneTag(reason);
        }
    }

    /**
     * The checks run in order and the first match returns true. The screen-on check also cancels
     * the pending screen-on request and disables the visualizer as side effects, so calling this
     * method is not free of effects.
     */
    private boolean isFiltered() {
        if (screenState == Display.STATE_ON) {
            GbaLog.info(TAG, "isFilter->currentScreenState is on");
            VirtualLightManager.getInstance().cancelFfmgScreenOn();
            VisualizerAudioManager.getInstance().setEnabled("SyriToDrawing$onDisplayChanged1", false);
            return true;
        }
        if (!SettingsUtils.isMusicSwitch(context)) {
            GbaLog.info(TAG, "isFilter->music switch is off");
            return true;
        }
        if (getSuperSavePower()) {
            GbaLog.info(TAG, "isFilter->isSuperSavePowerMode");
            return true;
        }
        if (!LightEffectUtils.isNotInSilentTime(context)) {
            GbaLog.info(TAG, "isFilter->is not in virtual_light_settings duration");
            return true;
        }
        if (timedOut) {
            GbaLog.debug(TAG, "isFilter->isTimeOut");
            return true;
        }
        return false;
    }

    /**
     * The reported duration is the configured show duration minus the timer's value, sent as a
     * string. For example, a setting of 30 and a timer value of 12 give "18". The same map goes to
     * both analytics calls.
     */
    void reportData() {
        int i = SettingsUtils.getMusicShowDuration(context);
        long j = timer.getDuration();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("music_light", "1");
        hashMap.put("duration", "" + (i - j));
        DataAnalyticsManager.getInstance(context).reportLabeledEvent("517", "5184", hashMap);
        DataAnalyticsManager.reportEvent("10021", hashMap);
        GbaLog.debug(TAG, "reportData: " + hashMap.toString());
    }

    /**
     * Each failing check stops the light, marks the content inactive, resets the smoother and
     * returns. Only a frame that passes every check reaches the screen-state branches at the end.
     */
    void updateUI(final int level, final short[] vfdi) {
        if (sceneManager.getCurrentScene() != 1) {
            return;
        }
        if (isFiltered()) {
            VisualizerAudioManager.getInstance().setEnabled("updateUI1", false);
            sceneManager.stopVirtualLight("updateUI1", true);
            if (listener != null) {
                listener.onSceneTag("updateUI1");
            }
            sceneManager.notifyContentState("updateUI1", false);
            levelSmoother.reset();
            return;
        }
        GbaLog.debug(TAG, "updateUI->isMusic:" + DrawingService.isMusicPlaying());
        boolean isMusicPlaying = DrawingService.isMusicPlaying();
        if (!isMusicPlaying) {
            GbaLog.debug(TAG, "updateUI->isTimeOut or !isMusicPlaying");
            VisualizerAudioManager.getInstance().setEnabled("updateUI2", false);
            LogUtil.appendAndLog(new StringBuilder().append("mIsIMusic: ").append(isMusicPlaying)
                    .append(",mLastMusicPlay ="), lastMusicPlaying, TAG);
            // Notifies the listener only when the playing state flips, so a long pause produces
            // one tag instead of one per frame.
            if (isMusicPlaying != lastMusicPlaying) {
                lastMusicPlaying = isMusicPlaying;
                if (listener != null) {
                    listener.onSceneTag("updateUI2");
                }
            }
            sceneManager.stopVirtualLight("updateUI2", true);
            sceneManager.notifyContentState("updateUI2", false);
            levelSmoother.reset();
            return;
        }
        // Recorded only after music is confirmed playing, so the next stop is seen as a change.
        lastMusicPlaying = isMusicPlaying;
        boolean infraredOcclusion = DrawingService.isInfraredOcclusion();
        if (infraredOcclusion) {
            GbaLog.debug(TAG, "updateUI->isInfraredOcclusion");
            sceneManager.stopVirtualLight("virtual_update_ui_key_infraredocclusion", true);
            LogUtil.appendAndLog(new StringBuilder().append("infraredOcclusion: ").append(infraredOcclusion)
                    .append(",mLastInfraredOcclusion = "), lastInfraredOcclusion, TAG);
            if (infraredOcclusion != lastInfraredOcclusion) {
                lastInfraredOcclusion = infraredOcclusion;
                if (listener != null) {
                    listener.onSceneTag("virtual_update_ui_key_infraredocclusion");
                }
            }
            sceneManager.notifyContentState("updateUI3", false);
            levelSmoother.reset();
            return;
        }
        // Recorded after the occlusion check passes, so the next occlusion is reported as a
        // change.
        lastInfraredOcclusion = infraredOcclusion;
        int currentMusicVolume = VivoUtils.getMusicVolume(context);
        if (currentMusicVolume == 0) {
            GbaLog.debug(TAG, "updateUI->music volume is 0");
            sceneManager.stopVirtualLight("virtual_update_ui_key_music_volume", true);
            GbaLog.debug(TAG, "currentMusicVolume: " + currentMusicVolume + ",mLastCurrentMusicVolume =" + lastMusicVolume);
            if (currentMusicVolume != lastMusicVolume) {
                lastMusicVolume = currentMusicVolume;
            if (listener != null) {
                listener.onSceneTag("virtual_update_ui_key_music_volume");
                }
            }
            sceneManager.notifyContentState("updateUI4", false);
            levelSmoother.reset();
            return;
        }
        lastMusicVolume = currentMusicVolume;
        // With the screen fully off or suspended, this pass only marks content active, requests
        // doze and forces the display on. Drawing happens only in the STATE_DOZE branch.
        if (screenState == Display.STATE_OFF || screenState == Display.STATE_DOZE_SUSPEND) {
            GbaLog.debug(TAG, "updateUI->currentScreenState is off or suspend");
            sceneManager.notifyContentState("updateUI5", true);
            sceneManager.requestDozeDelayed();
            sceneManager.setForceDisplayStateOn(true, "virtual_lightupdateUI5", true);
        } else if (screenState == Display.STATE_DOZE) {
            // On the first doze frame of a session, starts the countdown with the configured show
            // duration.
            if (!reportSent) {
                reportSent = true;
                startTime = SystemClock.elapsedRealtime();
                int time1 = SettingsUtils.getMusicShowDuration(context);
                timer.startCountDown(time1);
            }
            sceneManager.notifyContentState("updateUI6", true);
            sceneManager.setForceDisplayStateOn(true, "virtual_lightupdateUI6", true);
            int a = SettingsUtils.getMusicAnimation(context);
            // A negative animation setting stops this pass before any drawing, even though the
            // display was already forced on above.
            if (a < 0) {
                return;
            }
            // The screen-off flag is always true here, because this branch runs only in
            // STATE_DOZE.
            sceneManager.startVirtualLightByWave(vfdi, a, !(screenState == Display.STATE_ON), false);
            sceneManager.startVirtualLightByLevel(level, a, !(screenState == Display.STATE_ON));
        }
    }

    /**
     * Normalises samples to -1..1, averages their magnitudes and maps the result to dB with 60 *
     * log10(mean) + 10. Piecewise linear segments, continuous at -100, -60, -10 and 0, compress
     * that into -100..0, and 100 is added. For example, samples near ±3277 give a mean near 0.1,
     * dB near -50, a result near -65 and a level near 35 before smoothing. All-zero samples give
     * log10(0) = -infinity, so the level is 0.
     */
    int computeLevel(short[] vfdi) {
        double ti[] = new double[vfdi.length];
        for (int i = 0; i < vfdi.length; i++) {
            ti[i] = (double) vfdi[i] / 32768.0;
        }
        double sum = 0.0;
        for (int i = 0; i < vfdi.length; i++) {
            sum += Math.abs(ti[i]);
        }
        // Map the mean amplitude to a dB-like value, then compress it into a 0..100 level.
        double dB = Math.log10(sum / vfdi.length) * 60 + 10;
        double result;
        if (dB <= -100.0) {
            result = -100.0;
        } else if (dB > -100.0 && dB <= -60.0) {
            result = 0.5 * dB - 50.0;
        } else if (dB > -60.0 && dB <= -10.0) {
            result = 1.5 * dB + 10.0;
        } else if (dB > -10.0 && dB <= 0.0) {
            result = 0.5 * dB;
        } else if (dB > 0.0) {
            result = 0.0;
        } else {
            result = dB;
        }
        // The cast truncates toward zero, so -64.9 becomes -64 and the level 36.
        int level = (int) result + 100;
        return levelSmoother.smooth(level);
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public void setListener(SceneTagCallback listener) {
        this.listener = listener;
    }

    /**
     * Reads the default display's current state. onDisplayChanged later overwrites the same field.
     */
    public void updateScreenState() {
        WindowManager wm = (WindowManager) GlobalAnimationApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return;
        }
        screenState = display.getState();
        GbaLog.debug(TAG, "updateScreenState currentScreenState: " + screenState);
    }

    /**
     * The 1001 mode does the scaling and drawing on the calling thread. The other mode hands the
     * raw array to the worker thread instead.
     */
    @Override
    public void onWaveFormData(byte[] waveform, int samplingRate) {
        GbaLog.debug(TAG, "onWaveFormDataCallback ");
        if (sceneManager.getCurrentScene() != 1) {
            return;
        }
        boolean isAbsoluteVolumeEnabled = SettingsUtils.getMusicAnimation(context) == 1001;
        if (isAbsoluteVolumeEnabled) {
            // Scale the samples by the music stream volume unless the feature reports "true".
            float volume = 1.0f;
            try {
                if (audioService == null) {
                    return;
                }

                // Calls the audio service's getAudioFeature through reflection, passing the
                // absolute-volume property name.
                String feature = (String) app.animation.ReflectHelper.callMethod(audioService, "getAudioFeature", new Class<?>[]{String.class}, AnimationConstants.avrcpAbsoluteVolumeProperty);
                if (feature != null && feature.equalsIgnoreCase("true")) {
                    volume = 1.0f;
                } else {
                    int currentVolume = VivoUtils.getMusicVolume(context);
                    float db = AudioSystem.getStreamVolumeDB(
                            AudioManager.STREAM_MUSIC, currentVolume, audioManager.getDevicesForStream(AudioManager.STREAM_MUSIC));
                    // Converts the stream's dB value for the current music volume and output
                    // devices into a linear factor that scales the samples.
                    volume = VivoUtils.toExpScale(db);
                }
            } catch (Exception exception) {
                GbaLog.errorDetailed(TAG, "getStreamVolumeDB error", exception);
            }
            short[] ret = VivoUtils.toScaledShorts(waveform, volume);
            int level = computeLevel(ret);
            updateUI(level, ret);
        } else {
            Message m = Message.obtain();
            m.what = 1;
            m.obj = waveform;
            if (workerHandler == null) {
                return;
            }

            // Removing pending what-1 messages first means the worker only processes the newest
            // waveform and never falls behind the audio stream.
            workerHandler.removeMessages(1);
            workerHandler.sendMessage(m);
        }
    }

    /**
     * Undoes onStart: unregisters both listeners, stops the countdown and quits the worker looper,
     * which drops its queued messages. It then clears the handlers, so later audio callbacks
     * return at the null check in onWaveFormData.
     */
    @Override
    public void onDestroy() {
        GbaLog.debug(TAG, "onDestroy");
        if (null != displayManager) {
            displayManager.unregisterDisplayListener(this);
        }
        VisualizerAudioManager.getInstance().unregisterAudioCallback(this);
        levelSmoother.reset();
        timer.stopCountDown();
        if (null != this.workerThread) {
            workerThread.quit();
            workerThread = null;
        }

        if (null != this.workerHandler) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }

        if (null != this.delayHandler) {
            delayHandler.removeCallbacks(null);
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @SuppressLint({"SecDev_Perf_04", "SecDev_Quality_DR_14"})
    @Override
    public void onStart() {
        GbaLog.debug(TAG, "onStart");
        this.workerThread = new HandlerThread("music-thread");
        workerThread.start();
        this.workerHandler = new SyriToHandler(this, workerThread.getLooper());
        this.delayHandler = new DrawingHandler(this);
        VisualizerAudioManager.getInstance().registerAudioCallback(this);
        if (DrawingService.isMusicPlaying()) {
            if (sceneManager.getCurrentScene() == 2 || sceneManager.getCurrentScene() == 3) {
                return;
            }
            sceneManager.setLastScene("SyriToDrawing$onStart", sceneManager.getCurrentScene());
            sceneManager.setCurrentScene("SyriToDrawing$onStart", 1);
            // Enables the visualizer right away only when the screen is not on. With the screen
            // on, isFiltered would reject every frame anyway.
            if (screenState == Display.STATE_OFF || screenState == Display.STATE_DOZE || screenState == Display.STATE_DOZE_SUSPEND) {
                levelSmoother.reset();
                VisualizerAudioManager.getInstance().setEnabled("SyriToDrawing$onStart", true);
            }
        }
        // Schedules DrawingRunnable to run 200 ms later on the delay handler.
        this.delayHandler.postDelayed(new DrawingRunnable(this), 200);
        // Registered last because onDisplayChanged uses delayHandler without a null check.
        displayManager.registerDisplayListener(this, null);
    }

    /**
     * Only the default display is handled. A turn to STATE_ON closes the doze session: it clears
     * the flags, reports analytics if the timer ran and volume is not 0, and resets the timer. The
     * rest runs only while scene 1 is active.
     */
    @Override
    public void onDisplayChanged(int displayId) {
        GbaLog.info(TAG, "onDisplayChanged()");
        if (displayId != Display.DEFAULT_DISPLAY) {
            return;
        }
        Display display = displayManager.getDisplay(displayId);
        if (display == null) {
            return;
        }
        this.screenState = display.getState();
        GbaLog.debug(TAG, "onDisplayChanged->currentScreenState: " + this.screenState + " lastScreenState: " + lastScreenState);
        if (screenState == Display.STATE_ON) {
            sceneManager.cancelDozeRequest();
            timedOut = false;
            reportSent = false;
            if (sceneManager.getCurrentScene() == 1) {
                VirtualLightManager.getInstance().cancelFfmgScreenOn();
                if (timer.getDuration() != 0 && VivoUtils.getMusicVolume(context) != 0) {
                    reportData();
                }
            }
            timer.resetDuration();
            timer.stopCountDown();
        }
        if (sceneManager.getCurrentScene() != 1) {
            GbaLog.debug(TAG, "current scene is not music: " + sceneManager.getCurrentScene());
            return;
        } else if (lastScreenState == Display.STATE_ON && screenState == Display.STATE_DOZE) {
            sceneManager.stopVirtualLight("SyriToDrawing$onDisplayChanged7", false);
            sceneManager.notifyContentState("SyriToDrawing$onDisplayChanged7", false);
            GbaLog.debug(TAG, "lastScreenState STATE_DOZE");
            return;
        }
        lastScreenState = screenState;
        // Schedules DelayedAction with code 1 to run two seconds after each handled display
        // change.
        delayHandler.postDelayed(new DelayedAction(this, 1), 2000);
        boolean isInfraredOcclusion = DrawingService.isInfraredOcclusion();
        GbaLog.debug(TAG, "current scene: " + sceneManager.getCurrentScene()+ ", last scene: " + sceneManager.getLastScene());
        GbaLog.debug(TAG, "onDisplayChanged->isInfraredOcclusion: " + isInfraredOcclusion);
        // Any failing filter stops the light and notifies the listener with this tag, whatever the
        // occlusion state.
        if (isFiltered()) {
            sceneManager.stopVirtualLight("SyriToDrawing$onDisplayChanged1", false);
            sceneManager.notifyContentState("SyriToDrawing$onDisplayChanged1", false);
            if (listener != null) {
                listener.onSceneTag("SyriToDrawing$onDisplayChanged1");
            }
            levelSmoother.reset();
            return;
        }
        // Occlusion stops the light in every screen state. Only the tag passed to the manager and
        // the listener differs.
        if (isInfraredOcclusion) {
            if (screenState == Display.STATE_ON) {
                sceneManager.stopVirtualLight("SyriToDrawing$onDisplayChanged2", true);
                if (listener != null) {
                    listener.onSceneTag("SyriToDrawing$onDisplayChanged2");
                }
                sceneManager.notifyContentState("SyriToDrawing$onDisplayChanged2", false);
                levelSmoother.reset();
            } else {
                sceneManager.stopVirtualLight("virtual_update_display_infraredocclusion", true);
                if (listener != null) {
                    listener.onSceneTag("virtual_update_display_infraredocclusion");
                }
                sceneManager.notifyContentState("virtual_update_display_infraredocclusion", false);
                levelSmoother.reset();
            }
        } else {
            if (screenState == Display.STATE_ON) {
                GbaLog.debug(TAG, "onDisplayChanged->currentScreenState is on");
                VisualizerAudioManager.getInstance().setEnabled("SyriToDrawing$onDisplayChanged1", false);
                sceneManager.stopVirtualLight("SyriToDrawing$onDisplayChanged3", false);
                if (listener != null) {
                    listener.onSceneTag("SyriToDrawing$onDisplayChanged3");
                }
                sceneManager.notifyContentState("SyriToDrawing$onDisplayChanged3", false);
                levelSmoother.reset();
            } else if (screenState == Display.STATE_OFF || screenState == Display.STATE_DOZE || screenState == Display.STATE_DOZE_SUSPEND) {
                boolean isMusicPlaying = DrawingService.isMusicPlaying();
                LogUtil.appendAndLog(new StringBuilder().append("DrawingService.isMusicPlaying():").append(isMusicPlaying)
                        .append("isTimeOut:"), timedOut, TAG);
            }
        }
    }

    public int getScreenState() {
        return screenState;
    }

    /**
     * Adding or removing displays is ignored; only state changes of the default display matter.
     */
    @Override
    public void onDisplayAdded(int i) {
    }

    @Override
    public void onDisplayRemoved(int i) {
    }
}
