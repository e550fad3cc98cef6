/*
 * Sets up and drives the virtual-light scenes. The constructor writes defaults for every missing
 * virtual-light setting, rewrites the music process white list, copies the lists into
 * FunctionConfig and switches the music, incoming and notification scenes on or off from their
 * settings. It also registers audio-track, audio-server, power-save, package-change,
 * stream-control and display callbacks, which release() unregisters. Several fields are static and
 * shared by every instance: the per-pid track counts, the music-playing flag, the screen state and
 * the proximity occlusion flag. Each recomputation of music playing or occlusion is pushed to the
 * drawing side through CommunicationManager.sendToDrawing. The display listener registers the
 * proximity sensor while the screen is off and removes it when the screen turns on.
 */
package app.lighteffect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.media.AudioFeatures;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;

import animation.AnimationConstants;
import animation.LogUtil;
import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import app.light.VirtualLightManager2;
import app.syrito.IncomingScene;
import app.syrito.SyriTo;
import app.syrito.NotificationScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VirtualLightController implements DisplayManager.DisplayListener, SensorEventListener {

    /**
     * Handler built around this instance in the constructor; release() removes all of its
     * callbacks and messages.
     */
    ConfigHandler handler;
    private AudioManager audioManager;
    Context context;
    private AudioFeatures audioFeatures;
    AudioFeatures.AudioFeatureCallback audioFeatureCallback;
    HashMap<Integer, String> pidPackageNames = new HashMap<>();
    /**
     * Static, so listeners are shared by every instance; addListener and removeListener keep it
     * free of duplicates.
     */
    static ArrayList<TrackStateListener> listeners = new ArrayList<>();
    private PowerSaveReceiver powerSaveReceiver;
    private PackageChangeReceiver packageReceiver;
    private DisplayManager displayManager;
    /**
     * Last Display state of the default display, updated only in onDisplayChanged; it stays
     * STATE_ON until the first change is reported.
     */
    private static int screenState = Display.STATE_ON;
    /**
     * Maps a process id to the number of its tracks currently playing. An entry is removed when
     * its count reaches zero, so an empty map means nothing is playing.
     */
    static HashMap<Integer, Integer> playingPids = new HashMap<>();
    /**
     * Recomputed by updateMusicPlayingState from playingPids and by checkMusicPlaying from the
     * audio parameter string; both send each result to the drawing side as message 9.
     */
    static boolean musicPlaying = false;
    /**
     * True while the proximity sensor reads below 5; reset to false when the screen turns on and
     * the sensor is unregistered.
     */
    private static boolean infraredOcclusion = false;
    /**
     * Set in the constructor from the display-eligibility check, where it decides whether the
     * display listener is registered; setVirtualLightEnabled can overwrite it later.
     */
    private static boolean virtualLightEnabled = false;
    boolean active;
    @SuppressLint("SecDev_Quality_DR_22")
    private ExecutorService executor = Executors.newCachedThreadPool();
    private AlertDialog dialog;
    private SyriToReceiver streamReceiver;
    private SensorManager sensorManager = null;
    /**
     * Prevents a second proximity registration when several screen-off changes arrive without a
     * screen-on in between.
     */
    private boolean sensorRegistered = false;
    private Sensor infraredSensor;
    public int displayMode;
    public int sceneType;
    public int sceneState;

    public VirtualLightController() {
        this.handler = new ConfigHandler(this);
        context = GlobalAnimationApplication.getAppContext();
        // Each check below writes a default only when the key has no stored value yet, so values
        // the user already chose survive a new controller.
        if (!SettingsUtils.hasVirtualLightValue(context, "time_switch", 2)) {
            SettingsUtils.setTimeSwitchOff(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "start_time", 0)) {
            SettingsUtils.setStartTimeDefault(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "end_time", 0)) {
            SettingsUtils.setEndTimeDefault(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "music_switch", 2)) {
            SettingsUtils.setMusicSwitchOff(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "music_show_duration", 1)) {
            SettingsUtils.setMusicShowDurationDefault(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "music_all_apps_switch", 2)) {
            SettingsUtils.setMusicAllAppsSwitchOn(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "music_animation", 1)) {
            SettingsUtils.setMusicAnimationDefault(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "incoming_switch", 2)) {
            SettingsUtils.setIncomingSwitchOff(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "incoming_animation", 1)) {
            SettingsUtils.setIncomingAnimationDefault(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "virtual_notification_switch", 2)) {
            SettingsUtils.setVirtualNotificationSwitchDefault(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "notification_all_apps_switch", 2)) {
            SettingsUtils.setNotificationAllAppsSwitchOff(context);
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "notification_animation", 1)) {
            SettingsUtils.setNotificationAnimationDefault(context);
        }

        // Shared scratch buffer; the deletes reset it before and after it is used for the
        // notification white list.
        StringBuilder stringBuilder = new StringBuilder();
        if (!SettingsUtils.hasVirtualLightValue(context, "music_scene_package_white_list", 0)) {
            SettingsUtils.setSyriToPackageWhiteList(context, "vivo;");
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "music_scene_process_white_list", 0)) {
            stringBuilder.delete(0, stringBuilder.length());
            SettingsUtils.setSyriToProcessWhiteList(context, "vivo;");
        } else if (!FunctionConfig.isOverseas()) {
            String whiteList = SettingsUtils.getSyriToProcessWhiteList(context);
            if (!TextUtils.isEmpty(whiteList)) {
                String[] packageList = whiteList.split(";");
                for (String packageName : packageList) {
                    switch (packageName) {
                        case "com.tencent.qqmusic":
                            whiteList = whiteList.replace("com.tencent.qqmusic", "com.tencent.qqmusic:QQPlayerService");
                            break;
                        case "cn.kuwo.player":
                            whiteList = whiteList.replace("cn.kuwo.player", "cn.kuwo.player:service");
                            break;
                        case "com.kugou.android":
                            whiteList = whiteList.replace("com.kugou.android", "com.kugou.android.support");
                            break;
                        case "com.netease.cloudmusic":
                            whiteList = whiteList.replace("com.netease.cloudmusic", "com.netease.cloudmusic:play");
                            break;
                        case "com.kugou.viper":
                            whiteList = whiteList.replace("com.kugou.viper", "com.kugou.viper.support");
                            break;
                        case "fm.xiami.main":
                            whiteList = whiteList.replace("fm.xiami.main", "fm.xiami.main.player");
                            break;
                        default:
                            GbaLog.debug("VirtualLightControllerImpl", "syriToProcess");
                            break;
                    }
                }
                // The list is written back even when no entry matched, in which case the stored
                // value is unchanged.
                SettingsUtils.setSyriToProcessWhiteList(context, whiteList);
            }
        }
        if (!SettingsUtils.hasVirtualLightValue(context, "notification_scene_package_white_list", 0)) {
            stringBuilder.delete(0, stringBuilder.length());
            // Joins the configured notification packages with a semicolon after each one, e.g.
            // packages a and b give "a;b;".
            for (String packageName : FunctionConfig.getNotificationPackages()) {
                stringBuilder.append(packageName + ";");
            }
            SettingsUtils.setNotificationSceneWhiteList(context, stringBuilder.toString());
        }
        stringBuilder.delete(0, stringBuilder.length());

        GbaLog.info("VirtualLightControllerImpl", "registerAudioFeatureCallback");
        // Track-state changes arrive through TrackStateCallback; the same "TrackState:" tag is
        // used to register here and to unregister in release().
        audioFeatureCallback = new TrackStateCallback(this, context, "TrackState:", new Object());
        audioFeatures = new AudioFeatures(context, "TrackState:", null);
        audioFeatures.registerAudioFeatureCallback(audioFeatureCallback, "TrackState:", null);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager = audioManager;
        if (audioManager != null) {
            // Audio-server state callbacks are delivered on the main thread's executor.
            audioManager.setAudioServerStateCallback(context.getMainExecutor(), new AudioServerStateListener(this));
        }
        powerSaveReceiver = new PowerSaveReceiver(this, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent.action.super_power_save_send");
        LightEffectUtils.registerReceiverCompat(context, powerSaveReceiver, intentFilter);

        packageReceiver = new PackageChangeReceiver(this, null);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package added and removed broadcasts carry a package: data URI, so without this scheme
        // the filter would not match them.
        packageFilter.addDataScheme("package");
        LightEffectUtils.registerReceiverCompat(context, packageReceiver, packageFilter);

        // The display listener is registered only when virtual light is eligible; otherwise any
        // earlier registration of this instance is removed. The sensor manager is fetched only
        // when a display manager exists, so without one no occlusion tracking happens.
        virtualLightEnabled = VivoUtils.isDisplayEligible(context);
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            if (virtualLightEnabled) {
                displayManager.registerDisplayListener(this, null);
            } else {
                displayManager.unregisterDisplayListener(this);
            }
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        // FunctionConfig gets the lists after the defaults and the rewrite above, so it holds the
        // same values as the stored settings.
        FunctionConfig.animationWhiteList = SettingsUtils.getSyriToPackageWhiteList(context);
        FunctionConfig.processWhiteList = SettingsUtils.getSyriToProcessWhiteList(context);
        FunctionConfig.notificationWhiteList = SettingsUtils.getNotificationSceneWhiteList(context);
        SyriTo.getInstance().setActive(SettingsUtils.isMusicSwitch(context));
        IncomingScene.getInstance().setActive(SettingsUtils.isIncomingSwitch(context));
        // When smartAod is set, the notification scene's active state is left as it is.
        if (!VivoUtils.smartAod) {
            NotificationScene.getInstance().setActive(SettingsUtils.isVirtualNotificationSwitch(context));
        }

        // The remote config fetch runs on the cached pool, off the constructing thread.
        executor.execute(new RemoteConfigFetchRunnable(this));
        streamReceiver = new SyriToReceiver(this, null);
        IntentFilter syriToFilter = new IntentFilter();
        syriToFilter.addAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
        syriToFilter.addAction("com.vivo.globalanimation.receiver.STOP_MUSIC_SCENE");
        syriToFilter.addAction("com.vivo.globalanimation.receiver.MSG_STOP_PROCESS_LIVE");
        syriToFilter.addAction("com.vivo.globalanimation.receiver.MSG_STOP_NOTIFICATION_PROCESS_LIVE");
        syriToFilter.addAction("com.vivo.globalanimation.receiver.VIRTUAL_NOTIFY_STOP");
        syriToFilter.addAction("com.vivo.globalanimation.receiver.LIGHT_FFMP_STATE");
        LightEffectUtils.registerReceiverCompat(context, streamReceiver, syriToFilter);
        // CommunicationManager keeps this reporter as its end-call listener until release() sets
        // it to null.
        CommunicationManager.getInstance().setEndCallListener(new MusicStateReporter(this));
    }

    /**
     * Shows the power-save prompt, building the dialog only on the first call and reusing it
     * afterwards. Returns without showing when the newly built dialog has no window.
     */
    static void showDialog(VirtualLightController virtualLightController) {
        if (virtualLightController.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(virtualLightController.context, 51314692);
            builder.setTitle(virtualLightController.context.getResources().getString(R.string.virtual_light_notification_title));
            // Versions strictly above 9.1 get the newer message text; 9.1 itself uses the older
            // one.
            if (AnimationConstants.romVersion > 9.1f) {
                builder.setMessage(virtualLightController.context.getResources().getString(R.string.virtual_light_notification_dialog_message90));
            } else {
                builder.setMessage(virtualLightController.context.getResources().getString(R.string.virtual_light_notification_dialog_message));
            }
            builder.setPositiveButton(virtualLightController.context.getResources().getString(R.string.virtual_light_go_setting), new PowerSaveDialogListener(null));
            builder.setNegativeButton(virtualLightController.context.getResources().getString(R.string.virtual_light_notification_dialog_dismiss), new DismissClickListener(null));
            virtualLightController.dialog = builder.create();
            if (virtualLightController.dialog.getWindow() == null) {
                return;
            }
            // TYPE_SYSTEM_ALERT lets the dialog appear from an application context.
            virtualLightController.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        virtualLightController.dialog.show();
    }

    /**
     * Adjusts the playing-track count for a pid, then recomputes musicPlaying. A pid of 0 first
     * clears every entry and is then counted like any other pid when isAdd is true. Example:
     * adding pid 1200 twice gives a count of 2; one removal leaves 1, and a second removes the
     * entry. Removing a pid that has no entry is only logged.
     */
    static void updatePlayingPid(VirtualLightController virtualLightController, int pid, boolean isAdd) {
        if (pid == 0) {
            playingPids.clear();
        }
        if (isAdd) {
            if (playingPids.containsKey(pid)) {
                int playingCount = playingPids.get(pid) + 1;
                playingPids.put(pid, playingCount);
            } else {
                playingPids.put(pid, 1);
            }
        } else if (playingPids.containsKey(pid)) {
            int playingCount = playingPids.get(pid) - 1;
            if (playingCount > 0) {
                playingPids.put(pid, playingCount);
            } else {
                GbaLog.debug("VirtualLightControllerImpl", "pid:" + pid + " remove");
                playingPids.remove(pid);
            }
        } else {
            GbaLog.debug("VirtualLightControllerImpl", "no play but need to remove " + pid);
        }
        updateMusicPlayingState();
    }

    public static int getScreenState() {
        return screenState;
    }

    public static boolean isInfraredOcclusion() {
        return infraredOcclusion;
    }

    public static boolean isVirtualLightEnabled() {
        return virtualLightEnabled;
    }

    /**
     * Returns str2 with the package name rewritten to its playback-process name when str is one of
     * six known music packages, otherwise str2 unchanged. A null str throws NullPointerException
     * before the switch. checkMusicPlaying passes the same name as both arguments, so the result
     * is the process name for that package.
     */
    public static String handleProcessName(String str, String str2) {
        String replace;
        Objects.requireNonNull(str);
        switch (str) {
            case "com.tencent.qqmusic":
                replace = str2.replace("com.tencent.qqmusic", "com.tencent.qqmusic:QQPlayerService");
                return replace;
            case "cn.kuwo.player":
                replace = str2.replace("cn.kuwo.player", "cn.kuwo.player:service");
                return replace;
            case "com.kugou.android":
                replace = str2.replace("com.kugou.android", "com.kugou.android.support");
                return replace;
            case "com.netease.cloudmusic":
                replace = str2.replace("com.netease.cloudmusic", "com.netease.cloudmusic:play");
                return replace;
            case "com.kugou.viper":
                replace = str2.replace("com.kugou.viper", "com.kugou.viper.support");
                return replace;
            case "fm.xiami.main":
                replace = str2.replace("fm.xiami.main", "fm.xiami.main.player");
                return replace;
            default:
                GbaLog.debug("VirtualLightControllerImpl", "no need to handle process name!");
                return str2;
        }
    }

    public static boolean isMusicPlaying() {
        return musicPlaying;
    }

    /**
     * Reads the audio service's play-track parameter string, splits it on ';', and for each part
     * containing ClientName takes the text after the first ':' as a package name. The first client
     * that maps to a music process sets musicPlaying true and ends the scan. A non-matching client
     * sets it false and the scan continues, so the result is true if any client matched. Example:
     * "ClientName:x;ClientName:y" where only y is a music process ends true. If no part contains
     * ClientName, the previous value is kept.
     */
    public static void checkMusicPlaying() {
        try {
            String playTrackInfo = ((AudioManager) GlobalAnimationApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE)).getParameters("GetPlayTrackInfo");
            GbaLog.info("VirtualLightControllerImpl", "getPlayTrackInfo:" + playTrackInfo);
            if (!TextUtils.isEmpty(playTrackInfo)) {
                String[] infoList = playTrackInfo.split(";");
                for (String str : infoList) {
                    if (str.contains("ClientName")) {
                        GbaLog.debug("VirtualLightControllerImpl", "ClientName:" + str);
                        String[] packageName = str.split(":");
                        GbaLog.info("VirtualLightControllerImpl", "PackageName:" + packageName[1]);
                        if (FunctionConfig.isMusicProcess(handleProcessName(packageName[1], packageName[1]))) {
                            musicPlaying = true;
                            GbaLog.info("VirtualLightControllerImpl", "isMusicPlaying:" + musicPlaying);
                            break;
                        }
                        musicPlaying = false;
                        GbaLog.info("VirtualLightControllerImpl", "isMusicPlaying:" + musicPlaying);
                    }
                }
            } else {
                musicPlaying = false;
                GbaLog.info("VirtualLightControllerImpl", "isMusicPlaying:" + musicPlaying);
            }
            // The result is sent as message 9 on every call, even when it did not change.
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("isMusicPlaying", String.valueOf(musicPlaying));
            CommunicationManager.getInstance().sendToDrawing(9, params2);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static void addListener(TrackStateListener trackStateListener) {
        if (!listeners.contains(trackStateListener)) {
            listeners.add(trackStateListener);
        }
    }

    public static void removeListener(TrackStateListener trackStateListener) {
        if (listeners.contains(trackStateListener)) {
            listeners.remove(trackStateListener);
        }
    }

    /**
     * Recomputes musicPlaying from playingPids. It is false when the map is empty and false when
     * no pid resolves to a music process name; otherwise it is true. Every outcome is sent to the
     * drawing side as message 9 under the key isMusicPlaying.
     */
    public static void updateMusicPlayingState() {
        GbaLog.debug("VirtualLightControllerImpl", "mPlayingAppList:" + playingPids);
        if (playingPids == null || playingPids.isEmpty()) {
            musicPlaying = false;
            GbaLog.info("VirtualLightControllerImpl", "updateMusicPlayingState: " + musicPlaying);
            HashMap<String, String> isMusicPlaying = new HashMap<>();
            isMusicPlaying.put("isMusicPlaying", String.valueOf(musicPlaying));
            CommunicationManager.getInstance().sendToDrawing(9, isMusicPlaying);
            return;
        }
        // Counts the pids that are not music processes; only when that count equals the map size
        // is nothing musical playing. Example: pids 100 and 200, where only 200 is a music
        // process, give 1 of 2, so the result is true.
        int count = 0;
        for (int pid : playingPids.keySet()) {
            if (!FunctionConfig.isMusicProcess(VivoUtils.getProcessName(GlobalAnimationApplication.getAppContext(), pid))) {
                count++;
            }
        }
        if (count == playingPids.size()) {
            musicPlaying = false;
            HashMap<String, String> isMusicPlaying2 = new HashMap<>();
            isMusicPlaying2.put("isMusicPlaying", String.valueOf(musicPlaying));
            CommunicationManager.getInstance().sendToDrawing(9, isMusicPlaying2);
            GbaLog.info("VirtualLightControllerImpl", "updateMusicPlayingState: " + musicPlaying);
            return;
        }
        musicPlaying = true;
        GbaLog.info("VirtualLightControllerImpl", "updateMusicPlayingState: " + musicPlaying);
        HashMap<String, String> isMusicPlaying3 = new HashMap<>();
        isMusicPlaying3.put("isMusicPlaying", String.valueOf(musicPlaying));
        CommunicationManager.getInstance().sendToDrawing(9, isMusicPlaying3);
    }

    public static void setVirtualLightEnabled(boolean enable) {
        virtualLightEnabled = enable;
    }

    public boolean isActive() {
        return active;
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public void onDisplayAdded(int i) {
    }

    /**
     * Reacts only to the default display. Turning the screen on unregisters the proximity sensor
     * and clears occlusion. STATE_OFF registers it once. Other states such as STATE_DOZE leave the
     * registration as it is.
     */
    @Override // android.hardware.display.DisplayManager.DisplayListener
    public void onDisplayChanged(int i) {
        if (i != Display.DEFAULT_DISPLAY) {
            return;
        }
        // The display can be gone by the time the event is handled, so a null lookup leaves
        // screenState unchanged.
        Display display = displayManager.getDisplay(i);
        if (display == null) {
            return;
        }
        screenState = display.getState();
        GbaLog.info("VirtualLightControllerImpl", "onDisplayChanged->screen state: " + screenState);
        GbaLog.debug("VirtualLightControllerImpl", "onDisplayChanged->current scene: " + VirtualLightManager2.getInstance().getCurrentScene() + ", last scene: " + VirtualLightManager2.getInstance().getLastScene());
        if (sensorManager != null) {
            if (screenState == Display.STATE_ON) {
                if (sensorRegistered) {
                    sensorRegistered = false;
                    infraredOcclusion = false;
                    sensorManager.unregisterListener(this, infraredSensor);
                }
            } else if (screenState == Display.STATE_OFF && !sensorRegistered) {
                sensorRegistered = true;
                infraredSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                sensorManager.registerListener(this, infraredSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public void onDisplayRemoved(int i) {
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        GbaLog.debug("VirtualLightControllerImpl", "onSensorChanged, type = " + sensorEvent.sensor.getType() + ", distance = " + sensorEvent.values[0]);
        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading below 5 counts as covered: 0.0 gives true, 5.0 gives false. The flag is
            // sent as message 12 on every proximity event, even when it did not change.
            infraredOcclusion = sensorEvent.values[0] < 5.0f;
            HashMap<String, String> isInfraredOcclusion = new HashMap<>();
            isInfraredOcclusion.put("mIsInfraredOcclusion", String.valueOf(infraredOcclusion));
            CommunicationManager.getInstance().sendToDrawing(12, isInfraredOcclusion);
            LogUtil.appendAndLog(new StringBuilder().append("onSensorChanged, mIsInfraredOcclusion:==== "), infraredOcclusion, "VirtualLightControllerImpl");
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Reverses the constructor's setup: audio callbacks, queued handler work, the dialog, the
     * executor, the three broadcast receivers, the sensor and display listeners, and the end-call
     * listener. Static fields such as playingPids, musicPlaying and screenState keep their values.
     */
    public void release() {
        active = false;
        audioFeatures.unregisterAudioFeatureCallback(audioFeatureCallback, "TrackState:", null);
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            audioManager.clearAudioServerStateCallback();
            this.audioManager = null;
        }
        this.handler.removeCallbacksAndMessages(null);
        // The dialog is dismissed and its reference dropped only when it is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (!executor.isShutdown()) {
            // shutdownNow interrupts a config fetch that is still running instead of waiting for
            // it to finish.
            executor.shutdownNow();
        }
        this.executor = null;
        PowerSaveReceiver powerSaveReceiver = this.powerSaveReceiver;
        if (powerSaveReceiver != null) {
            context.unregisterReceiver(powerSaveReceiver);
        }
        PackageChangeReceiver packageChangeReceiver = this.packageReceiver;
        if (packageChangeReceiver != null) {
            context.unregisterReceiver(packageChangeReceiver);
        }
        SensorManager sensorManager2 = this.sensorManager;
        if (sensorManager2 != null) {
            sensorManager2.unregisterListener(this, infraredSensor);
        }
        DisplayManager displayManager2 = this.displayManager;
        if (displayManager2 != null) {
            displayManager2.unregisterDisplayListener(this);
        }
        SyriToReceiver syriToReceiver = this.streamReceiver;
        if (syriToReceiver != null) {
            context.unregisterReceiver(syriToReceiver);
        }
        CommunicationManager.getInstance().setEndCallListener(null);
    }
}
