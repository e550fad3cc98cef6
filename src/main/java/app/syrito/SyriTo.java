/*
 * Decides when music playback should trigger the light animation on a dozing or off screen, as a
 * lazily created singleton. onStart registers it with VirtualLightController for track events and
 * with DisplayManager for display changes; onDestroy removes both. onTrackState and
 * onDisplayChanged share currentScreenState, lastScreenState and the timedOut flag, and both read
 * and set scene numbers in VirtualLightManager2. When music is playing in a qualifying state, they
 * ask CommunicationManager to draw animation 6, passing the screen state and the current time.
 */
package app.syrito;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.IAudioService;
import android.os.ServiceManager;
import android.view.Display;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.HashMap;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.light.VirtualLightManager2;
import app.light.VisualizerAudioManager;
import app.lighteffect.TrackStateListener;
import app.lighteffect.VirtualLightController;

public final class SyriTo extends BaseScene implements DisplayManager.DisplayListener, TrackStateListener {

  private static final String TAG = "SyriTo";

  /**
   * Starts as STATE_ON, so until onDisplayChanged reports otherwise, shouldFilter rejects
   * everything and onStart does not enable the visualizer.
   */
  private int currentScreenState = Display.STATE_ON;
  /**
   * -1 matches no display state, so the first change cannot take the ON-to-DOZE early return.
   */
  private int lastScreenState = -1;
  private Context context;
  private VirtualLightManager2 sceneTracker;
  private DisplayManager displayManager;
  private IAudioService audioService;
  /**
   * volatile so that writes through setTimedOut are seen by the listener callbacks.
   */
  private volatile boolean timedOut = false;
  static private volatile SyriTo instance;

    /**
     * If AudioManager is unavailable, the constructor returns early and audioService stays null.
     */
    private SyriTo() {
    context = GlobalAnimationApplication.getAppContext();
    sceneTracker = VirtualLightManager2.getInstance();
    displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager == null) {
      return;
    }
    audioService = IAudioService.Stub.asInterface(ServiceManager
        .getService(Context.AUDIO_SERVICE));
  }

  /**
   * Double-checked locking on the volatile instance, so only one SyriTo is built even when threads
   * race.
   */
  public static SyriTo getInstance() {
    if (instance == null) {
      synchronized (SyriTo.class) {
        if (instance == null) {
          instance = new SyriTo();
        }
      }
    }
    return instance;
  }

  /**
   * The first matching check wins. The screen-on check also disables the visualizer, so any call
   * while the screen is on turns it off as a side effect.
   */
  private boolean shouldFilter() {
    if (currentScreenState == Display.STATE_ON) {
      GbaLog.info(TAG, "isFilter->currentScreenState is on");
      VisualizerAudioManager.getInstance().setEnabled("SyriTo$onDisplayChanged1", false);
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
   * An event is accepted only when the package name is non-empty, neither scene 2 nor 3 is
   * current, the package counts as a music process, type is 3 and no filter applies. event is only
   * logged.
   */
  @Override
  public void onTrackState(String packageName, int type, int event) {
    if (packageName == null || packageName.equals("")) {
      return;
    }
    GbaLog.debug(TAG, "onAudioFeatureChange->current scene: " + sceneTracker.getCurrentScene() +
            ", last scene: " + sceneTracker.getLastScene());

    if ("com.android.bbkmusic".equals(packageName)) {
    }

    if (sceneTracker.getCurrentScene() == 2 || sceneTracker.getCurrentScene() == 3) {
      return;
    }

    if (!FunctionConfig.isMusicProcess(packageName)) {
      return;
    }

    if (type != 3) {
      return;
    }

    if (shouldFilter()) {
      GbaLog.debug(TAG, "onAudioFeatureChange->isSuperSavePowerMode");
      return;
    }

    GbaLog.debug(TAG, "onAudioFeatureChange->enter feature callback: " + packageName + ", " + type + ", "+ event);
    // With no music playing the visualizer is turned off and the scene is left as it is.
    if (!VirtualLightController.isMusicPlaying()) {
      GbaLog.debug(TAG, "onAudioFeatureChange->map is empty");
      VisualizerAudioManager.getInstance().setEnabled("SyriTo$onAudioFeatureChange1", false);
      return;
    }

      // Records the scene being left before switching to 1.
      sceneTracker.setLastScene("MusicSceneonAudioFeatureChange", sceneTracker.getCurrentScene());
      sceneTracker.setCurrentScene("MusicSceneonAudioFeatureChange", 1);
      if (currentScreenState == Display.STATE_DOZE ||
              currentScreenState == Display.STATE_DOZE_SUSPEND ||
              currentScreenState == Display.STATE_OFF) {
        GbaLog.info(TAG, "onAudioFeatureChange->setVisualizerEnable");
        // The draw request carries the screen state and a timestamp.
        HashMap<String, String> map = new HashMap<>();
        map.put("currentScreenState", String.valueOf(currentScreenState));
        map.put("currentTime", String.valueOf(System.currentTimeMillis()));
        CommunicationManager.getInstance().drawAnimation(
                6, map, true, true);
      }
  }

    @Override
    public void onDestroy() {
        GbaLog.debug(TAG, "onDestroy");

        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this);
        }
        VirtualLightController.removeListener(this);
    }

    @Override
    @SuppressLint("SecDev_Perf_04")
    public void onStart() {
        GbaLog.debug(TAG, "onStart");
        VirtualLightController.addListener(this);
        if (VirtualLightController.isMusicPlaying()) {
            if (sceneTracker.getCurrentScene() == 2 || sceneTracker.getCurrentScene() == 3) {
                return;
            }
            sceneTracker.setLastScene("SyriTo$onStart", sceneTracker.getCurrentScene());
            sceneTracker.setCurrentScene("SyriTo$onStart", 1);
            if (currentScreenState == Display.STATE_DOZE ||
                    currentScreenState == Display.STATE_DOZE_SUSPEND ||
                    currentScreenState == Display.STATE_OFF) {
              VisualizerAudioManager.getInstance().setEnabled("SyriTo$onStart", true);
            }
        }
        // With a null handler, callbacks run on the calling thread's looper.
        displayManager.registerDisplayListener(this, null);
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * true makes shouldFilter reject until the screen turns on, which clears it again.
     */
    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

  @Override
  public void onDisplayAdded(int displayId) {
  }

  @Override
  public void onDisplayRemoved(int displayId) {
  }

  /**
   * Handles only the default display, using its state.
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
    // The shared state is updated before the scene check, so it stays current even while other
    // scenes are active.
    currentScreenState = display.getState();
    GbaLog.debug(TAG, "onDisplayChanged->currentScreenState: " + currentScreenState + " lastScreenState: " + lastScreenState);
    // Turning the screen on cancels doze in the scene tracker and ends any timeout.
    if (currentScreenState == Display.STATE_ON) {
      sceneTracker.cancelDoze();
      timedOut = false;
    }

    if (sceneTracker.getCurrentScene() != 1) {
      GbaLog.debug(TAG, "current scene is not music: " + sceneTracker.getCurrentScene());
      return;
    }

    // An ON-to-DOZE step only marks content inactive and returns without updating lastScreenState,
    // which stays ON. Example: ON, then DOZE, then OFF compares OFF against ON, passes this check,
    // and only then stores OFF.
    if (lastScreenState == Display.STATE_ON  && currentScreenState == Display.STATE_DOZE) {
      sceneTracker.setContentState("SyriTo$onDisplayChanged7", false);
      GbaLog.debug(TAG, "lastScreenState STATE_DOZE");
      return;
    }
    // lastScreenState is only updated while scene 1 is current.
    lastScreenState = currentScreenState;

    boolean isInfraredOcclusion = VirtualLightController.isInfraredOcclusion();
    GbaLog.debug(TAG, "current scene: " + sceneTracker.getCurrentScene() +
            ", last scene: " + sceneTracker.getLastScene());
    GbaLog.debug(TAG, "onDisplayChanged->isInfraredOcclusion: " + isInfraredOcclusion);

    // shouldFilter is true while the screen is on, so content is marked inactive in that state as
    // well.
    if (shouldFilter()) {
      sceneTracker.setContentState("SyriTo$onDisplayChanged1", false);
      return;
    }
    if (isInfraredOcclusion) {
      sceneTracker.setContentState("SyriTo$onDisplayChanged2", false);
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    map.put("currentScreenState", String.valueOf(currentScreenState));

    if (currentScreenState == Display.STATE_ON) {
      GbaLog.debug(TAG, "onDisplayChanged->currentScreenState is on");
      VisualizerAudioManager.getInstance().setEnabled("SyriTo$onDisplayChanged1", false);
      sceneTracker.setContentState("SyriTo$onDisplayChanged3", false);
    } else if (currentScreenState == Display.STATE_DOZE ||
            currentScreenState == Display.STATE_DOZE_SUSPEND ||
            currentScreenState == Display.STATE_OFF){
      GbaLog.debug(TAG, "VirtualLightControllerImpl.isMusicPlaying():" + VirtualLightController.isMusicPlaying());
      // Stopped music or an active timeout turns the visualizer off and marks content inactive
      // instead of drawing.
      if (!VirtualLightController.isMusicPlaying() || timedOut) {
        VisualizerAudioManager.getInstance().setEnabled("SyriTo$onDisplayChanged3", false);
        sceneTracker.setContentState("SyriTo$onDisplayChanged4", false);
        return;
      }
      GbaLog.info(TAG, "onDisplayChanged->isMusicPlaying");
      // The timestamp is added only on this doze or off path.
      map.put("currentTime", String.valueOf(System.currentTimeMillis()));
      CommunicationManager.getInstance().drawAnimation(
              6, map, true, true);
    }
  }

}
