/*
 * Drives the incoming-call light effect from visualizer waveform data through a lazily created
 * singleton scene. onStart creates a background HandlerThread with an IncomingAudioHandler and an
 * IncomingMessageHandler, then registers for audio callbacks; onDestroy undoes all of this.
 * startIncomingDrawing or startIncomingDrawingWithAnimator switch the shared VirtualLightManager
 * to scene 2, and after that each waveform that passes the filters is queued to the audio handler.
 * incomingEnd marks the call as finished, and the next waveform that reaches the scene-2 check
 * moves the scene back and stops the light. incomingStarted makes repeated start calls do nothing
 * until incomingEnd runs.
 */
package app.syrito;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.IAudioService;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ServiceManager;
import android.view.Display;

import com.android.internal.telecom.ITelecomService;
import com.android.internal.telephony.VivoTelephonyApiParams;
import com.vivo.globalanimation.DrawingService;
import com.vivo.globalanimation.GlobalAnimationApplication;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import app.light.AudioDataCallback;
import app.light.VirtualLightManager;
import app.light.VisualizerAudioManager;

/**
 * Implements AudioDataCallback so that VisualizerAudioManager can deliver waveform frames once
 * onStart has registered it.
 */
@SuppressLint("SecDev_Perf_04")
public final class IncomingSceneDrawing extends BaseScene implements AudioDataCallback {

    private static final String TAG = "IncomingSceneDrawing";

    @SuppressLint("StaticFieldLeak")
    private static volatile IncomingSceneDrawing instance;
    private HandlerThread handlerThread;
    private IncomingAudioHandler handler;

    /**
     * Exists only between onStart and onDestroy; incomingEnd clears its queue only when it is
     * present.
     */
    IncomingMessageHandler incomingScene;
    /**
     * Set by incomingEnd and cleared by both start methods and onDestroy; while it is true,
     * onWaveFormData restores the scenes instead of queuing data.
     */
    boolean incomingEnded = false;
    private boolean incomingStarted = false;
    Context context;
    VirtualLightManager sceneState;
    AudioManager audioManager;
    IAudioService audioService;
    // Level in dB of the smallest 16-bit sample step
    double silenceThresholdDb = 10 * Math.log10(1.0 / 32768);
    private ITelecomService telecomService;

    /**
     * Fetches the app context, the shared scene manager and the audio and telecom binder
     * interfaces once; the telecom interface may be null, and onWaveFormData checks for that.
     */
    private IncomingSceneDrawing() {
        context = GlobalAnimationApplication.getAppContext();
        sceneState = VirtualLightManager.getInstance();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telecomService = ITelecomService.Stub.asInterface(ServiceManager.getService(Context.TELECOM_SERVICE));
        audioService = IAudioService.Stub.asInterface(ServiceManager.getService(Context.AUDIO_SERVICE));
    }

    /**
     * The lock is taken only while no instance exists, and the second check stops two racing
     * threads from each building one.
     */
    public static IncomingSceneDrawing getInstance() {
        if (instance == null) {
            synchronized (IncomingSceneDrawing.class) {
                if (instance == null) {
                    instance = new IncomingSceneDrawing();
                }
            }
        }
        return instance;
    }

    /**
     * The checks run in a fixed order and the first match returns true after logging its reason;
     * false means the effect may run.
     */
    final boolean shouldFilter() {
        if (DrawingService.isInfraredOcclusion()) {
            GbaLog.info(TAG, "ProcessName isFilter->IsInfraredOcclusion");
            return true;
        }
        if (!SettingsUtils.isIncomingSwitch(context)) {
            GbaLog.info(TAG, "isFilter->incoming switch is off");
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
        return false;
    }

    /**
     * sampleRate is ignored. A frame moves on only in portrait mode, with no filter active and
     * scene 2 current.
     */
    @Override
    public void onWaveFormData(byte[] waveform, int sampleRate) {
        if (VivoUtils.isLandscapeMode(context)) {
            return;
        }
        if (shouldFilter()) {
            return;
        }

        if (sceneState.getCurrentScene() != 2) {
            return;
        }

        // The end state is acted on here, on the next frame, rather than in incomingEnd: scene 1
        // becomes current, 2 is recorded as the last scene, and the light is stopped and reported
        // inactive.
        if (incomingEnded) {
            GbaLog.info(TAG, "incomingEnd onWaveFormDataCallback");
            sceneState.setCurrentScene("IncomingSceneDrawing$onWaveFormDataCallback" , 1);
            sceneState.setLastScene("IncomingSceneDrawing$onWaveFormDataCallback" , 2);
            sceneState.stopVirtualLight("IncomingSceneDrawing$onWaveFormDataCallback",true);
            sceneState.notifyContentState("IncomingSceneDrawing$onWaveFormDataCallback",false);
            return;
        }
        boolean isTriggerSilence = false;
        // The telecom query goes through reflection; any exception is logged and counts as no
        // silence trigger, so drawing continues.
        try {
            if (telecomService == null) {
                GbaLog.debug(TAG, "ITelecomService is null");
            } else {
                VivoTelephonyApiParams param = new VivoTelephonyApiParams(
                        "API_TAG_isTriggerSilence");
                VivoTelephonyApiParams ret = (VivoTelephonyApiParams) app.animation.ReflectHelper.callMethod(telecomService, "vivoTelephonyApi", new Class<?>[]{VivoTelephonyApiParams.class}, param);
                // The value is read again only after a non-null check, so a null Boolean never
                // reaches the primitive assignment.
                if (ret != null && ret.getAsBoolean("isTriggerSilence") != null) {
                    GbaLog.info(TAG, "isTriggerSilence" + ret.getAsBoolean("isTriggerSilence"));
                    isTriggerSilence = ret.getAsBoolean("isTriggerSilence");
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "isSilence error", e);
        }
        // A silence trigger ends the incoming effect at once and drops this frame.
        if (isTriggerSilence) {
            incomingEnd();
            return;
        }

        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = waveform;
        // Before onStart or after onDestroy there is no handler, so the frame is dropped.
        if (handler == null) {
            return;
        }
        // Pending frames are removed before sending, so at most one unprocessed waveform waits and
        // a slow handler only sees the newest.
        handler.removeMessages(1);
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        GbaLog.debug(TAG, "onDestroy");

        incomingEnded = false;
        VisualizerAudioManager.getInstance().unregisterAudioCallback(this);
        if (handlerThread != null)  {
            // quit stops the background looper; the handler's queue is then also cleared and the
            // field set to null, so onWaveFormData drops later frames.
            handlerThread.quit();
            handlerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (incomingScene != null) {
            incomingScene.removeCallbacks(null);
            incomingScene.removeCallbacksAndMessages(null);
            incomingScene = null;
        }
    }


    @SuppressLint("SecDev_Quality_DR_14")
    @Override
    protected void onStart() {
        GbaLog.debug(TAG, "onStart");

        handlerThread = new HandlerThread("incoming-thread");
        handlerThread.start();
        handler = new IncomingAudioHandler(this, handlerThread.getLooper());
        incomingScene = new IncomingMessageHandler(this);

        // Registration comes last, so a callback that arrives right away already finds the
        // handler.
        VisualizerAudioManager.getInstance().registerAudioCallback(this);
    }

    /**
     * Clears incomingStarted so a later start call works again, sets incomingEnded for
     * onWaveFormData to act on, disables the visualizer and empties the queues of both handlers.
     */
    public void incomingEnd() {
        incomingStarted = false;
        GbaLog.info(TAG, "incomingEnd:");
        GbaLog.debug(TAG, "incomingEnd->isIncomingEnd: " + incomingEnded);
        incomingEnded = true;
        VisualizerAudioManager.getInstance().setEnabled("IncomingSceneDrawing$incomingEnd", false);
        GbaLog.debug(TAG, "incomingEnd->current scene: " + sceneState.getCurrentScene() +
                ", last scene: " + sceneState.getLastScene());

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (incomingScene != null) {
            incomingScene.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing while a start is active; otherwise it clears the end flag and switches scenes
     * through incomingStart.
     */
    public void startIncomingDrawing () {
        if (incomingStarted) {
            return;
        }
        incomingStarted = true;
        incomingEnded = false;
        incomingStart();
    }

    /**
     * Same as startIncomingDrawing, but after the scene switch it also stops the virtual light and
     * reports the content as inactive.
     */
    public void startIncomingDrawingWithAnimator () {
        if (incomingStarted) {
            return;
        }
        incomingStarted = true;
        incomingEnded = false;
        incomingStart();

        sceneState.stopVirtualLight("IncomingSceneDrawing$incomingStart", true);
        sceneState.notifyContentState("IncomingSceneDrawing$incomingStart",false);
    }

    /**
     * Makes scene 2 current and picks the last scene. Trace: from 3, the first block sets current
     * to 1, so the else branch records 1 as last; from 2, last becomes 1; from any other value x,
     * last becomes x. In every case current ends as 2.
     */
    public void incomingStart() {
        GbaLog.debug(TAG, "incomingStart, current scene: " + sceneState.getCurrentScene() + ", last scene: " + sceneState.getLastScene());
        if (sceneState.getCurrentScene() == 3) {
            sceneState.setLastScene("IncomingSceneDrawing$incomingStart1" , sceneState.getCurrentScene());
            sceneState.setCurrentScene("IncomingSceneDrawing$incomingStart1", 1);
        }
        if (sceneState.getCurrentScene() == 2) {
            sceneState.setLastScene("IncomingSceneDrawing$incomingStart2", 1);
        } else {
            sceneState.setLastScene("IncomingSceneDrawing$incomingStart2" , sceneState.getCurrentScene());
        }
        sceneState.setCurrentScene("IncomingSceneDrawing$incomingStart2", 2);
    }

    /**
     * Always disables the visualizer first. state must be a decimal display state, and a parse
     * failure is logged. A negative configured animation index skips the loop; otherwise the flag
     * is true unless the display is on, e.g. "2" (STATE_ON) passes false.
     */
    public void onScreenStateChanged(String state) {
        VisualizerAudioManager.getInstance().setEnabled("IncomingSceneDrawing$startAnimator1", false);
        try {
            int displayState = Integer.parseInt(state);
            int index = SettingsUtils.getIncomingAnimation(context);
            if (index < 0) {
                return;
            }
            VirtualLightManager.getInstance().startVirtualLightLoop(index, displayState != Display.STATE_ON);
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt creenState error!", e);
        }
    }

}
