/*
 * Saves this app's animation and light-effect settings as text and writes them back on another
 * device, through the DataBackupRestore chunk API. On backup, onBackup fills the static mSettings
 * map from SettingsUtils, and onInit with mode 4 then turns a snapshot of that map into a byte
 * stream that onRead hands out in chunks. On restore, onInit with mode 5 opens a byte buffer,
 * onWrite collects the chunks, onWriteFinish parses the text back into mSettings, and onRestore
 * applies the map through SettingsUtils. Each read or write of one setting calls setProgress,
 * which reports a running count against SUM_SETTINGS.
 */
package com.vivo.globalanimation.easyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import app.animation.VivoUtils;
import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.lighteffect.VirtualLightController;
import app.syrito.IncomingScene;
import app.syrito.SyriTo;
import app.syrito.NotificationScene;

/**
 * 系统效果管家 轻灵动效、仿生动效 轻灵动画设置项备份类
 */

public class GlobalAnimationDataBackupRestore extends DataBackupRestore {
    private static final String TAG = "GlobalAnimationDataBackupRestore";
    /**
     * Prefix that put and get add to virtual-light keys, so "time_switch" is stored as
     * "virtual_light_time_switch" and cannot clash with the light-effect keys.
     */
    private static final String VIRTUAL_LIGHT_TAG = "virtual_light_";

    /**
     * Static, so every instance shares it. It holds the backup snapshot, the parsed restore
     * payload, or whatever an earlier run left, and onInit mode 4 serializes it with
     * HashMap.toString.
     */
    private static HashMap<String, String> mSettings = new HashMap<>();
    /**
     * Whole received payload as text, rebuilt from the output buffer on every onWrite call and
     * parsed in onWriteFinish.
     */
    private static String mRestoreString;
    /**
     * Assigned in onInit from the application context, and only when still null; every
     * SettingsUtils call here reads it.
     */
    Context mContext;
    /**
     * Byte count from the latest onRead, reset to 0 before each read.
     */
    private int mLength = 0;
    /**
     * Created in onInit mode 4 from the serialized map. onRead drains it, and onClose closes it
     * and sets it to null.
     */
    private ByteArrayInputStream mInputStream = null;
    /**
     * Created in onInit mode 5 to collect incoming chunks. onClose closes it and sets it to null.
     */
    private ByteArrayOutputStream mOutputStream = null;
    /**
     * Number of setProgress calls in the current backup or restore; getSettings and setSettings
     * reset it to 0 first.
     */
    private int mHandleCount = 0;
    /**
     * Set only for the duration of onBackup or onRestore. Outside those calls it is null, and
     * setProgress then just counts.
     */
    private ProgressCallBack mProgressCallBack;
    /**
     * Last mode passed to onInit; onClose uses it to choose which stream to close.
     */
    private int mMode;

    /**
     * A fixed total passed to the progress callback. It is the largest number of setProgress
     * calls on any path; a style-1 backup makes 16 + 2 + 1 + 1 + 1 = 21 of them.
     */
    private static final int SUM_SETTINGS = 21;
    /**
     * Every boolean switch travels as "1" or "0". On restore only an exact "1" counts as on, and
     * any other text is applied as off.
     */
    private static final String SETTINGS_SWITCH_ON = "1";
    private static final String SETTINGS_SWITCH_OFF = "0";

    /**
     * Reads a virtual-light entry under the prefixed key; returns null when the payload did not
     * contain that key.
     */
    private String get(String key) {
        return mSettings.get(VIRTUAL_LIGHT_TAG + key);
    }


    /**
     * Stores the fade style as a decimal string, which setFadeSyleSettings parses back with
     * Integer.valueOf.
     */
    private void getFadeStyleSettings() {
        int fadeStyle = SettingsUtils.getFadeStyle(mContext);
        mSettings.put("global_animation_color_fade_style", String.valueOf(fadeStyle));
        setProgress();
    }

    /**
     * Adds two entries: the gesture style, and the four particle values packed into one field.
     * Each entry is counted by setProgress.
     */
    private void getGestureSettings() {
        // 手势彩带
        int gestureStyle = SettingsUtils.getGestureStyle(mContext);
        mSettings.put("global_animation_gesture_style", String.valueOf(gestureStyle));
        setProgress();

        // Packs the values in the fixed order start|dot|heart|square, for example "10|20|30|40";
        // setGestureSettings splits on "|" and relies on this order.
        StringBuilder particlesValueRecord = new StringBuilder();
        String startParticles = String.valueOf(SettingsUtils.getGestureParticlesStart(mContext));
        String dotParticles = String.valueOf(SettingsUtils.getGestureParticlesDot(mContext));
        String heartParticles = String.valueOf(SettingsUtils.getGestureParticlesHeart(mContext));
        String squareParticles = String.valueOf(SettingsUtils.getGestureParticlesSquare(mContext));
        particlesValueRecord.append(startParticles);
        particlesValueRecord.append("|");
        particlesValueRecord.append(dotParticles);
        particlesValueRecord.append("|");
        particlesValueRecord.append(heartParticles);
        particlesValueRecord.append("|");
        particlesValueRecord.append(squareParticles);
        mSettings.put("easy_share_settings_particles_value", particlesValueRecord.toString());
        setProgress();
    }

    /**
     * Used only when animationStyle is 1. Adds 16 entries with one setProgress each, and
     * setLightEffectSettings reads them back in the same order.
     */
    private void getLightEffectSettings() {
            /*定时开关*/

            /*定时开启时间*/

            /*定时结束时间*/

        /*来电开关*/

        /*通知开关*/

        /*通知白名单*/

        /*来电动画*/

        /*通知动画*/

        /*screenoff*/

        /*screenon*/
        String lightTimeSwitch;
        // A boolean becomes "1" or "0" so it survives the text round trip.
        if (SettingsUtils.isLightEffectTimeEnabled(mContext)) {
            lightTimeSwitch = SETTINGS_SWITCH_ON;
        } else {
            lightTimeSwitch = SETTINGS_SWITCH_OFF;
        }
        mSettings.put("global_animation_le_time_switch", lightTimeSwitch);
        setProgress();

        // The start and end times are stored as the strings SettingsUtils returns and are handed
        // back unchanged on restore.
        String timeStart = SettingsUtils.getLightEffectTimeStart(mContext);
        String timeEnd = SettingsUtils.getLightEffectTimeEnd(mContext);
        mSettings.put("global_animation_le_time_start", timeStart);
        setProgress();
        mSettings.put("global_animation_le_time_end", timeEnd);
        setProgress();

        String lightIncomingCallSwitch;
        if (SettingsUtils.isIncomingCallEnabled(mContext)) {
            lightIncomingCallSwitch = SETTINGS_SWITCH_ON;
        } else {
            lightIncomingCallSwitch = SETTINGS_SWITCH_OFF;
        }
        mSettings.put("global_animation_le_incoming_call_switch", lightIncomingCallSwitch);
        setProgress();

        String lightNotificationSwitch;
        if (SettingsUtils.isNotificationLightEnabled(mContext)) {
            lightNotificationSwitch = SETTINGS_SWITCH_ON;
        } else {
            lightNotificationSwitch = SETTINGS_SWITCH_OFF;
        }
        mSettings.put("global_animation_le_notification_switch", lightNotificationSwitch);
        setProgress();

        // The whitelist is stored as one string. If it contains a comma, onWriteFinish will split
        // it into separate entries, because it splits the payload on ",".
        String lightNotificationWhiteList = SettingsUtils.getNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext());
        mSettings.put("global_animation_le_notification_package_white_list", lightNotificationWhiteList);
        setProgress();


        // Packs five incoming-call values as style|color|alpha|width|duration, for example
        // "1|255|80|4|3000"; setLightEffectSettings needs at least five parts when it restores
        // them.
        StringBuilder incomingCallTotalValueRecord = new StringBuilder();
        String incomingCallTotalValue;

        String incomingCallStyleValue = String.valueOf(SettingsUtils.getIncomingCallStyle(mContext));
        String incomingCallColorValue = String.valueOf(SettingsUtils.getIncomingCallColor(mContext));
        String incomingCallAlphaValue = String.valueOf(SettingsUtils.getIncomingCallAlpha(mContext));
        String incomingCallWidthValue = String.valueOf(SettingsUtils.getIncomingCallWidth(mContext));
        String incomingCallDurationValue = String.valueOf(SettingsUtils.getIncomingCallDuration(mContext));

        incomingCallTotalValueRecord.append(incomingCallStyleValue);
        incomingCallTotalValueRecord.append("|");
        incomingCallTotalValueRecord.append(incomingCallColorValue);
        incomingCallTotalValueRecord.append("|");
        incomingCallTotalValueRecord.append(incomingCallAlphaValue);
        incomingCallTotalValueRecord.append("|");
        incomingCallTotalValueRecord.append(incomingCallWidthValue);
        incomingCallTotalValueRecord.append("|");
        incomingCallTotalValueRecord.append(incomingCallDurationValue);
        incomingCallTotalValue = incomingCallTotalValueRecord.toString();
        mSettings.put("easy_share_settings_incoming", incomingCallTotalValue);
        setProgress();

        // The same five-field layout as the incoming-call record, used for notification lights.
        StringBuilder notificationTotalValueRecord = new StringBuilder();
        String notificationTotalValue;

        String notificationStyleValue = String.valueOf(SettingsUtils.getNotificationStyle(mContext));
        String notificationColorValue = String.valueOf(SettingsUtils.getNotificationColor(mContext));
        String notificationAlphaValue = String.valueOf(SettingsUtils.getNotificationAlpha(mContext));
        String notificationWidthValue = String.valueOf(SettingsUtils.getNotificationWidth(mContext));
        String notificationDurationValue = String.valueOf(SettingsUtils.getNotificationDuration(mContext));

        notificationTotalValueRecord.append(notificationStyleValue);
        notificationTotalValueRecord.append("|");
        notificationTotalValueRecord.append(notificationColorValue);
        notificationTotalValueRecord.append("|");
        notificationTotalValueRecord.append(notificationAlphaValue);
        notificationTotalValueRecord.append("|");
        notificationTotalValueRecord.append(notificationWidthValue);
        notificationTotalValueRecord.append("|");
        notificationTotalValueRecord.append(notificationDurationValue);
        notificationTotalValue = notificationTotalValueRecord.toString();
        mSettings.put("easy_share_settings_notification", notificationTotalValue);
        setProgress();

        // Screen-off and screen-on switches are saved as separate "1"/"0" entries.
        String ledScreenOffSwitch;
        if (SettingsUtils.isLightEffectScreenOff(mContext)) {
            ledScreenOffSwitch = SETTINGS_SWITCH_ON;
        } else {
            ledScreenOffSwitch = SETTINGS_SWITCH_OFF;
        }
        mSettings.put("global_animation_le_screenoff_switch", ledScreenOffSwitch);
        setProgress();


        String ledScreenOnSwitch;
        if (SettingsUtils.isLightEffectScreenOn(mContext)) {
            ledScreenOnSwitch = SETTINGS_SWITCH_ON;
        } else {
            ledScreenOnSwitch = SETTINGS_SWITCH_OFF;
        }
        mSettings.put("global_animation_le_screenon_switch", ledScreenOnSwitch);
        setProgress();

        /*通知自定义模式 单色*/
            /*通知自定义模式 多色*/
            /*通知自定义模式 应用颜色*/
            /*来电自定义模式 单色*/
            /*来电自定义模式 多色*/
            /*来电自定义模式 应用颜色*/

        String notificationSingleColor = SettingsUtils.getCustomNotificationSingleColor(mContext);
        // The six custom colour entries are copied as raw strings, one setProgress each, and
        // restored in the same order.
        mSettings.put("global_animation_le_custom_notification_single_color",notificationSingleColor);
        setProgress();
        String notificationMultiColor = SettingsUtils.getCustomNotificationMultiColor(mContext);
        mSettings.put("global_animation_le_custom_notification_multi_color",notificationMultiColor);
        setProgress();
        String notificationApplyColor = SettingsUtils.getNotificationApplyColor(mContext);
        mSettings.put("global_animation_le_notification_apply_color",notificationApplyColor);
        setProgress();
        String callSingleColor = SettingsUtils.getCustomCallSingleColor(mContext);
        mSettings.put("global_animation_le_custom_call_single_color",callSingleColor);
        setProgress();
        String callMultiColor = SettingsUtils.getCustomCallMultiColor(mContext);
        mSettings.put("global_animation_le_custom_call_multi_color",callMultiColor);
        setProgress();
        String callApplyColor = SettingsUtils.getIncomingCallApplyColor(mContext);
        mSettings.put("global_animation_le_incoming_call_apply_color",callApplyColor);
        setProgress();
    }

    /**
     * Builds the full backup. It saves the style-specific group first, then gesture, USB and fade
     * settings, then the style itself. A style other than 1 or 2 saves only the shared groups,
     * which is 5 progress steps.
     */
    private void getSettings() {
        mHandleCount = 0;
        if (GlobalAnimationApplication.animationStyle == 1) {
            getLightEffectSettings();
        } else if (GlobalAnimationApplication.animationStyle == 2) {
            getVirtualLightSettings();
        }
        getGestureSettings();
        getUsbStyleSettings();
        getFadeStyleSettings();
        // Saves the current animationStyle under this key. setSettings compares it with the
        // receiving device's style before it applies the style-specific group.
        mSettings.put("global_effect_animation_tape", String.valueOf(GlobalAnimationApplication.animationStyle));
        setProgress();
        GbaLog.debug(TAG, "back up settings:" + mSettings);
    }


    /**
     * Stores the USB style as a decimal string for setUsbStyleSettings to parse.
     */
    private void getUsbStyleSettings() {
        int usbStyle = SettingsUtils.getUsbStyle(mContext);
        mSettings.put("global_animation_usb_style", String.valueOf(usbStyle));
        setProgress();
    }

    /**
     * Used only when animationStyle is 2. It makes 13 setProgress calls, so a style-2 backup
     * totals 13 + 2 + 1 + 1 + 1 = 18 of the 21 reported.
     */
    private void getVirtualLightSettings() {
        // This flag is written only when it is set and gets no progress step. On restore, the
        // presence of the key alone triggers setMusicDialogShowed.
        if (SettingsUtils.hasVirtualLightValue(mContext,
                "music_dialog_has_showed",
                2)) {
            put("music_dialog_has_showed", SETTINGS_SWITCH_ON);
        }

        // The switches below follow the same pattern as the light-effect ones: "1" for on, "0" for
        // off.
        if (SettingsUtils.isTimeSwitch(mContext)) {
            put("time_switch", SETTINGS_SWITCH_ON);
        } else {
            put("time_switch", SETTINGS_SWITCH_OFF);
        }
        setProgress();

        put("start_time", SettingsUtils.getStartTime(mContext));
        setProgress();

        put("end_time", SettingsUtils.getEndTime(mContext));
        setProgress();

        if (SettingsUtils.isMusicSwitch(mContext)) {
            put("music_switch", SETTINGS_SWITCH_ON);
        } else {
            put("music_switch", SETTINGS_SWITCH_OFF);
        }
        setProgress();

        put("music_show_duration", String.valueOf(SettingsUtils.getMusicShowDuration(mContext)));
        setProgress();

        put("music_scene_package_white_list", SettingsUtils.getSyriToPackageWhiteList(mContext));
        setProgress();

        put("music_scene_process_white_list", SettingsUtils.getSyriToProcessWhiteList(mContext));
        setProgress();

        put("music_animation", String.valueOf(SettingsUtils.getMusicAnimation(mContext)));
        setProgress();

        if (SettingsUtils.isIncomingSwitch(mContext)) {
            put("incoming_switch", SETTINGS_SWITCH_ON);
        } else {
            put("incoming_switch", SETTINGS_SWITCH_OFF);
        }
        setProgress();

        put("incoming_animation", String.valueOf(SettingsUtils.getIncomingAnimation(mContext)));
        setProgress();

        if (SettingsUtils.isVirtualNotificationSwitch(mContext)) {
            put("virtual_notification_switch", SETTINGS_SWITCH_ON);
        } else {
            put("virtual_notification_switch", SETTINGS_SWITCH_OFF);
        }
        setProgress();

        put("notification_scene_package_white_list", SettingsUtils.getNotificationSceneWhiteList(mContext));
        setProgress();

        put("notification_animation", String.valueOf(SettingsUtils.getNotificationAnimation(mContext)));
        setProgress();
    }

    /**
     * Writes under VIRTUAL_LIGHT_TAG + key; get reads with the same prefix.
     */
    private void put(String key, String value) {
        mSettings.put(VIRTUAL_LIGHT_TAG + key, value);
    }

    /**
     * Parses the fade style with Integer.valueOf. If the key is missing, the null value makes the
     * parse throw.
     */
    private void setFadeSyleSettings() {
        String fadeStyleValue = mSettings.get("global_animation_color_fade_style");
        SettingsUtils.setColorFadeStyle(mContext, Integer.valueOf(fadeStyleValue));
        setProgress();
    }

    /**
     * Applies the gesture style inside its own try, so a non-numeric style is only logged and the
     * particle values are still applied.
     */
    private void setGestureSettings() {
        try {
            String gestureStyleValue = mSettings.get("global_animation_gesture_style");
            int gestureStyle = Integer.valueOf(gestureStyleValue);
            SettingsUtils.setGestureStyle(mContext, gestureStyle);
        } catch (NumberFormatException e) {
            GbaLog.error(TAG, e.getMessage());
        }
        setProgress();

        String particlesValue = mSettings.get("easy_share_settings_particles_value");
        // "10|20|30|40" splits into four parts. A record with fewer than four parts is logged and
        // skipped, and extra parts are ignored.
        String particlesValueParams[] = particlesValue.split("\\|");
        if (particlesValueParams != null && particlesValueParams.length > 3) {
            int startParticles = Integer.valueOf(particlesValueParams[0]);
            SettingsUtils.setGestureParticlesStart(mContext, startParticles);
            int dotParticles = Integer.valueOf(particlesValueParams[1]);
            SettingsUtils.setGestureParticlesDot(mContext, dotParticles);
            int heartParticles = Integer.valueOf(particlesValueParams[2]);
            SettingsUtils.setGestureParticlesHeart(mContext, heartParticles);
            int squareParticles = Integer.valueOf(particlesValueParams[3]);
            SettingsUtils.setGestureParticlesSquare(mContext, squareParticles);
        } else {
            GbaLog.error(TAG, "particlesValueParams error!");
        }
        setProgress();
    }

    /**
     * Reverses getLightEffectSettings in the same key order and makes 16 setProgress calls. A
     * style-1 restore therefore totals 16 + 2 + 1 + 1 = 20, because the style entry is not counted
     * on restore.
     */
    private void setLightEffectSettings() {
            /*定时开关*/

            /*定时开启时间*/

            /*定时结束时间*/

        /*来电开关*/

        /*通知开关*/

        /*通知白名单*/

        /*来电动画*/

        /*通知动画*/

        /*screenoff*/

        /*screenon*/

        String lightTimeSwitchValue = mSettings.get("global_animation_le_time_switch");
        GbaLog.info(TAG, "set_global_animation_le_time_switch: " + lightTimeSwitchValue);
        // Only the time switch is checked for null. When the key is missing, the stored setting is
        // left unchanged and the step is still counted.
        if (lightTimeSwitchValue != null) {
            if (lightTimeSwitchValue.equals(SETTINGS_SWITCH_ON)) {
                SettingsUtils.setLightTimeSwitch(mContext, 1);
            } else {
                SettingsUtils.setLightTimeSwitch(mContext, 0);
            }
        }
        setProgress();

        String timeStartValue = mSettings.get("global_animation_le_time_start");
        SettingsUtils.setTimeStart(mContext, timeStartValue);
        setProgress();


        String timeEndValue = mSettings.get("global_animation_le_time_end");
        SettingsUtils.setTimeEnd(mContext, timeEndValue);
        setProgress();


        String lightIncomingCallSwitchValue = mSettings.get("global_animation_le_incoming_call_switch");

        GbaLog.info(TAG, "set_global_animation_le_incoming_call_switch: " + lightIncomingCallSwitchValue);
        // equals is called on the received value, so this key has to be in the map.
        if (lightIncomingCallSwitchValue.equals(SETTINGS_SWITCH_ON)) {
            SettingsUtils.setIncomingCallSwitch(mContext, 1);
        } else {
            SettingsUtils.setIncomingCallSwitch(mContext, 0);

        }
        setProgress();


        String lightNotificationSwitchValue = mSettings.get("global_animation_le_notification_switch");
        GbaLog.info(TAG, "set_global_animation_le_notification_switch: " + lightNotificationSwitchValue);
        if (lightNotificationSwitchValue.equals(SETTINGS_SWITCH_ON)) {
            SettingsUtils.setLightNotificationSwitch(mContext, 1);
        } else {
            SettingsUtils.setLightNotificationSwitch(mContext, 0);

        }
        setProgress();


        // After the whitelist is written, it is read back into
        // FunctionConfig.notificationWhiteList, so the in-memory copy matches what SettingsUtils
        // stored.
        String lightPackageWhiteListValue = mSettings.get("global_animation_le_notification_package_white_list");
        SettingsUtils.setNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext(), lightPackageWhiteListValue);
        FunctionConfig.notificationWhiteList = SettingsUtils.getNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext());
        setProgress();

        String incomingCallValue = mSettings.get("easy_share_settings_incoming");
        String incomingParams[] = incomingCallValue.split("\\|");
        // A record needs at least five "|"-separated parts, for example "1|255|80|4|3000"; shorter
        // records are logged, and the five incoming settings are left as they were.
        if (incomingParams != null && incomingParams.length > 4) {
            int incomingStyle = Integer.valueOf(incomingParams[0]);
            SettingsUtils.setIncomingCallStyle(mContext, incomingStyle);
            int incomingColor = Integer.valueOf(incomingParams[1]);
            SettingsUtils.setIncomingCallColor(mContext, incomingColor);
            int incomingAlpha = Integer.valueOf(incomingParams[2]);
            SettingsUtils.setIncomingCallAlpha(mContext, incomingAlpha);
            int incomingWidth = Integer.valueOf(incomingParams[3]);
            SettingsUtils.setIncomingCallWidth(mContext, incomingWidth);
            int incomingDuration = Integer.valueOf(incomingParams[4]);
            SettingsUtils.setIncomingCallDuration(mContext, incomingDuration);
        } else {
            GbaLog.error(TAG, "incomingParams error!");
        }
        setProgress();

        String notificationValue = mSettings.get("easy_share_settings_notification");
        String notificationParams[] = notificationValue.split("\\|");
        // Same five-part rule as the incoming-call record, applied to notification values.
        if (notificationParams != null && notificationParams.length > 4) {
            int notificationStyle = Integer.valueOf(notificationParams[0]);
            SettingsUtils.setNotificationStyle(mContext, notificationStyle);
            int notificationColor = Integer.valueOf(notificationParams[1]);
            SettingsUtils.setNotificationColor(mContext, notificationColor);
            int notificationAlpha = Integer.valueOf(notificationParams[2]);
            SettingsUtils.setNotificationAlpha(mContext, notificationAlpha);
            int notificationWidth = Integer.valueOf(notificationParams[3]);
            SettingsUtils.setNotificationWidth(mContext, notificationWidth);
            int notificationDuration = Integer.valueOf(notificationParams[4]);
            SettingsUtils.setNotificationDuration(mContext, notificationDuration);

        } else {
            GbaLog.error(TAG, "notificationParams error!");
        }
        setProgress();

        // A missing key would make equals throw here, so a style-1 payload has to carry both
        // screen switches.
        String screenoffSwitchValue = mSettings.get("global_animation_le_screenoff_switch");
        GbaLog.info(TAG, "set_global_animation_le_screenoff_switch: " + screenoffSwitchValue);
        if (screenoffSwitchValue.equals(SETTINGS_SWITCH_ON)) {
            SettingsUtils.setLightEffectScreenOff(mContext, 1);
        } else {
            SettingsUtils.setLightEffectScreenOff(mContext, 0);
        }
        setProgress();


        String screenonSwitchValue = mSettings.get("global_animation_le_screenon_switch");
        GbaLog.info(TAG, "set_global_animation_le_screenon_switch: " + screenonSwitchValue);

        if (screenonSwitchValue.equals(SETTINGS_SWITCH_ON)) {
            SettingsUtils.setLightEffectScreenOn(mContext, 1);
        } else {
            SettingsUtils.setLightEffectScreenOn(mContext, 0);
        }
        setProgress();


        /*通知自定义模式 单色*/
        String notificationCustomSingleColorValue = mSettings.get("global_animation_le_custom_notification_single_color");
        // Colour strings are passed through exactly as received, with no parsing or checking.
        SettingsUtils.setCustomNotificationSingleColor(mContext, notificationCustomSingleColorValue);
        setProgress();

        /*通知自定义模式 多色*/
        String notificationCustomMultiColorValue = mSettings.get("global_animation_le_custom_notification_multi_color");
        SettingsUtils.setCustomNotificationMultiColor(mContext, notificationCustomMultiColorValue);
        setProgress();

        /*通知自定义模式 应用颜色*/
        String notificationApplyColorValue = mSettings.get("global_animation_le_notification_apply_color");
        SettingsUtils.setNotificationApplyColor(mContext, notificationApplyColorValue);
        setProgress();


        /*来电自定义模式 单色*/
        String incomingCallCustomSingleColorValue = mSettings.get("global_animation_le_custom_call_single_color");
        SettingsUtils.setCustomCallSingleColor(mContext, incomingCallCustomSingleColorValue);
        setProgress();

        /*来电自定义模式 多色*/
        String incomingCallCustomMultiColorValue = mSettings.get("global_animation_le_custom_call_multi_color");
        SettingsUtils.setCustomCallMultiColor(mContext, incomingCallCustomMultiColorValue);
        setProgress();

        /*来电自定义模式 应用颜色*/
        String incomingCallApplyColorValue = mSettings.get("global_animation_le_incoming_call_apply_color");
        SettingsUtils.setIncomingCallApplyColor(mContext, incomingCallApplyColorValue);
        setProgress();



    }

    /**
     * Each call adds one and reports the same pair to both callbacks. For example, the 7th call
     * reports (7, 21). A backup whose style is neither 1 nor 2 ends at (5, 21).
     */
    private void setProgress() {
        mHandleCount++;
        if (mProgressCallBack != null) {
            mProgressCallBack.onProgressCount(mHandleCount, SUM_SETTINGS);
            mProgressCallBack.onProgressSize(mHandleCount, SUM_SETTINGS);
        }
    }

    /**
     * Applies a received map. The style-specific group is applied only when the saved style equals
     * this device's animationStyle. The shared groups are then always applied, and
     * updateEnableState runs last.
     */
    private void setSettings() {
        mHandleCount = 0;
        String lightEffectTape = mSettings.get("global_effect_animation_tape");
        GbaLog.info(TAG, "setSettings_lightEffectTape: " + lightEffectTape);
        if (lightEffectTape != null) {
            try {
                // If the stored style is not a number, the error is caught and logged, and only
                // the style-specific group is skipped.
                if (GlobalAnimationApplication.animationStyle == Integer.parseInt(lightEffectTape)) {
                    if (GlobalAnimationApplication.animationStyle == 1) {
                        setLightEffectSettings();
                    } else if (GlobalAnimationApplication.animationStyle == 2) {
                        setVirtualLightSettings();
                    }
                }
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "parseInt mLightEffectTape error!", e);
            }
        }
        // These three run outside the try above, so they are applied even when the styles differ
        // or the stored style fails to parse.
        setGestureSettings();
        setUsbStyleSettings();
        setFadeSyleSettings();
        // Runs after every setter so the final enable state is worked out from the restored
        // values.
        SettingsUtils.updateEnableState(mContext);
    }

    /**
     * Like the fade style, this is parsed with Integer.valueOf and needs the key to be present.
     */
    private void setUsbStyleSettings() {
        String usbStyleValue = mSettings.get("global_animation_usb_style");
        SettingsUtils.setUsbStyle(mContext, Integer.valueOf(usbStyleValue));
        setProgress();
    }

    /**
     * Reverses getVirtualLightSettings with 13 setProgress calls; a style-2 restore totals 13 + 4
     * = 17.
     */
    private void setVirtualLightSettings() {
        GbaLog.info(TAG, "setVirtualLightSettings");
        // Presence alone counts, because backup writes this key only when the flag is set.
        if (mSettings.containsKey(VIRTUAL_LIGHT_TAG + "music_dialog_has_showed")) {
            SettingsUtils.setMusicDialogShowed(mContext);
        }

        GbaLog.info(TAG, "set_time_switch: " + get("time_switch"));

        // get returns null when the key is absent, so the switch keys have to be in the payload
        // for these equals calls.
        if (get("time_switch").equals(SETTINGS_SWITCH_ON)) {
            SettingsUtils.setTimeSwitch(mContext, true);
        } else {
            SettingsUtils.setTimeSwitch(mContext, false);
        }
        setProgress();

        SettingsUtils.setStartTime(mContext, get("start_time"));
        setProgress();

        SettingsUtils.setEndTime(mContext, get("end_time"));
        setProgress();

        GbaLog.info(TAG, "set_music_switch: " + get("music_switch"));

        if (get("music_switch").equals(SETTINGS_SWITCH_ON)) {
            SettingsUtils.setMusicSwitch(mContext, true);
        } else {
            SettingsUtils.setMusicSwitch(mContext, false);
        }
        setProgress();

        // Numeric entries are parsed inside their own try, so one bad number is logged and later
        // settings are still applied.
        try {
            SettingsUtils.setMusicShowDuration(
                    mContext, Integer.parseInt(get("music_show_duration")));
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt KEY_MUSIC_SHOW_DURATION error!", e);
        }
        setProgress();

        // Each stored whitelist is read back into FunctionConfig so the in-memory lists match the
        // restored ones.
        SettingsUtils.setSyriToPackageWhiteList(mContext, get("music_scene_package_white_list"));
        FunctionConfig.animationWhiteList = SettingsUtils.getSyriToPackageWhiteList(mContext);
        setProgress();

        SettingsUtils.setSyriToProcessWhiteList(mContext, get("music_scene_process_white_list"));
        FunctionConfig.processWhiteList = SettingsUtils.getSyriToProcessWhiteList(mContext);
        // Called after both music whitelists are updated, so the music-playing state is worked out
        // from the new lists.
        VirtualLightController.updateMusicPlayingState();
        setProgress();

        try {
            SettingsUtils.setMusicAnimation(mContext, Integer.parseInt(
                    get("music_animation")));
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt MUSIC_ANIMATION error!", e);
        }
        setProgress();

        GbaLog.info(TAG, "set_incoming_switch: " + get("incoming_switch"));
        if (get("incoming_switch").equals(SETTINGS_SWITCH_ON)) {
            SettingsUtils.setIncomingSwitch(mContext, true);
        } else {
            SettingsUtils.setIncomingSwitch(mContext, false);
        }
        setProgress();

        try {
            SettingsUtils.setIncomingAnimation(
                    mContext, Integer.parseInt(get("incoming_animation")));
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt INCOMING_ANIMATION error!", e);
        }
        setProgress();

        GbaLog.info(TAG, "set_notification_switch: " + get("virtual_notification_switch"));

        if (get("virtual_notification_switch").equals(SETTINGS_SWITCH_ON)) {
            SettingsUtils.setVirtualNotificationSwitch(mContext, true);
        } else {
            SettingsUtils.setVirtualNotificationSwitch(mContext, false);
        }
        setProgress();

        SettingsUtils.setNotificationSceneWhiteList(
                mContext, get("notification_scene_package_white_list"));
        FunctionConfig.notificationWhiteList = SettingsUtils.getNotificationSceneWhiteList(mContext);
        setProgress();

        try {
            SettingsUtils.setNotificationAnimation(
                    mContext, Integer.parseInt(get("notification_animation")));
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "parseInt NOTIFICATION_ANIMATION error!", e);
        }
        setProgress();


        // Recomputes eligibility from the display and changes the controller only when its current
        // state differs.
        boolean isEnabled = VivoUtils.isDisplayEligible(mContext);
        if (isEnabled != VirtualLightController.isVirtualLightEnabled()) {
            VirtualLightController.setVirtualLightEnabled(isEnabled);
        }

        // Posts to the main looper, so the three scenes are switched on or off on the main thread,
        // using the switch values just stored.
        if (GlobalAnimationApplication.animationStyle == 2) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SyriTo.getInstance().setActive(SettingsUtils.isMusicSwitch(mContext));
                    IncomingScene.getInstance().setActive(SettingsUtils.isIncomingSwitch(mContext));
                    NotificationScene.getInstance().setActive(SettingsUtils.isVirtualNotificationSwitch(mContext));
                }
            });
        }

    }

    /**
     * Delegates to the base class.
     */
    @Override
    public String getInfo(int flag) {
        return super.getInfo(flag);
    }

    /**
     * Runs a backup: it attaches the callback, calls onStart, fills mSettings, calls onFinish,
     * then detaches the callback. It returns true in every case.
     */
    @Override
    public boolean onBackup(ProgressCallBack progressCallBack) {
        GbaLog.debug(TAG, "onBackup() called with: progressCallBack = [" + progressCallBack + "]");
        mProgressCallBack = progressCallBack;
        // progressCallBack is used directly here, so a null callback throws before any setting is
        // read.
        progressCallBack.onStart(0);
        getSettings();
        progressCallBack.onFinish(0);
        // Clearing the callback stops later setProgress calls from reporting to a finished
        // session.
        mProgressCallBack = null;
        return true;
    }

    /**
     * Closes only the stream that matches the mode from onInit and sets it to null. After that,
     * onRead returns -1.
     */
    @Override
    public void onClose() {
        super.onClose();
        try {
            if (mMode == 4) {
                if (mInputStream != null) {
                    mInputStream.close();
                    mInputStream = null;
                }
            } else if (mMode == 5) {
                if (mOutputStream != null) {
                    mOutputStream.close();
                    mOutputStream = null;
                }
            }
        } catch (IOException e) {
            GbaLog.error(TAG, "onClose, e : " + e);
        }
        GbaLog.debug(TAG, "onClose()!");
    }

    /**
     * Mode 4 prepares the outgoing backup bytes and mode 5 prepares to receive. Modes 0 to 3 need
     * no stream, and any other mode returns false.
     */
    @Override
    public boolean onInit(Context context, int mode) {
        GbaLog.debug(TAG, "onInit() called with: mode = [" + mode + "]");

        mMode = mode;
        // The context argument is not stored; mContext comes from the application object instead.
        if (mContext == null) {
            mContext = GlobalAnimationApplication.getAppContext();
        }
        switch (mode) {
            case 5:
                // A new buffer for each receive session, so chunks from an earlier session are not
                // mixed in.
                mOutputStream = new ByteArrayOutputStream();
                break;
            case 4:
                // Takes the snapshot at this moment, in HashMap.toString form, for example
                // "{global_animation_usb_style=1, ...}". Entries added to mSettings after this
                // call are not in the stream.
                mInputStream = new ByteArrayInputStream(mSettings.toString().getBytes());
                break;
            // These modes are accepted without opening a stream.
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                // unsupported mode
                return false;
        }
        return true;
    }

    /**
     * Copies up to bytes.length bytes of the snapshot into the caller's array. It returns the
     * count, or -1 when there is no stream or the snapshot has been read to the end.
     */
    @Override
    public int onRead(byte[] bytes) {
        if (mInputStream == null) {
            return -1;
        }

        mLength = 0;

        try {
            // ByteArrayInputStream.read returns -1 once everything has been handed out, and the
            // caller sees that as the end of the data.
            mLength = mInputStream.read(bytes);
        } catch (IOException e) {
            GbaLog.error(TAG, "onRead, e : " + e);
            return -1;
        }

        GbaLog.debug(TAG, "onRead: length = " + mLength);

        return mLength;
    }

    /**
     * Delegates to the base class and logs the completion flag.
     */
    @Override
    public void onReadFinish(int flag) {
        super.onReadFinish(flag);
        GbaLog.debug(TAG, "onReadFinish() called with: code = [" + flag + "]");
    }

    /**
     * Runs a restore on whatever mSettings holds at this point, which is the map onWriteFinish
     * parsed when it ran its overseas branch. Like onBackup, it clears the callback afterwards and
     * always returns true.
     */
    @Override
    public boolean onRestore(ProgressCallBack progressCallBack) {
        GbaLog.debug(TAG, "onRestore() called with: progressCallBack = [" + progressCallBack + "]");
        mProgressCallBack = progressCallBack;
        progressCallBack.onStart(0);
        setSettings();
        progressCallBack.onFinish(0);
        mProgressCallBack = null;
        return true;
    }

    /**
     * Delegates to the base class.
     */
    @Override
    public boolean setInfo(int flag, String str) {
        return super.setInfo(flag, str);
    }

    /**
     * Adds each chunk in arrival order. Bytes outside bytes[off, off + len) are ignored.
     */
    @Override
    public void onWrite(byte[] bytes, int off, int len) {
        GbaLog.debug(TAG, "onWrite() called with: bytes = [" + bytes + "], off = [" + off + "], len = [" + len + "]");
        if (mOutputStream != null) {
            try {
                mOutputStream.write(bytes, off, len);
                mOutputStream.flush();
                // Decodes the whole buffer again after every chunk, so once the last chunk arrives
                // mRestoreString holds the complete payload. It uses the platform default charset,
                // the same one getBytes used in onInit.
                mRestoreString = new String(mOutputStream.toByteArray());
            } catch (IOException e) {
                GbaLog.error(TAG, "onWrite, e :" + e);
            }
        }
    }

    /**
     * Turns the received text back into map entries, the reverse of HashMap.toString in onInit.
     */
    @Override
    public void onWriteFinish(int flag) {
        super.onWriteFinish(flag);

        try {
            // When VivoUtils.isOverseas() is false, nothing is parsed and mSettings keeps its
            // earlier contents for onRestore.
            if (!VivoUtils.isOverseas()) {
                return;
            }
            GbaLog.debug(TAG, "onWriteFinish() called with: code = [" + flag + "]");
            // Removes the outer braces; "{a=1, b=2|3}" becomes "a=1, b=2|3".
            mRestoreString = mRestoreString.substring(1, mRestoreString.length() - 1);
            // Splits on every comma, so "a=1, b=2|3" gives "a=1" and " b=2|3"; the leading space
            // is trimmed below.
            String keyValueParams[] = mRestoreString.split(",");
            GbaLog.info(TAG, "pairs.length=" + keyValueParams.length);
            GbaLog.info(TAG, "pairs=" + keyValueParams.toString());
            // The map is cleared only after the text has been stripped and split, so an exception
            // from those steps leaves the earlier contents in place.
            mSettings.clear();

            for (int i = 0; i < keyValueParams.length; i++) {
                // A value containing "=" yields extra parts, and those parts are dropped. "k="
                // splits to ["k", ""], so an empty value is kept.
                String keyValue[] = keyValueParams[i].trim().split("=", -1);
                if (keyValue.length >= 2) {
                    GbaLog.debug(TAG, "keyValue[0]:" + keyValue[0] + " = keyValue[1]:" + keyValue[1]);
                    // Received pairs are put into the static map, which was cleared above, so it
                    // holds only keys from the payload.
                    mSettings.put(keyValue[0], keyValue[1]);
                } else {
                    GbaLog.error(TAG, "keyValue.length < 2");
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing, and it is not logged; entries already put into mSettings
            // stay there.
            e.fillInStackTrace();
        }
    }
}
