/*
 * Drives the incoming-call light as a lazily created singleton: onStart registers for call-state
 * and display changes, and onDestroy removes them. Ringing, reported through
 * IncomingCallStateListener, moves the light manager to scene 2 and installs
 * IncomingUpdateCallback on UpdateScheduler. That callback's ticks and display changes call
 * startAnimator to request drawing from CommunicationManager. Off-hook or idle calls incomingEnd,
 * which stops the scheduler, requests the end animation, clears pending handler work and reports
 * how long the light ran with the screen on and off. isFilter gathers the conditions that suppress
 * the light and is rechecked on each tick and display change.
 */
package app.syrito;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;

import androidx.appcompat.widget.LogHelper;

import com.android.internal.telecom.ITelecomService;
import com.android.internal.telephony.VivoTelephonyApiParams;
import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationApplication;

import analytics.daily.DataAnalyticsManager;

import app.animation.VivoUtils;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.UpdateCallback;
import app.animation.UpdateScheduler;
import animation.LogUtil;
import app.light.VirtualLightManager2;
import app.lighteffect.VirtualLightController;

import java.util.HashMap;

@SuppressLint(value={"SecDev_Perf_04"})
public final class IncomingScene
extends BaseScene
implements DisplayManager.DisplayListener {
    // Created by getInstance with double-checked locking. The field is volatile so that other
    // threads see the fully constructed object.
    @SuppressLint(value={"StaticFieldLeak"})
    private static volatile IncomingScene instance;
    int callState = -1;
    // Installed on UpdateScheduler while ringing, either directly or after a 200 ms delay.
    UpdateCallback callback = new IncomingUpdateCallback(this);
    private Context context;
    // Start time (elapsedRealtime) of the open span. A value of 0 means no span is open, which
    // incomingEnd checks before reporting.
    private long duration = 0L;
    private DisplayManager displayManager;
    // These two totals hold milliseconds counted with screenOn true and false. incomingEnd reports
    // each nonzero total and then resets both.
    private long durationNotScreenOff = 0L;
    private long durationScreenOff = 0L;
    // Set by the first startAnimator of a call, so span timing restarts only once. updateDuration
    // does nothing until this is set.
    private boolean durationStart = false;
    // True from onStart until the first call-state event, so the state delivered on registration
    // can be skipped.
    boolean firstIn = false;
    // True after incomingEnd, and false again at incomingStart and onDestroy. It keeps a second
    // end from reporting twice and lets late updates hand the scene back.
    private boolean incomingEnd = false;
    // Previous default-display state. It is updated only while scene 2 is current and starts as on
    // (2).
    private int lastScreenState = 2;
    private final PhoneStateListener phoneListener = new IncomingCallStateListener(this);
    // Screen state captured at incomingStart. It chooses which duration total the spans go into.
    private boolean screenOn = false;
    // Set by onDisplayChanged; the field starts as on.
    int screenState = Display.STATE_ON;
    // Created in onStart and nulled in onDestroy. It carries the delayed listener install.
    SyriToHandler sceneHandler;
    VirtualLightManager2 sceneManager;
    private ITelecomService telecomService;
    private TelephonyManager telephonyManager;

    // Looks up its services once from the application context. The telecom service may be null,
    // and isSilence handles that case.
    private IncomingScene() {
        Math.log10(3.0517578125E-5);
        this.durationStart = false;
        this.context = GlobalAnimationApplication.getAppContext();
        this.sceneManager = VirtualLightManager2.getInstance();
        this.displayManager = (DisplayManager)this.context.getSystemService("display");
        this.telecomService = ITelecomService.Stub.asInterface(ServiceManager.getService("telecom"));
        this.telephonyManager = (TelephonyManager)this.context.getSystemService("phone");
    }

    static void incomingEnd(IncomingScene scene) {
        scene.incomingEnd();
    }

    // Called on ringing: it records scenes, switches the light manager to scene 2, enables the
    // scheduler and starts span timing. In game mode or full-screen landscape, the update callback
    // is installed at once. Otherwise DelayedAction installs it 200 ms later on sceneHandler, and
    // nothing is installed if the handler is null.
    static void incomingStart(IncomingScene scene) {
        scene.incomingEnd = false;
        StringBuilder sceneLog = new StringBuilder();
        sceneLog.append("incomingStart, current scene: ");
        sceneLog.append(scene.sceneManager.getCurrentScene());
        sceneLog.append(", last scene: ");
        sceneLog.append(scene.sceneManager.getLastScene());
        GbaLog.debug("IncomingScene", sceneLog.toString());
        // A current scene of 3 is recorded as last and replaced by 1 before the next branch reads
        // the current scene.
        if (scene.sceneManager.getCurrentScene() == 3) {
            VirtualLightManager2 manager = scene.sceneManager;
            manager.setLastScene("IncomingScene$incomingStart1", manager.getCurrentScene());
            scene.sceneManager.setCurrentScene("IncomingScene$incomingStart1", 1);
        }
        // If scene 2 is already current, last is set to 1 so that the end does not return to the
        // ringing scene itself.
        if (scene.sceneManager.getCurrentScene() == 2) {
            scene.sceneManager.setLastScene("IncomingScene$incomingStart2", 1);
        } else {
            VirtualLightManager2 manager = scene.sceneManager;
            manager.setLastScene("IncomingScene$incomingStart2", manager.getCurrentScene());
        }
        scene.sceneManager.setCurrentScene("IncomingScene$incomingStart2", 2);
        scene.sceneManager.setContentState("IncomingScene$incomingStart", false);
        UpdateScheduler.getInstance().setEnabled(true);
        if (!SettingsUtils.isGameMode(GlobalAnimationApplication.getAppContext()) && !LightEffectUtils.isFullScreenLandscape(GlobalAnimationApplication.getAppContext())) {
            GbaLog.info("IncomingScene", " is not game mode and is not watch video");
            SyriToHandler handler = scene.sceneHandler;
            if (handler != null) {
                handler.postDelayed(new DelayedAction(scene, 0), 200L);
            }
        } else {
            UpdateScheduler.getInstance().setListener(scene.callback);
        }
        scene.duration = SystemClock.elapsedRealtime();
        // Only the on state (2) counts as screen on. Doze and off both go to the screen-off total.
        if (scene.screenState == 2) {
            scene.screenOn = true;
        } else {
            scene.screenOn = false;
        }
        LogUtil.appendAndLog(new StringBuilder("incomingStart reportData->animation start, isScreenOn = "),
                scene.screenOn, "IncomingScene");
    }

    // Closes the open span into the total chosen by screenOn and reports each nonzero total. It
    // then resets all timing, marks the call ended, clears and disables the scheduler listener,
    // requests the end animation and drops pending handler work. Worked example: start at 1000 ms
    // with the screen on and end at 4000 ms gives reportData(false, 3000).
    private void incomingEnd() {
        GbaLog.info("IncomingScene", "incomingEnd:");
        // Skipped when the call has already ended or no span is open, so off-hook followed by idle
        // reports only once.
        if (!this.incomingEnd && this.duration != 0L) {
            if (this.screenOn) {
                this.durationNotScreenOff += SystemClock.elapsedRealtime() - this.duration;
            } else {
                this.durationScreenOff += SystemClock.elapsedRealtime() - this.duration;
            }
            long screenOnDuration = this.durationNotScreenOff;
            if (screenOnDuration != 0L) {
                this.reportData(false, screenOnDuration);
            }
            long screenOffDuration = this.durationScreenOff;
            if (screenOffDuration != 0L) {
                this.reportData(true, screenOffDuration);
            }
        }
        this.duration = 0L;
        this.durationStart = false;
        this.screenOn = false;
        this.durationNotScreenOff = 0L;
        this.durationScreenOff = 0L;
        LogUtil.appendAndLog(new StringBuilder("incomingEnd->isIncomingEnd: "), this.incomingEnd, "IncomingScene");
        this.incomingEnd = true;
        UpdateScheduler.getInstance().setListener(null);
        UpdateScheduler.getInstance().setEnabled(false);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("inCallType", String.valueOf(8));
        CommunicationManager.getInstance().drawAnimation(5, hashMap, false, true);
        GbaLog.debug("IncomingScene", "incomingEnd->current scene: " + this.sceneManager.getCurrentScene() + ", last scene: " + this.sceneManager.getLastScene());
        SyriToHandler sceneHandler = this.sceneHandler;
        // Removing all callbacks cancels a DelayedAction that is still waiting out its 200 ms, so
        // the listener is not installed after the end.
        if (sceneHandler != null) {
            sceneHandler.removeCallbacksAndMessages(null);
        }
    }

    // Asks the telecom service, through a reflective telephony API call, whether the ring was
    // silenced. A null service, a missing result or any exception yields false.
    static boolean isSilence(IncomingScene scene) {
        boolean isTriggerSilence = false;
        try {
            if (scene.telecomService == null) {
                GbaLog.debug("IncomingScene", "ITelecomService is null");
            } else {
                VivoTelephonyApiParams params = new VivoTelephonyApiParams("API_TAG_isTriggerSilence");
                VivoTelephonyApiParams resParams = (VivoTelephonyApiParams) app.animation.ReflectHelper.callMethod(scene.telecomService, "vivoTelephonyApi", new Class<?>[]{VivoTelephonyApiParams.class}, params);
                if (!(resParams == null || resParams.getAsBoolean("isTriggerSilence") == null)) {
                    GbaLog.info("IncomingScene", "isTriggerSilence" + resParams.getAsBoolean("isTriggerSilence"));
                    isTriggerSilence = resParams.getAsBoolean("isTriggerSilence");
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("IncomingScene", "isSilence error", e);
        }
        return isTriggerSilence;
    }

    public static IncomingScene getInstance() {
        if (instance == null) {
            synchronized (IncomingScene.class) {
                if (instance == null) {
                    instance = new IncomingScene();
                }
            }
        }
        return instance;
    }

    // True when any of four conditions holds: infrared occlusion, the incoming switch off, super
    // save power on, or LightEffectUtils.isNotInSilentTime returning false. The checks run in that
    // order, and only the first match is logged.
    final boolean isFilter() {
        if (VirtualLightController.isInfraredOcclusion()) {
            GbaLog.info("IncomingScene", "VirtualLightControllerImpl isFilter->IsInfraredOcclusion");
            return true;
        } else if (!SettingsUtils.isIncomingSwitch(this.context)) {
            GbaLog.info("IncomingScene", "isFilter->incoming switch is off");
            return true;
        } else if (this.getSuperSavePower()) {
            GbaLog.info("IncomingScene", "isFilter->isSuperSavePowerMode");
            return true;
        } else if (!LightEffectUtils.isNotInSilentTime(this.context)) {
            GbaLog.info("IncomingScene", "isFilter->is not in virtual_light_settings duration");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    // Tracks the default display's state, and doze is cancelled whenever the display turns on. The
    // rest runs only while scene 2 is current. Then an ended call returns the scene to 1, and a
    // filtered call requests drawAnimation with inCallType 15. On or doze restarts the animator
    // and rolls the span forward, and any other state schedules doze and forces the display on
    // without animating.
    @Override
    public void onDisplayChanged(int displayId) {
        if (displayId != Display.DEFAULT_DISPLAY) {
            return;
        }
        Display display = this.displayManager.getDisplay(displayId);
        if (display == null) {
            return;
        }
        this.screenState = display.getState();
        StringBuilder stateLog = new StringBuilder();
        stateLog.append("onDisplayChanged->currentScreenState: ");
        stateLog.append(this.screenState);
        stateLog.append(", lastScreenState = ");
        LogHelper.appendAndLog(stateLog, this.lastScreenState, "IncomingScene");
        if (this.screenState == 2) {
            this.sceneManager.cancelDoze();
        }
        if (this.sceneManager.getCurrentScene() != 2) {
            return;
        }
        // A change into the on state resets the content state to false once.
        if (this.screenState == 2 && this.lastScreenState != 2) {
            this.sceneManager.setContentState("IncomingScene$onDisplayChanged", false);
        }
        this.lastScreenState = this.screenState;
        if (this.incomingEnd) {
            GbaLog.info("IncomingScene", "onDisplayChanged isIncomingEnd");
            this.sceneManager.setCurrentScene("IncomingScene$onDisplayChanged", 1);
            this.sceneManager.setLastScene("IncomingScene$onDisplayChanged", 2);
            this.sceneManager.setContentState("IncomingScene$onDisplayChanged1", false);
            return;
        } else if (this.isFilter()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("inCallType", String.valueOf(15));
            CommunicationManager.getInstance().drawAnimation(5, hashMap, false, true);
            return;
        } else {
            GbaLog.debug("IncomingScene", "onDisplayChanged->current scene: " + this.sceneManager.getCurrentScene());
            int screenState = this.screenState;
            if (screenState == 2) {
                GbaLog.debug("IncomingScene", "onDisplayChanged Display.STATE_ON");
                this.sceneManager.setContentState("IncomingScene$onDisplayChanged3", false);
                this.startAnimator();
                this.updateDuration();
                return;
            }
            if (screenState == 3) {
                GbaLog.debug("IncomingScene", "onDisplayChanged Display.STATE_DOZE");
                this.sceneManager.setContentState("IncomingScene$onDisplayChanged3", true);
                this.sceneManager.setForceDisplayStateOn(true, "virtual_light$onDisplayChanged3", true);
                this.startAnimator();
                this.updateDuration();
            } else {
                this.sceneManager.setContentState("IncomingScene$onDisplayChanged4", true);
                this.sceneManager.scheduleDoze();
                this.sceneManager.setForceDisplayStateOn(true, "virtual_light$onDisplayChanged4", true);
            }
        }
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    // Undoes onStart: it stops call-state events with LISTEN_NONE, disables the scheduler,
    // unregisters the display listener and drops the handler with all pending work. It does not
    // report durations.
    @Override
    protected void onDestroy() {
        GbaLog.debug("IncomingScene", "onDestroy");
        this.firstIn = false;
        this.incomingEnd = false;
        TelephonyManager telephonyManager = this.telephonyManager;
        if (telephonyManager != null) {
            telephonyManager.listen(this.phoneListener, 0);
        } else {
            GbaLog.debug("IncomingScene", "telephonyManager is null");
        }
        UpdateScheduler.getInstance().setEnabled(false);
        DisplayManager displayManager = this.displayManager;
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this);
        }
        if (this.sceneHandler != null) {
            this.sceneHandler.removeCallbacks(null);
            this.sceneHandler.removeCallbacksAndMessages(null);
            this.sceneHandler = null;
        }
    }

    @SuppressLint(value={"SecDev_Quality_DR_14"})
    @Override
    protected void onStart() {
        GbaLog.debug("IncomingScene", "onStart");
        // Set before listening, because registering delivers the current call state at once and
        // that first idle must be skipped.
        this.firstIn = true;
        this.sceneHandler = new SyriToHandler(this);
        // A null handler makes display events arrive on the calling thread's looper.
        this.displayManager.registerDisplayListener(this, null);
        TelephonyManager telephonyManager = this.telephonyManager;
        if (telephonyManager != null) {
            // 32 is LISTEN_CALL_STATE, which routes ringing, off-hook and idle to the listener.
            telephonyManager.listen(this.phoneListener, 32);
        } else {
            GbaLog.error("IncomingScene", "telephonyManager is null");
        }
    }

    // Requests the incoming light from CommunicationManager unless the call is filtered. Span
    // timing restarts only on the first call after incomingStart, and later calls keep the open
    // span.
    final void startAnimator() {
        if (this.isFilter()) {
            this.sceneManager.setContentState("startAnimator2", false);
            return;
        }
        if (!this.durationStart) {
            this.durationStart = true;
            this.duration = SystemClock.elapsedRealtime();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mIsInfraredOcclusion", String.valueOf(VirtualLightController.isInfraredOcclusion()));
        // With the ring volume at 0, inCallType 7 is drawn with the screen state, and it is
        // skipped if the animation setting is negative. Otherwise inCallType 5 is drawn.
        if (VivoUtils.getRingVolume(this.context) == 0) {
            if (SettingsUtils.getIncomingAnimation(this.context) < 0) {
                return;
            }
            GbaLog.debug("IncomingScene", "getCurrentRingVolume");
            hashMap.put("currentScreenState", String.valueOf(this.screenState));
            hashMap.put("inCallType", String.valueOf(7));
            CommunicationManager.getInstance().drawAnimation(5, hashMap, true, true);
            return;
        }
        hashMap.put("inCallType", String.valueOf(5));
        CommunicationManager.getInstance().drawAnimation(5, hashMap, true, true);
    }

    // Called on each on or doze display change. It adds the span to the bucket chosen by
    // screenOn and restarts the span. screenOn itself is not changed here.
    private void updateDuration() {
        // Does nothing until startAnimator has opened timing for this call.
        if (!this.durationStart) {
            return;
        }
        GbaLog.debug("IncomingScene", "reportData->updateDuration");
        // Worked example: with screenOn true and a span opened at 2000 ms, a call at 5000 ms adds
        // 3000 to durationNotScreenOff and reopens the span at 5000.
        if (this.screenOn) {
            StringBuilder offLog = new StringBuilder();
            offLog.append("reportData->switch to off: ");
            offLog.append(this.durationNotScreenOff);
            GbaLog.debug("IncomingScene", offLog.toString());
            this.durationNotScreenOff += SystemClock.elapsedRealtime() - this.duration;
            this.duration = SystemClock.elapsedRealtime();
            return;
        }
        StringBuilder onLog = new StringBuilder();
        onLog.append("reportData->switch to on: ");
        onLog.append(this.durationScreenOff);
        GbaLog.debug("IncomingScene", onLog.toString());
        this.durationScreenOff += SystemClock.elapsedRealtime() - this.duration;
        this.duration = SystemClock.elapsedRealtime();
    }

    // Sends one duration to both analytics calls, with screen labelled "1" for the screen-off
    // total and "0" otherwise.
    private void reportData(boolean screenOff, long duration) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("call_light", "1");
        String str = "0";
        if (screenOff) {
            str = "1";
        }
        hashMap.put("screen", str);
        hashMap.put("duration", duration + "");
        DataAnalyticsManager.getInstance(this.context).reportLabeledEvent("517", "5185", hashMap);
        DataAnalyticsManager.reportEvent("10022", hashMap);
        GbaLog.debug("IncomingScene", "reportData: " + hashMap.toString());
    }

}
