/*
 * Carries the app's light-effect settings through a backup framework as one text-encoded map.
 * onInitBackup reads the current values through SettingsUtils into the shared SETTINGS_CACHE and
 * freezes its toString form in backupData, which onBackup then hands out in buffer-sized chunks.
 * On restore, onInitRestore opens restoreStream, onRestore appends each incoming chunk, and
 * onDataWriteAfterRestore parses the text back into SETTINGS_CACHE and writes the values out
 * through SettingsUtils. The config and summary callbacks describe the module, with initModuleText
 * supplying the localized pieces and the device type, and the backup summary records both for the
 * restore side to compare.
 */
package app.lighteffect;

import android.content.Context;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;
import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataCompatInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;
import com.evmerel.cloud.backupsdk.open.BackupAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.BackupConfigCallback;
import com.evmerel.cloud.backupsdk.open.BackupDataSummaryCallback;
import com.evmerel.cloud.backupsdk.open.IBackupRestoreHandler;
import com.evmerel.cloud.backupsdk.open.RestoreAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.RestoreConfigCallback;
import com.evmerel.cloud.backupsdk.open.ResultCallBack;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;

import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import animation.AnimationConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves both backup and restore; the instance fields hold the state of the current
 * session, while the settings map is static and shared by all instances.
 */
public class GlobalAnimationBackupHandler implements IBackupRestoreHandler {
    private static final String TAG = "BackupHandlerImpl";
    // Prefix of the keys that hold virtual light settings in the backup map
    private static final String VIRTUAL_LIGHT_KEY_PREFIX = "virtual_light_";
    private static final String KEY_COLOR_FADE_LIGHT_EFFECT = "global_animation_color_fade_style";
    private static final String KEY_GESTURE_LIGHT_EFFECT = "global_animation_gesture_style";
    private static final String KEY_GLOBAL_ANIMATION_LE_CUSTOM_CALL_MULTI_COLOR = "global_animation_le_custom_call_multi_color";
    private static final String KEY_GLOBAL_ANIMATION_LE_CUSTOM_CALL_SINGLE_COLOR = "global_animation_le_custom_call_single_color";
    private static final String KEY_GLOBAL_ANIMATION_LE_CUSTOM_NOTIFICATION_MULTI_COLOR = "global_animation_le_custom_notification_multi_color";
    private static final String KEY_GLOBAL_ANIMATION_LE_CUSTOM_NOTIFICATION_SINGLE_COLOR = "global_animation_le_custom_notification_single_color";
    private static final String KEY_GLOBAL_ANIMATION_LE_INCOMING_CALL_APPLY_COLOR = "global_animation_le_incoming_call_apply_color";
    private static final String KEY_GLOBAL_ANIMATION_LE_INCOMING_CALL_SWITCH = "global_animation_le_incoming_call_switch";
    private static final String KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_APPLY_COLOR = "global_animation_le_notification_apply_color";
    private static final String KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_PACKAGE_WHITE_LIST = "global_animation_le_notification_package_white_list";
    private static final String KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_SWITCH = "global_animation_le_notification_switch";
    private static final String KEY_GLOBAL_ANIMATION_LE_SCREENOFF_SWITCH = "global_animation_le_screenoff_switch";
    private static final String KEY_GLOBAL_ANIMATION_LE_SCREENON_SWITCH = "global_animation_le_screenon_switch";
    private static final String KEY_GLOBAL_ANIMATION_LE_TIME_END = "global_animation_le_time_end";
    private static final String KEY_GLOBAL_ANIMATION_LE_TIME_START = "global_animation_le_time_start";
    private static final String KEY_GLOBAL_ANIMATION_LE_TIME_SWITCH = "global_animation_le_time_switch";
    private static final String KEY_GLOBAL_EFFECT_ANIMATION_TAPE = "global_effect_animation_tape";
    private static final String KEY_USB_LIGHT_EFFECT = "global_animation_usb_style";
    private static final String MODULE_NAME_BIZ_TAG = "WP_GLBANIMATION";
    /**
     * Module id that most entry points compare against; a call for another id makes onBackup
     * return -1, onInitBackup report 1 without collecting anything, onGetSummaryForBackup pass a
     * null summary, and onRestore and onDataWriteAfterRestore return at once.
     */
    private static final int MODULE_ID = 120701;
    private static final int MODULE_NAME_ID = 2131492893;
    private static final String SWITCH_EASY_SHARE_INCOMING = "easy_share_settings_incoming";
    private static final String SWITCH_EASY_SHARE_NOTIFICATION = "easy_share_settings_notification";
    private static final String SWITCH_EASY_SHARE_PARTICLES_VALUE = "easy_share_settings_particles_value";

    /**
     * Static, so every instance reads and writes the same map and its contents outlive a single
     * backup or restore session. Restore adds keys without clearing it first.
     */
    private static final HashMap<String, String> SETTINGS_CACHE = new HashMap<>();
    /**
     * Byte form of the settings map, set only by onInitBackup and read chunk by chunk by onBackup.
     */
    private byte[] backupData;
    /**
     * Collects restored chunks; created by onInitRestore or lazily by onRestore, and set to null
     * once onDataWriteAfterRestore has read it.
     */
    private ByteArrayOutputStream restoreStream;
    /**
     * Human-readable list of what the module covers, rebuilt by initModuleText and extended with
     * prefixes by the config callbacks.
     */
    private String moduleDescription;
    private String extraModuleName;
    private String moduleNameSuffix;
    /**
     * Set to true at the start of each onBackup and onDataWriteAfterRestore call; volatile, so a
     * write is visible to other threads that read it.
     */
    volatile boolean active;
    /**
     * Offset into backupData of the next byte onBackup will copy; reset to 0 when the data runs
     * out or a copy fails.
     */
    private int backupPosition = 0;
    /**
     * "Light" for animation style 1 and "VirtualLight" for style 2, as set by initModuleText;
     * stays empty for any other style.
     */
    private String deviceType = "";
    /**
     * Support code reported in both config callbacks: 1 after initModuleText, or -1008 when a
     * backup needs a newer restore version.
     */
    private int supportCode = 0;
    /**
     * Two fixed threads with an unbounded queue, so completion tasks beyond the first two wait
     * rather than being rejected.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    private final Context context;

    /**
     * Reads a virtual-light value under the prefixed key, so "time_switch" lives at
     * "virtual_light_time_switch"; returns null when nothing was stored under that key.
     */
    private String getVirtualLightSetting(String key) {
        return SETTINGS_CACHE.get(VIRTUAL_LIGHT_KEY_PREFIX + key);
    }

    public GlobalAnimationBackupHandler(Context context) {
        this.context = context;
    }

    /**
     * Queues a new DelayedProcessKiller, given this handler, on the executor. It is called after
     * every onBackup chunk, at the end of a backup and at the end of onDataWriteAfterRestore, so
     * one session can queue several.
     */
    private void scheduleCompletion() {
        DelayedProcessKiller delayedProcessKiller = new DelayedProcessKiller(this);
        executor.execute(delayedProcessKiller);
    }

    /**
     * Stores under the same prefixed key that getVirtualLightSetting reads, keeping virtual-light
     * values apart from the light-effect keys.
     */
    private void putVirtualLightSetting(String key, String value) {
        SETTINGS_CACHE.put(VIRTUAL_LIGHT_KEY_PREFIX + key, value);
    }

    /**
     * Writes back the keys that the style 1 branch of onInitBackup stored. Each switch is set to 1
     * only for the exact text "1"; any other text, such as "0", sets 0.
     */
    private void applyLightEffectSettings() {
        HashMap<String, String> hashMap = SETTINGS_CACHE;
        String timeSwitch = hashMap.get(KEY_GLOBAL_ANIMATION_LE_TIME_SWITCH);
        GbaLog.info(TAG, "set_global_animation_le_time_switch: " + timeSwitch);
        // An absent time switch leaves the current setting as it is.
        if (timeSwitch != null) {
            if (timeSwitch.equals("1")) {
                SettingsUtils.setLightTimeSwitch(this.context, 1);
            } else {
                SettingsUtils.setLightTimeSwitch(this.context, 0);
            }
        }
        // Time bounds, the white list and the color strings are passed on exactly as stored,
        // including null when the key is absent.
        String timeStart = hashMap.get(KEY_GLOBAL_ANIMATION_LE_TIME_START);
        SettingsUtils.setTimeStart(this.context, timeStart);
        String timeEnd = hashMap.get(KEY_GLOBAL_ANIMATION_LE_TIME_END);
        SettingsUtils.setTimeEnd(this.context, timeEnd);
        String incomingCallSwitch = hashMap.get(KEY_GLOBAL_ANIMATION_LE_INCOMING_CALL_SWITCH);
        GbaLog.info(TAG, "set_global_animation_le_incoming_call_switch: " + incomingCallSwitch);
        if (incomingCallSwitch.equals("1")) {
            SettingsUtils.setIncomingCallSwitch(this.context, 1);
        } else {
            SettingsUtils.setIncomingCallSwitch(this.context, 0);
        }
        String notificationSwitch = hashMap.get(KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_SWITCH);
        GbaLog.info(TAG, "set_global_animation_le_notification_switch: " + notificationSwitch);
        if (notificationSwitch.equals("1")) {
            SettingsUtils.setLightNotificationSwitch(this.context, 1);
        } else {
            SettingsUtils.setLightNotificationSwitch(this.context, 0);
        }
        String whiteList = hashMap.get(KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_PACKAGE_WHITE_LIST);
        SettingsUtils.setNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext(), whiteList);
        // Holds the five fields style|color|alpha|width|duration joined by onInitBackup; the bar
        // is escaped because split takes a regular expression. For example, "2|5|80|4|3" sets
        // style 2, color 5, alpha 80, width 4 and duration 3. With fewer than five pieces none of
        // the five is written.
        String[] incomingParams = hashMap.get(SWITCH_EASY_SHARE_INCOMING).split("\\|");
        if (incomingParams != null && incomingParams.length > 4) {
            int incomingStyle = Integer.valueOf(incomingParams[0]).intValue();
            SettingsUtils.setIncomingCallStyle(this.context, incomingStyle);
            int incomingColor = Integer.valueOf(incomingParams[1]).intValue();
            SettingsUtils.setIncomingCallColor(this.context, incomingColor);
            int incomingAlpha = Integer.valueOf(incomingParams[2]).intValue();
            SettingsUtils.setIncomingCallAlpha(this.context, incomingAlpha);
            int incomingWidth = Integer.valueOf(incomingParams[3]).intValue();
            SettingsUtils.setIncomingCallWidth(this.context, incomingWidth);
            int incomingDuration = Integer.valueOf(incomingParams[4]).intValue();
            SettingsUtils.setIncomingCallDuration(this.context, incomingDuration);
        } else {
            GbaLog.error(TAG, "incomingParams error!");
        }
        // Same five-field format and the same all-or-nothing rule as the incoming-call string
        // above.
        String[] notificationParams = hashMap.get(SWITCH_EASY_SHARE_NOTIFICATION).split("\\|");
        if (notificationParams != null && notificationParams.length > 4) {
            int notificationStyle = Integer.valueOf(notificationParams[0]).intValue();
            SettingsUtils.setNotificationStyle(this.context, notificationStyle);
            int notificationColor = Integer.valueOf(notificationParams[1]).intValue();
            SettingsUtils.setNotificationColor(this.context, notificationColor);
            int notificationAlpha = Integer.valueOf(notificationParams[2]).intValue();
            SettingsUtils.setNotificationAlpha(this.context, notificationAlpha);
            int notificationWidth = Integer.valueOf(notificationParams[3]).intValue();
            SettingsUtils.setNotificationWidth(this.context, notificationWidth);
            int notificationDuration = Integer.valueOf(notificationParams[4]).intValue();
            SettingsUtils.setNotificationDuration(this.context, notificationDuration);
        } else {
            GbaLog.error(TAG, "notificationParams error!");
        }
        String screenOffSwitch = hashMap.get(KEY_GLOBAL_ANIMATION_LE_SCREENOFF_SWITCH);
        GbaLog.info(TAG, "set_global_animation_le_screenoff_switch: " + screenOffSwitch);
        if (screenOffSwitch.equals("1")) {
            SettingsUtils.setLightEffectScreenOff(this.context, 1);
        } else {
            SettingsUtils.setLightEffectScreenOff(this.context, 0);
        }
        String screenOnSwitch = hashMap.get(KEY_GLOBAL_ANIMATION_LE_SCREENON_SWITCH);
        GbaLog.info(TAG, "set_global_animation_le_screenon_switch: " + screenOnSwitch);
        if (screenOnSwitch.equals("1")) {
            SettingsUtils.setLightEffectScreenOn(this.context, 1);
        } else {
            SettingsUtils.setLightEffectScreenOn(this.context, 0);
        }
        String callSingleColor = hashMap.get(KEY_GLOBAL_ANIMATION_LE_CUSTOM_CALL_SINGLE_COLOR);
        SettingsUtils.setCustomCallSingleColor(this.context, callSingleColor);
        String callMultiColor = hashMap.get(KEY_GLOBAL_ANIMATION_LE_CUSTOM_CALL_MULTI_COLOR);
        SettingsUtils.setCustomCallMultiColor(this.context, callMultiColor);
        String incomingApplyColor = hashMap.get(KEY_GLOBAL_ANIMATION_LE_INCOMING_CALL_APPLY_COLOR);
        SettingsUtils.setIncomingCallApplyColor(this.context, incomingApplyColor);
        String notificationSingleColor = hashMap.get(KEY_GLOBAL_ANIMATION_LE_CUSTOM_NOTIFICATION_SINGLE_COLOR);
        SettingsUtils.setCustomNotificationSingleColor(this.context, notificationSingleColor);
        String notificationMultiColor = hashMap.get(KEY_GLOBAL_ANIMATION_LE_CUSTOM_NOTIFICATION_MULTI_COLOR);
        SettingsUtils.setCustomNotificationMultiColor(this.context, notificationMultiColor);
        String notificationApplyColor = hashMap.get(KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_APPLY_COLOR);
        SettingsUtils.setNotificationApplyColor(this.context, notificationApplyColor);
    }

    /**
     * Mirrors the style 2 branch of onInitBackup, looking each value up by its unprefixed name.
     * Switches become true only for the exact text "1". Each numeric field is parsed in its own
     * try, so one bad number skips only that setting and the rest are still written.
     */
    private void applyVirtualLightSettings() {
        GbaLog.info(TAG, "setVirtualLightSettings");
        GbaLog.info(TAG, "set_time_switch: " + getVirtualLightSetting("time_switch"));
        if (getVirtualLightSetting("time_switch").equals("1")) {
            SettingsUtils.setTimeSwitch(this.context, true);
        } else {
            SettingsUtils.setTimeSwitch(this.context, false);
        }
        SettingsUtils.setStartTime(this.context, getVirtualLightSetting("start_time"));
        SettingsUtils.setEndTime(this.context, getVirtualLightSetting("end_time"));
        GbaLog.info(TAG, "set_music_switch: " + getVirtualLightSetting("music_switch"));
        if (getVirtualLightSetting("music_switch").equals("1")) {
            SettingsUtils.setMusicSwitch(this.context, true);
        } else {
            SettingsUtils.setMusicSwitch(this.context, false);
        }
        try {
            SettingsUtils.setMusicShowDuration(this.context, Integer.parseInt(getVirtualLightSetting("music_show_duration")));
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt KEY_MUSIC_SHOW_DURATION error!", e);
        }
        SettingsUtils.setSyriToPackageWhiteList(this.context, getVirtualLightSetting("music_scene_package_white_list"));
        SettingsUtils.setSyriToProcessWhiteList(this.context, getVirtualLightSetting("music_scene_process_white_list"));
        try {
            SettingsUtils.setMusicAnimation(this.context, Integer.parseInt(getVirtualLightSetting("music_animation")));
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt MUSIC_ANIMATION error!", e);
        }
        GbaLog.info(TAG, "set_incoming_switch: " + getVirtualLightSetting("incoming_switch"));
        if (getVirtualLightSetting("incoming_switch").equals("1")) {
            SettingsUtils.setIncomingSwitch(this.context, true);
        } else {
            SettingsUtils.setIncomingSwitch(this.context, false);
        }
        try {
            SettingsUtils.setIncomingAnimation(this.context, Integer.parseInt(getVirtualLightSetting("incoming_animation")));
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt INCOMING_ANIMATION error!", e);
        }
        GbaLog.info(TAG, "set_notification_switch: " + getVirtualLightSetting("virtual_notification_switch"));
        if (getVirtualLightSetting("virtual_notification_switch").equals("1")) {
            SettingsUtils.setVirtualNotificationSwitch(this.context, true);
        } else {
            SettingsUtils.setVirtualNotificationSwitch(this.context, false);
        }
        SettingsUtils.setNotificationSceneWhiteList(this.context, getVirtualLightSetting("notification_scene_package_white_list"));
        try {
            SettingsUtils.setNotificationAnimation(this.context, Integer.parseInt(getVirtualLightSetting("notification_animation")));
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt NOTIFICATION_ANIMATION error!", e);
        }
    }

    /**
     * Every call resets moduleDescription to "core、time" from scratch, so the prefixes the config
     * callbacks add do not pile up across calls. It also sets supportCode to 1 and derives
     * deviceType from the current animation style.
     */
    public void initModuleText(Context context) {
        this.supportCode = 1;
        String coreItem = context.getString(R.string.varing_item_core_Bz);
        String timeSettingTitle = context.getString(R.string.time_setting_title);
        this.moduleDescription = coreItem + "、" + timeSettingTitle;
        this.extraModuleName = context.getString(R.string.incoming_call_settings);
        this.moduleNameSuffix = context.getString(R.string.item_summary);
        int i = GlobalAnimationApplication.animationStyle;
        // Any style other than 1 or 2 leaves deviceType unchanged.
        if (i == 2) {
            this.deviceType = "VirtualLight";
        } else if (i == 1) {
            this.deviceType = "Light";
        }
    }

    @Override
    public int onBackup(int moduleId, byte[] returnData) throws IOException {
        this.active = true;
        if (moduleId != MODULE_ID) {
            return -1;
        }
        byte[] data = this.backupData;
        if (data == null || data.length == 0) {
            GbaLog.warn(TAG, "onBackup no data bytes");
            this.backupPosition = 0;
            throw new IOException("onBackup fail, no data bytes");
        }
        // Reaching the end resets the position, so a later backup starts again from the first
        // byte.
        if (this.backupPosition >= data.length) {
            GbaLog.info(TAG, "onBackup position is longer than data bytes");
            this.backupPosition = 0;
            scheduleCompletion();
            return -1;
        }
        // Copy the next chunk of the serialized settings, limited by the buffer size
        int chunkLength = Math.min(returnData.length, data.length);
        // For example, with 5000 bytes and a 2048-byte buffer, successive calls copy 2048, 2048,
        // then 904 because the remaining 904 is below 2048; the next call finds position 5000 and
        // returns -1.
        int i = this.backupPosition;
        int length = data.length - i;
        if (length <= 0 || length >= chunkLength) {
            if (length <= 0) {
                scheduleCompletion();
                return -1;
            }
        } else {
            chunkLength = length;
        }
        // Bytes always land at offset 0 of returnData, and the position advances only after a
        // successful copy.
        try {
            System.arraycopy(data, i, returnData, 0, chunkLength);
            this.backupPosition += chunkLength;
            GbaLog.info(TAG, moduleId + " onBackup length = " + chunkLength);
        } catch (Exception e) {
            GbaLog.error(TAG, "onBackup error: " + e.getMessage());
            this.backupPosition = 0;
        }
        // Completion is queued after every chunk, not only after the last one.
        scheduleCompletion();
        return chunkLength;
    }

    @Override
    public void onDataWriteAfterRestore(int moduleId, ResultCallBack callback) {
        this.active = true;
        if (moduleId != MODULE_ID) {
            return;
        }
        int result = 0;
        // The stream is read once and then dropped, so a second call finds null and reports 0.
        if (this.restoreStream != null) {
            byte[] byteArray = this.restoreStream.toByteArray();
            try {
                this.restoreStream.close();
            } catch (IOException e) {
                GbaLog.errorDetailed(TAG, "RestoreDataBytesBos Close Error", e);
            }
            this.restoreStream = null;
            // The text is expected in HashMap.toString form. For example,
            // "{global_animation_usb_style=2, virtual_light_time_switch=1}" loses its braces,
            // splits on the comma, and each piece is trimmed of the leading space before being
            // split on "=".
            String content = new String(byteArray, StandardCharsets.UTF_8);
            GbaLog.info(TAG, "restore content " + byteArray.length);
            try {
                // Empty content makes substring(1, -1) throw, which ends in result 0. "{}" leaves
                // one empty piece that is logged and skipped, and the result is still 1.
                String[] pairs = content.substring(1, content.length() - 1).split(",");
                GbaLog.info(TAG, "pairs.length=" + pairs.length);
                GbaLog.info(TAG, "pairs=" + Arrays.toString(pairs));
                for (String pair : pairs) {
                    // Only the first two pieces are used. "k=x=y" keeps "x". "k=" splits to ["k",
                    // ""], so an empty value is kept.
                    String[] keyValue = pair.trim().split("=", -1);
                    if (keyValue.length >= 2) {
                        GbaLog.debug(TAG, "keyValue[0]:" + keyValue[0] + " = keyValue[1]:" + keyValue[1]);
                        // A value stored as null during backup was printed by toString as the text
                        // "null", so it comes back as that text rather than as null.
                        SETTINGS_CACHE.put(keyValue[0], keyValue[1]);
                    } else {
                        GbaLog.error(TAG, "keyValue.length < 2");
                    }
                }
                // Set even when some pairs were skipped, as long as nothing threw.
                result = 1;
            } catch (Exception e) {
                e.fillInStackTrace();
                GbaLog.error(TAG, "onDataWriteAfterRestore: mRestoreDataBytesBos missing data!");
                result = 0;
            }
        } else {
            GbaLog.error(TAG, "onDataWriteAfterRestore: mRestoreDataBytesBos is null");
            result = 0;
        }
        // The tape holds the animation style at backup time, and the style-specific settings are
        // applied only when it equals the current style. For example, a backup taken under style 2
        // and restored under style 1 skips both branches, yet the gesture, particle, USB and fade
        // steps below still run.
        String lightEffectTape = SETTINGS_CACHE.get(KEY_GLOBAL_EFFECT_ANIMATION_TAPE);
        GbaLog.info(TAG, "setSettings_lightEffectTape: " + lightEffectTape);
        if (lightEffectTape != null) {
            // An exception thrown inside either apply method also lands in this catch, which ends
            // that method early but lets the steps below run.
            try {
                if (GlobalAnimationApplication.animationStyle == Integer.parseInt(lightEffectTape)) {
                    int i = GlobalAnimationApplication.animationStyle;
                    if (i == 1) {
                        applyLightEffectSettings();
                    } else if (i == 2) {
                        applyVirtualLightSettings();
                    }
                }
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "parseInt mLightEffectTape error!", e);
            }
        }
        HashMap<String, String> hashMap = SETTINGS_CACHE;
        try {
            // A missing key makes Integer.valueOf(null) throw NumberFormatException, which is
            // caught, so the gesture style is simply left alone.
            int gestureStyle = Integer.valueOf(hashMap.get(KEY_GESTURE_LIGHT_EFFECT)).intValue();
            SettingsUtils.setGestureStyle(this.context, gestureStyle);
        } catch (NumberFormatException e) {
            GbaLog.error(TAG, e.getMessage());
        }
        String particlesValue = hashMap.get(SWITCH_EASY_SHARE_PARTICLES_VALUE);
        // The particle string needs four bar-separated pieces in the order start|dot|heart|square,
        // for example "1|0|1|0"; with fewer, nothing is written, and one bad number stops the
        // remaining writes of this group.
        String[] particlesValueParams = particlesValue == null ? null : particlesValue.split("\\|");
        if (particlesValueParams == null || particlesValueParams.length <= 3) {
            GbaLog.error(TAG, "particlesValueParams error!");
        } else {
            try {
                int particlesStart = Integer.valueOf(particlesValueParams[0]).intValue();
                SettingsUtils.setGestureParticlesStart(this.context, particlesStart);
                int particlesDot = Integer.valueOf(particlesValueParams[1]).intValue();
                SettingsUtils.setGestureParticlesDot(this.context, particlesDot);
                int particlesHeart = Integer.valueOf(particlesValueParams[2]).intValue();
                SettingsUtils.setGestureParticlesHeart(this.context, particlesHeart);
                int particlesSquare = Integer.valueOf(particlesValueParams[3]).intValue();
                SettingsUtils.setGestureParticlesSquare(this.context, particlesSquare);
            } catch (NumberFormatException e) {
                GbaLog.error(TAG, e.getMessage());
            }
        }
        String usbStyle = hashMap.get(KEY_USB_LIGHT_EFFECT);
        try {
            SettingsUtils.setUsbStyle(this.context, Integer.valueOf(usbStyle).intValue());
        } catch (NumberFormatException e) {
            GbaLog.error(TAG, e.getMessage());
        }
        String colorFadeStyle = hashMap.get(KEY_COLOR_FADE_LIGHT_EFFECT);
        try {
            SettingsUtils.setColorFadeStyle(this.context, Integer.valueOf(colorFadeStyle).intValue());
        } catch (NumberFormatException e) {
            GbaLog.error(TAG, e.getMessage());
        }
        // The enable state is refreshed only after every setting has been written, and only then
        // is the result reported and completion queued.
        SettingsUtils.updateEnableState(this.context);
        callback.onFinish(result);
        scheduleCompletion();
    }

    @Override
    public void onGetConfigForBackup(BackupConfigCallback callback) {
        initModuleText(this.context);
        this.moduleDescription = this.moduleNameSuffix + "、" + this.moduleDescription;
        ArrayList<Integer> switchList = VivoUtils.parseJsonList(AnimationConstants.config.getSwitchX().toString(), Integer.class);
        if (switchList != null && switchList.size() >= 4) {
            if (switchList.get(0).intValue() == 1) {
                this.moduleDescription = this.context.getString(R.string.incoming_call_settings) + "、" + this.moduleDescription;
            }
        }
        ArrayList<SubModuleBackupConfig> configs = new ArrayList<>();
        // The support code here is the 1 that initModuleText has just set.
        configs.add(new SubModuleBackupConfig.Builder().setModuleId(MODULE_ID).setBizTag(MODULE_NAME_BIZ_TAG).setModuleName(this.context.getString(MODULE_NAME_ID)).setSupportCode(this.supportCode).setPkgName("com.vivo.globalanimation").setModuleDes(this.moduleDescription).build());
        callback.onConfigFinish(configs);
        // An idle-check task is queued after the framework has received the config.
        ProcessKillIfIdleRunnable processKillIfIdleRunnable = new ProcessKillIfIdleRunnable(this);
        this.executor.execute(processKillIfIdleRunnable);
    }

    @Override
    public void onGetConfigForRestore(int moduleId, DataSummaryInfo summaryInfo, RestoreConfigCallback callback) {
        if (1000 < summaryInfo.getDataCompatInfo().getMinRsvVerWhenRestore()) {
            this.supportCode = -1008;
        } else {
            initModuleText(this.context);
            ArrayList<Integer> switchList = VivoUtils.parseJsonList(AnimationConstants.config.getSwitchX().toString(), Integer.class);
            if (switchList != null && switchList.size() >= 4) {
                // The suffix is added only when both sides have the same device type, for example
                // both "Light".
                if (this.deviceType.equals(summaryInfo.getDataCompatInfo().getDeviceType())) {
                    this.moduleDescription = this.moduleNameSuffix + "、" + this.moduleDescription;
                }
                // extraInfo is the backup side's moduleDescription, as recorded by
                // onGetSummaryForBackup, so it contains the incoming-call title only when that
                // side added the prefix.
                String extraInfo = summaryInfo.getDataCompatInfo().getExtraInfo();
                if (switchList.get(0).intValue() == 1 && extraInfo != null && extraInfo.contains(this.extraModuleName)) {
                    this.moduleDescription = this.extraModuleName + "、" + this.moduleDescription;
                }
            }
        }
        SubModuleRestoreConfig.Builder moduleDes = new SubModuleRestoreConfig.Builder().setModuleId(MODULE_ID).setModuleName(this.context.getString(MODULE_NAME_ID)).setSupportCode(this.supportCode).setModuleDes(this.moduleDescription);
        callback.onConfigFinish(moduleDes.build());
        ProcessKillIfIdleRunnable processKillIfIdleRunnable = new ProcessKillIfIdleRunnable(this);
        this.executor.execute(processKillIfIdleRunnable);
    }

    @Override
    public void onGetDownloadAttachmentInRestore(int moduleId, List<AttachmentInfo> list, RestoreAttachmentInfoCallback callback) {
    }

    @Override
    public void onGetSummaryForBackup(int moduleId, BackupDataSummaryCallback callback) {
        DataSummaryInfo summaryInfo = null;
        if (moduleId == MODULE_ID) {
            DataCompatInfo compatInfo = new DataCompatInfo.Builder().setResolveVersion(1000).setMinRsvVerWhenRestore(1000).setExtraInfo(this.moduleDescription).setDeviceType(this.deviceType).build();
            summaryInfo = new DataSummaryInfo.Builder().setModuleId(120701).setHasAttachment(false).setDataCount(17).setDataSize(30000L).setDataCompatInfo(compatInfo).build();
        }
        callback.onDataSummaryFinish(summaryInfo);
    }

    @Override
    public void onGetUploadAttachmentInBackup(int moduleId, BackupAttachmentInfoCallback callback) {
        ArrayList attachments = new ArrayList();
        callback.onAttachmentFinish(attachments);
    }

    @Override
    public void onInitBackup(int moduleId, ResultCallBack callback) {
        if (moduleId != MODULE_ID) {
            callback.onFinish(1);
            return;
        }
        int i = GlobalAnimationApplication.animationStyle;
        if (i == 1) {
            if (SettingsUtils.isLightEffectTimeEnabled(this.context)) {
                // Booleans are stored as "1" or "0" because the restore side compares against the
                // exact text "1".
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_TIME_SWITCH, "1");
            } else {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_TIME_SWITCH, "0");
            }
            String lightEffectTimeStart = SettingsUtils.getLightEffectTimeStart(this.context);
            String lightEffectTimeEnd = SettingsUtils.getLightEffectTimeEnd(this.context);
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_TIME_START, lightEffectTimeStart);
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_TIME_END, lightEffectTimeEnd);
            if (SettingsUtils.isIncomingCallEnabled(this.context)) {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_INCOMING_CALL_SWITCH, "1");
            } else {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_INCOMING_CALL_SWITCH, "0");
            }
            if (SettingsUtils.isNotificationLightEnabled(this.context)) {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_SWITCH, "1");
            } else {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_SWITCH, "0");
            }
            String notificationPackageWhiteList = SettingsUtils.getNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext());
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_PACKAGE_WHITE_LIST, notificationPackageWhiteList);
            // Joined in the order that applyLightEffectSettings reads back by index: style, color,
            // alpha, width, duration.
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(SettingsUtils.getIncomingCallStyle(this.context)));
            sb.append("|");
            sb.append(String.valueOf(SettingsUtils.getIncomingCallColor(this.context)));
            sb.append("|");
            sb.append(String.valueOf(SettingsUtils.getIncomingCallAlpha(this.context)));
            sb.append("|");
            sb.append(String.valueOf(SettingsUtils.getIncomingCallWidth(this.context)));
            sb.append("|");
            sb.append(String.valueOf(SettingsUtils.getIncomingCallDuration(this.context)));
            SETTINGS_CACHE.put(SWITCH_EASY_SHARE_INCOMING, sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append(String.valueOf(SettingsUtils.getNotificationStyle(this.context)));
            sb2.append("|");
            sb2.append(String.valueOf(SettingsUtils.getNotificationColor(this.context)));
            sb2.append("|");
            sb2.append(String.valueOf(SettingsUtils.getNotificationAlpha(this.context)));
            sb2.append("|");
            sb2.append(String.valueOf(SettingsUtils.getNotificationWidth(this.context)));
            sb2.append("|");
            sb2.append(String.valueOf(SettingsUtils.getNotificationDuration(this.context)));
            SETTINGS_CACHE.put(SWITCH_EASY_SHARE_NOTIFICATION, sb2.toString());
            if (SettingsUtils.isLightEffectScreenOff(this.context)) {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_SCREENOFF_SWITCH, "1");
            } else {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_SCREENOFF_SWITCH, "0");
            }
            if (SettingsUtils.isLightEffectScreenOn(this.context)) {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_SCREENON_SWITCH, "1");
            } else {
                SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_SCREENON_SWITCH, "0");
            }
            String customCallSingleColor = SettingsUtils.getCustomCallSingleColor(this.context);
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_CUSTOM_CALL_SINGLE_COLOR, customCallSingleColor);
            String customCallMultiColor = SettingsUtils.getCustomCallMultiColor(this.context);
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_CUSTOM_CALL_MULTI_COLOR, customCallMultiColor);
            String incomingCallApplyColor = SettingsUtils.getIncomingCallApplyColor(this.context);
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_INCOMING_CALL_APPLY_COLOR, incomingCallApplyColor);
            String customNotificationSingleColor = SettingsUtils.getCustomNotificationSingleColor(this.context);
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_CUSTOM_NOTIFICATION_SINGLE_COLOR, customNotificationSingleColor);
            String customNotificationMultiColor = SettingsUtils.getCustomNotificationMultiColor(this.context);
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_CUSTOM_NOTIFICATION_MULTI_COLOR, customNotificationMultiColor);
            String notificationApplyColor = SettingsUtils.getNotificationApplyColor(this.context);
            SETTINGS_CACHE.put(KEY_GLOBAL_ANIMATION_LE_NOTIFICATION_APPLY_COLOR, notificationApplyColor);
        } else if (i == 2) {
            // The dialog flag is stored only when present; it is never written as "0".
            if (SettingsUtils.hasVirtualLightValue(this.context, "music_dialog_has_showed", 2)) {
                putVirtualLightSetting("music_dialog_has_showed", "1");
            }
            if (SettingsUtils.isTimeSwitch(this.context)) {
                putVirtualLightSetting("time_switch", "1");
            } else {
                putVirtualLightSetting("time_switch", "0");
            }
            String startTime = SettingsUtils.getStartTime(this.context);
            String endTime = SettingsUtils.getEndTime(this.context);
            putVirtualLightSetting("start_time", startTime);
            putVirtualLightSetting("end_time", endTime);
            if (SettingsUtils.isMusicSwitch(this.context)) {
                putVirtualLightSetting("music_switch", "1");
            } else {
                putVirtualLightSetting("music_switch", "0");
            }
            int musicShowDuration = SettingsUtils.getMusicShowDuration(this.context);
            putVirtualLightSetting("music_show_duration", String.valueOf(musicShowDuration));
            String syriToPackageWhiteList = SettingsUtils.getSyriToPackageWhiteList(this.context);
            putVirtualLightSetting("music_scene_package_white_list", syriToPackageWhiteList);
            String syriToProcessWhiteList = SettingsUtils.getSyriToProcessWhiteList(this.context);
            putVirtualLightSetting("music_scene_process_white_list", syriToProcessWhiteList);
            int musicAnimation = SettingsUtils.getMusicAnimation(this.context);
            putVirtualLightSetting("music_animation", String.valueOf(musicAnimation));
            if (SettingsUtils.isIncomingSwitch(this.context)) {
                putVirtualLightSetting("incoming_switch", "1");
            } else {
                putVirtualLightSetting("incoming_switch", "0");
            }
            int incomingAnimation = SettingsUtils.getIncomingAnimation(this.context);
            putVirtualLightSetting("incoming_animation", String.valueOf(incomingAnimation));
            if (SettingsUtils.isVirtualNotificationSwitch(this.context)) {
                putVirtualLightSetting("virtual_notification_switch", "1");
            } else {
                putVirtualLightSetting("virtual_notification_switch", "0");
            }
            String notificationSceneWhiteList = SettingsUtils.getNotificationSceneWhiteList(this.context);
            putVirtualLightSetting("notification_scene_package_white_list", notificationSceneWhiteList);
            int notificationAnimation = SettingsUtils.getNotificationAnimation(this.context);
            putVirtualLightSetting("notification_animation", String.valueOf(notificationAnimation));
        }
        // These keys are collected whatever the style, which lets the restore side apply them
        // without checking the tape.
        int gestureStyle = SettingsUtils.getGestureStyle(this.context);
        SETTINGS_CACHE.put(KEY_GESTURE_LIGHT_EFFECT, String.valueOf(gestureStyle));
        StringBuilder sb3 = new StringBuilder();
        sb3.append(String.valueOf(SettingsUtils.getGestureParticlesStart(this.context)));
        sb3.append("|");
        sb3.append(String.valueOf(SettingsUtils.getGestureParticlesDot(this.context)));
        sb3.append("|");
        sb3.append(String.valueOf(SettingsUtils.getGestureParticlesHeart(this.context)));
        sb3.append("|");
        sb3.append(String.valueOf(SettingsUtils.getGestureParticlesSquare(this.context)));
        SETTINGS_CACHE.put(SWITCH_EASY_SHARE_PARTICLES_VALUE, sb3.toString());
        int usbStyle = SettingsUtils.getUsbStyle(this.context);
        SETTINGS_CACHE.put(KEY_USB_LIGHT_EFFECT, String.valueOf(usbStyle));
        int fadeStyle = SettingsUtils.getFadeStyle(this.context);
        SETTINGS_CACHE.put(KEY_COLOR_FADE_LIGHT_EFFECT, String.valueOf(fadeStyle));
        // Records the style so that restore can tell whether the style-specific keys fit the
        // device.
        SETTINGS_CACHE.put(KEY_GLOBAL_EFFECT_ANIMATION_TAPE, String.valueOf(GlobalAnimationApplication.animationStyle));
        GbaLog.debug(TAG, "back up settings:" + SETTINGS_CACHE);
        // toString yields "{key=value, ...}" in the platform default charset, which is UTF-8 on
        // Android and matches the UTF-8 decoding on restore. This is a snapshot; later changes to
        // the map are not seen until the next onInitBackup.
        this.backupData = SETTINGS_CACHE.toString().getBytes();
        callback.onFinish(1);
    }

    @Override
    public void onInitRestore(int moduleId, ResultCallBack callback) {
        this.restoreStream = new ByteArrayOutputStream();
        callback.onFinish(1);
    }

    @Override
    public void onRestore(int moduleId, byte[] data, int dataOff, int length) {
        if (moduleId != MODULE_ID) {
            return;
        }
        try {
            // Creating the stream here lets chunks be collected even if onInitRestore was not
            // called first.
            if (this.restoreStream == null) {
                this.restoreStream = new ByteArrayOutputStream();
            }
            if (length != -1) {
                this.restoreStream.write(data, dataOff, length);
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "onRestore error: ", e);
        }
    }
}
