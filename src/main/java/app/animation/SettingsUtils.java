/*
 * Reads and writes the animation and light-effect preferences kept in the platform's system-wide
 * settings tables, and derives a few values from them. Most keys are plain Settings.System entries
 * with a default supplied at read time. The "virtual_light_" keys go through getVirtualLightObject
 * and putVirtualLightObject, which choose a storage type from the Java type of the default or
 * value. A semicolon-separated package list lives in Settings.Secure and is mirrored in a static
 * string that its add, remove and read methods share. updateEnableState combines many of these
 * switches into one master flag, and setForceDisplayStateOn keeps its own static state for a
 * reflective display call.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.FtBuild;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AppInfo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@SuppressLint("SecDev_Storage_06")
public class SettingsUtils {
    private static final String TAG = "SettingsUtils";
    /**
     * Reflected handle cached after the first successful lookup in setForceDisplayStateOn, so
     * later calls skip getDeclaredMethod.
     */
    private static Method sForceDisplayMethod = null;
    /**
     * Last display state requested through setForceDisplayStateOn. It starts false, so a first
     * call with on == false is ignored because it matches this value.
     */
    private static boolean sLastState = false;
    /**
     * Static copy of the Secure turn-off list. updateTurnOffApps and removeTurnOffApp overwrite
     * it, and getTurnOffAppList returns it when the Secure entry is absent.
     */
    private static String turnOffList = "";

    /**
     * Returns -1 when the key is unset. updateEnableState treats any value other than -1 as an
     * active gesture feature.
     */
    public static int getGestureStyle(Context context) {
        int i = Settings.System.getInt(context.getContentResolver(), "global_animation_gesture_style", -1);
        return i;
    }

    public static void setGestureStyle(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_gesture_style", i);
    }

    /**
     * Resolves the colour-fade style. -2 stands for "never stored", and only that case triggers
     * the device-based default below.
     */
    public static int getFadeStyle(Context context) {
        String m = VivoUtils.getDeviceModel();
        boolean z = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext()).getBoolean("isOldOsVersion", false);
        // The configured default is read on every call, but it only matters when nothing is stored
        // yet.
        int fadeDefaultStyle = animation.AnimationConstants.config.getSettingFade().getFadeDefaultStyle();
        int i = Settings.System.getInt(context.getContentResolver(), "global_animation_color_fade_style", -2);
        // With no stored value, a configured default of -1 returns -1 right away and writes
        // nothing, so the check runs again on the next call.
        if (i == -2) {
            if (fadeDefaultStyle == -1) {
                return -1;
            }
            // The model test is a lexicographic String.compareTo against "PD2155". For example,
            // "PD2200" compares greater and passes, while "PD2100" compares smaller and gets -1.
            // An older ROM version, a model without the prefix, or the isOldOsVersion preference
            // also gives -1, and that -1 is not stored.
            if (FtBuild.getRomVersion() < 13.0f || !m.startsWith("PD") || m.compareTo("PD2155") < 0 || z) {
                i = -1;
            } else {
                // Only this branch saves the derived default, so later calls read 4000 back and
                // skip the device checks.
                i = 4000;
                setColorFadeStyle(context, 4000);
            }
        }
        GbaLog.debug(TAG, fadeDefaultStyle + "   " + i);
        return i;
    }

    public static void setColorFadeStyle(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_color_fade_style", i);
    }

    /**
     * A stored -1 and an absent key both fall back to 50, so -1 can't be kept as a real value.
     */
    public static int getGestureParticlesStart(Context context) {
        int i = Settings.System.getInt(context.getContentResolver(), "gesture_particles_value_start", -1);
        return i == -1 ? 50 : i;
    }

    public static void setGestureParticlesStart(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "gesture_particles_value_start", i);
    }

    /**
     * Same pattern as the start value, but the fallback is 25. The square and heart getters below
     * use 25 as well.
     */
    public static int getGestureParticlesDot(Context context) {
        int i = Settings.System.getInt(context.getContentResolver(), "gesture_particles_value_dot", -1);
        return i == -1 ? 25 : i;
    }

    public static void setGestureParticlesDot(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "gesture_particles_value_dot", i);
    }

    public static int getGestureParticlesSquare(Context context) {
        int i = Settings.System.getInt(context.getContentResolver(), "gesture_particles_value_square", -1);
        return i == -1 ? 25 : i;
    }

    public static void setGestureParticlesSquare(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "gesture_particles_value_square", i);
    }

    public static int getGestureParticlesHeart(Context context) {
        int i = Settings.System.getInt(context.getContentResolver(), "gesture_particles_value_heart", -1);
        return i == -1 ? 25 : i;
    }

    public static void setGestureParticlesHeart(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "gesture_particles_value_heart", i);
    }

    /**
     * Unset counts as off. The screen-on switch below behaves the same way.
     */
    public static boolean isLightEffectScreenOff(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_screenoff_switch", 0) == 1;
    }

    public static void setLightEffectScreenOff(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_screenoff_switch", i);
    }

    public static boolean isLightEffectScreenOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_screenon_switch", 0) == 1;
    }

    public static void setLightEffectScreenOn(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_screenon_switch", i);
    }

    /**
     * Unlike the screen switches, this one counts as on when the key is unset.
     */
    public static boolean isLightEffectTimeEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_time_switch", 1) == 1;
    }

    public static void setLightTimeSwitch(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_time_switch", i);
    }

    /**
     * An absent or empty value is replaced by "00:00" and written back, so the setting exists
     * after the first read.
     */
    public static String getLightEffectTimeEnd(Context context) {
        String string = Settings.System.getString(context.getContentResolver(), "global_animation_le_time_end");
        GbaLog.debug(TAG, "getLightEffectTimeEnd = " + string);
        if (TextUtils.isEmpty(string)) {
            Settings.System.putString(context.getContentResolver(), "global_animation_le_time_end", "00:00");
            return "00:00";
        }
        return string;
    }

    public static void setTimeEnd(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_time_end", str);
    }

    /**
     * Same write-back rule as the end time, with "06:00" as the fallback start.
     */
    public static String getLightEffectTimeStart(Context context) {
        String string = Settings.System.getString(context.getContentResolver(), "global_animation_le_time_start");
        GbaLog.debug(TAG, "getLightEffectTimeStart = " + string);
        if (TextUtils.isEmpty(string)) {
            Settings.System.putString(context.getContentResolver(), "global_animation_le_time_start", "06:00");
            return "06:00";
        }
        return string;
    }

    public static void setTimeStart(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_time_start", str);
    }

    /**
     * Reads through the application context instead of a caller's context. Any value other than
     * exactly 1, including the unset default of -2, gives false.
     */
    public static boolean isNightModeUsed() {
        return 1 == Settings.System.getInt(GlobalAnimationApplication.getAppContext().getContentResolver(), "vivo_nightmode_used", -2);
    }

    public static boolean isRom115Debug() {
        return Settings.System.getInt(GlobalAnimationApplication.getAppContext().getContentResolver(), "global_animation_rom11_5_debug", 0) == 1;
    }

    /**
     * The list is a string of package names, each followed by ';', e.g. "a.b;c.d;". str is added
     * only if it is in FunctionConfig.getNotificationPackages() and not already contained, and the
     * result is also kept in turnOffList.
     */
    public static void updateTurnOffApps(Context context, String str) {
        // Reloads the list first, so the static copy reflects the Secure value whenever it is
        // present.
        turnOffList = getTurnOffAppList(GlobalAnimationApplication.getAppContext());
        if (!TextUtils.isEmpty(turnOffList)) {
            // Removes every occurrence of the literal text "null" before the membership test and
            // before the list is written back.
            turnOffList = turnOffList.replaceAll("null", "");
        }
        // Java precedence groups this as (non-empty && already listed) || not a notification
        // package. Prefixing ";" lets the first entry match too: in "a.b;c.d;", the check looks
        // for ";a.b;" inside ";a.b;c.d;".
        if (!TextUtils.isEmpty(turnOffList) && (";" + turnOffList).contains(";" + str + ";") || !FunctionConfig.getNotificationPackages().contains(str)) {
            return;
        }
        // The new entry goes at the end followed by the separator. Starting from "a.b;", adding
        // "c.d" gives "a.b;c.d;".
        turnOffList = turnOffList + str + ";";
        Settings.Secure.putString(context.getContentResolver(), "global_animation_turn_off_list", turnOffList);
    }

    /**
     * The raw list is iterated as Strings, so a non-String element throws ClassCastException. Each
     * name goes through the full updateTurnOffApps check and re-reads the stored list, so names
     * accumulate one at a time.
     */
    public static void updateTurnOffAppList(Context context, ArrayList list) {
        for (String str : (ArrayList<String>) list) {
            updateTurnOffApps(context, str);
        }
    }

    /**
     * Reads Settings.Secure directly, without the static fallback that getTurnOffAppList uses, and
     * replaces the static copy with that result, which may be null.
     */
    public static void removeTurnOffApp(Context context, String str) {
        turnOffList = Settings.Secure.getString(context.getContentResolver(), "global_animation_turn_off_list");
        // contains is a plain substring test, but the replace below only removes an entry bounded
        // by separators. When the name appears only inside a longer entry, the list is written
        // back unchanged.
        if (!TextUtils.isEmpty(turnOffList) && turnOffList.contains(str)) {
            // Worked case: removing "a.b" from "a.b;c.d;" turns ";a.b;c.d;" into ";c.d;", and
            // substring(1) drops the added ";" to leave "c.d;".
            turnOffList = (";" + turnOffList).replace(";" + str + ";", ";").substring(1);
            Settings.Secure.putString(context.getContentResolver(), "global_animation_turn_off_list", turnOffList);
        }
    }

    /**
     * A missing Secure entry falls back to the in-memory list, which is "" until one of the update
     * or remove methods has run.
     */
    public static String getTurnOffAppList(Context context) {
        String string = Settings.Secure.getString(context.getContentResolver(), "global_animation_turn_off_list");
        GbaLog.debug(TAG, "getTurnOffAppList str: " + string);
        return string == null ? turnOffList : string;
    }

    public static boolean isFeatureDebug(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_feature_debug", 0) == 1;
    }

    public static boolean isGameMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "is_game_mode", 0) == 1;
    }

    /**
     * The 3000 fallback is the same value updateEnableState uses, so an unset USB style counts as
     * an enabled feature there.
     */
    public static int getUsbStyle(Context context) {
        int i = Settings.System.getInt(context.getContentResolver(), "global_animation_usb_style", 3000);
        return i;
    }

    public static void setUsbStyle(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_usb_style", i);
    }

    /**
     * Works out whether any animation feature is active, stores the result in
     * "global_animation_switch_all" and returns it (1 enabled, 0 disabled).
     */
    public static int updateEnableState(Context context) {
        // Reads the same keys and defaults as getUsbStyle and getGestureStyle, but inline.
        int usbStyle = Settings.System.getInt(context.getContentResolver(), "global_animation_usb_style", 3000);
        int musicEnabled = 0;
        // isEnable starts at 1 and is replaced by the accumulated enabled value unless the music
        // check below finds a match.
        int isEnable = 1;
        // Any USB style except -1, including the unset default, starts the result as enabled.
        int enabled = usbStyle != -1 ? 1 : 0;
        if (Settings.System.getInt(context.getContentResolver(), "global_animation_gesture_style", -1) != -1) {
            enabled = 1;
        }
        GbaLog.debug(TAG, "FunctionConfig.notificationWhiteList\uff1a" + FunctionConfig.notificationWhiteList);
        // Style 1 covers the light-effect switches. A screen-off light counts only with
        // notification lighting and a notification whitelist. A screen-on light counts with either
        // of those or the incoming-call switch.
        if (GlobalAnimationApplication.animationStyle == 1) {
            if (isLightEffectScreenOff(context) && isNotificationLightEnabled(context) && FunctionConfig.hasNotificationWhitelist(GlobalAnimationApplication.getAppContext())) {
                enabled = 1;
            }
            if (isLightEffectScreenOn(context)) {
                if (isNotificationLightEnabled(context) && FunctionConfig.hasNotificationWhitelist(GlobalAnimationApplication.getAppContext())) {
                    enabled = 1;
                }
                if (isIncomingCallEnabled(context)) {
                    enabled = 1;
                }
            }
        }
        // Style 2 covers the virtual-light switches. For any other style only the USB and gesture
        // checks above apply, through the final else.
        if (GlobalAnimationApplication.animationStyle == 2) {
            if (isVirtualNotificationSwitch(context)) {
                Context appContext = GlobalAnimationApplication.getAppContext();
                // Package data is refreshed before notificationWhiteList is read, so the check
                // uses the current whitelist.
                FunctionConfig.loadNotificationPackages();
                ArrayList<AppInfo> appList = VivoUtils.getInstalledApps(appContext);
                int notificationEnabled;
                // A null whitelist leaves the notification part disabled without looking at
                // installed apps.
                if (FunctionConfig.notificationWhiteList != null) {
                    int matched = 0;
                    for (AppInfo appInfo : appList) {
                        String whiteList = FunctionConfig.notificationWhiteList;
                        // A substring test on the whitelist text. An installed package counts when
                        // its name appears anywhere in that string.
                        if (whiteList != null && whiteList.contains(appInfo.getPackageName())) {
                            matched++;
                        }
                    }
                    // One matching installed app is enough. The clear only empties this local list
                    // and affects nothing outside the method.
                    if (matched > 0) {
                        notificationEnabled = 1;
                    } else {
                        // Clearing here has no effect on the result, because the list isn't read
                        // again.
                        appList.clear();
                        notificationEnabled = 0;
                    }
                } else {
                    notificationEnabled = 0;
                }
                if (notificationEnabled != 0) {
                    enabled = 1;
                }
            }
            // The incoming switch makes the result enabled on its own, with no app check.
            if (isIncomingSwitch(context)) {
                enabled = 1;
            }
            // Music counts only for installed apps that are in FunctionConfig.getMusicPackages()
            // and also in the stored music whitelist. The fetched whitelist is cached in
            // FunctionConfig.animationWhiteList as a side effect.
            if (isMusicSwitch(context)) {
                Context appContext2 = GlobalAnimationApplication.getAppContext();
                FunctionConfig.animationWhiteList = getSyriToPackageWhiteList(appContext2);
                ArrayList<AppInfo> appList2 = VivoUtils.getInstalledApps(appContext2);
                ArrayList<AppInfo> musicApps = new ArrayList<>();
                for (int i3 = 0; i3 < appList2.size(); i3++) {
                    AppInfo appInfo = appList2.get(i3);
                    if (FunctionConfig.getMusicPackages().contains(appInfo.getPackageName())) {
                        musicApps.add(appInfo);
                    }
                }
                // A null whitelist skips counting, so musicEnabled stays 0 and the result falls
                // back to the other features.
                if (FunctionConfig.animationWhiteList != null) {
                    int matched = 0;
                    for (AppInfo appInfo : musicApps) {
                        // Same substring match as the notification check, applied only to
                        // installed apps that are also in the music package list.
                        if (!TextUtils.isEmpty(FunctionConfig.animationWhiteList) && FunctionConfig.animationWhiteList.contains(appInfo.getPackageName())) {
                            matched++;
                        }
                    }
                    if (matched > 0) {
                        musicEnabled = 1;
                    } else {
                        appList2.clear();
                        musicApps.clear();
                    }
                }
                // A music match keeps isEnable at 1 whatever the other switches say. Example:
                // style 2, USB -1, gesture -1 and only music on with one installed whitelisted
                // player gives 1.
                if (musicEnabled == 0) {
                    isEnable = enabled;
                }
            } else {
                isEnable = enabled;
            }
        } else {
            isEnable = enabled;
        }
        GbaLog.debug(TAG, "isEnable=" + isEnable);
        // The result is always written back, even when it equals the stored value.
        Settings.System.putInt(context.getContentResolver(), "global_animation_switch_all", isEnable);
        return isEnable;
    }

    /**
     * Stores the master flag and, on a change from off to on, also starts the background service.
     */
    public static void setSwitchAll(Context context, int i) {
        GbaLog.debug(TAG, "isEnable=" + i);
        int i2 = Settings.System.getInt(context.getContentResolver(), "global_animation_switch_all", 0);
        GbaLog.debug(TAG, "state=" + i2);
        // The service is started only when the stored state isn't 1 and the new value is 1.
        // Otherwise, for example 1 to 1, 1 to 0 or 0 to 0, the value is just stored.
        if ((i2 == 1 ? 1 : 0) != 0 || i != 1) {
            Settings.System.putInt(context.getContentResolver(), "global_animation_switch_all", i);
        } else {
            // The service is started before the flag is written, so the new state is stored after
            // the start request has been issued.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.globalanimation", "com.vivo.globalanimation.GlobalAnimationService"));
            context.startService(intent);
            Settings.System.putInt(context.getContentResolver(), "global_animation_switch_all", i);
        }
    }

    public static boolean isNotificationLightEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_notification_switch", 1) == 1;
    }

    public static void setLightNotificationSwitch(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_notification_switch", i);
    }

    /**
     * Reads the "virtual_light_" key that setNotificationAllAppsSwitch and
     * setNotificationAllAppsSwitchOff write, with false when unset. It is a separate entry from
     * the one setLightNotificationAllAppSwitch writes.
     */
    public static boolean isNotificationAllAppsSwitch(Context context) {
        return ((Boolean) getVirtualLightObject(context, "notification_all_apps_switch", Boolean.FALSE)).booleanValue();
    }

    public static void setLightNotificationAllAppSwitch(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_notification_all_app_switch", i);
    }

    /**
     * Returns "" instead of null when the key is absent. The colour-string getters below can still
     * return null.
     */
    public static String getNotificationPackageWhiteList(Context context) {
        String string = Settings.System.getString(context.getContentResolver(), "global_animation_le_notification_package_white_list");
        return string == null ? "" : string;
    }

    public static void setNotificationPackageWhiteList(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_notification_package_white_list", str);
    }

    /**
     * The notification and incoming-call getters below return fixed fallbacks when their keys are
     * unset, and nothing is written back.
     */
    public static int getNotificationStyle(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_notification_style", 2002);
    }

    public static void setNotificationStyle(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_notification_style", i);
    }

    public static int getNotificationColor(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_notification_color", 108);
    }

    public static void setNotificationColor(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_notification_color", i);
    }

    public static String getCustomNotificationMultiColor(Context context) {
        return Settings.System.getString(context.getContentResolver(), "global_animation_le_custom_notification_multi_color");
    }

    public static void setCustomNotificationMultiColor(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_custom_notification_multi_color", str);
    }

    public static String getCustomNotificationSingleColor(Context context) {
        return Settings.System.getString(context.getContentResolver(), "global_animation_le_custom_notification_single_color");
    }

    public static void setCustomNotificationSingleColor(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_custom_notification_single_color", str);
    }

    public static String getNotificationApplyColor(Context context) {
        return Settings.System.getString(context.getContentResolver(), "global_animation_le_notification_apply_color");
    }

    public static void setNotificationApplyColor(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_notification_apply_color", str);
    }

    public static int getNotificationAlpha(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_notification_alpha", 100);
    }

    public static void setNotificationAlpha(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_notification_alpha", i);
    }

    public static int getNotificationWidth(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_notification_width", 24);
    }

    public static void setNotificationWidth(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_notification_width", i);
    }

    public static int getNotificationDuration(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_notification_duration", 2000);
    }

    public static void setNotificationDuration(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_notification_duration", i);
    }

    public static int getIncomingCallAlpha(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_incoming_call_alpha", 100);
    }

    public static void setIncomingCallAlpha(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_incoming_call_alpha", i);
    }

    public static int getIncomingCallDuration(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_incoming_call_duration", 2000);
    }

    public static void setIncomingCallDuration(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_incoming_call_duration", i);
    }

    public static int getIncomingCallWidth(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_incoming_call_width", 24);
    }

    public static void setIncomingCallWidth(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_incoming_call_width", i);
    }

    public static int getIncomingCallColor(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_incoming_call_color", 108);
    }

    public static void setIncomingCallColor(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_incoming_call_color", i);
    }

    public static String getCustomCallMultiColor(Context context) {
        return Settings.System.getString(context.getContentResolver(), "global_animation_le_custom_call_multi_color");
    }

    public static void setCustomCallMultiColor(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_custom_call_multi_color", str);
    }

    public static String getCustomCallSingleColor(Context context) {
        return Settings.System.getString(context.getContentResolver(), "global_animation_le_custom_call_single_color");
    }

    public static void setCustomCallSingleColor(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_custom_call_single_color", str);
    }

    public static String getIncomingCallApplyColor(Context context) {
        return Settings.System.getString(context.getContentResolver(), "global_animation_le_incoming_call_apply_color");
    }

    public static void setIncomingCallApplyColor(Context context, String str) {
        Settings.System.putString(context.getContentResolver(), "global_animation_le_incoming_call_apply_color", str);
    }

    public static int getIncomingCallStyle(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_incoming_call_style", 2002);
    }

    public static void setIncomingCallStyle(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_incoming_call_style", i);
    }

    public static boolean isIncomingCallEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "global_animation_le_incoming_call_switch", 1) == 1;
    }

    public static void setIncomingCallSwitch(Context context, int i) {
        Settings.System.putInt(context.getContentResolver(), "global_animation_le_incoming_call_switch", i);
    }

    /**
     * Defaults to true when unset, unlike the other virtual-light switches, which default to
     * false.
     */
    public static boolean isMusicAllAppsSwitch(Context context) {
        return ((Boolean) getVirtualLightObject(context, "music_all_apps_switch", Boolean.TRUE)).booleanValue();
    }

    public static void setMusicAllAppsSwitch(Context context, boolean z) {
        putVirtualLightObject(context, "music_all_apps_switch", Boolean.valueOf(z));
    }

    public static void setMusicAllAppsSwitchOn(Context context) {
        putVirtualLightObject(context, "music_all_apps_switch", Boolean.TRUE);
    }

    public static void setMusicDialogShowed(Context context) {
        putVirtualLightObject(context, "music_dialog_has_showed", Boolean.TRUE);
    }

    public static boolean isTimeSwitch(Context context) {
        return ((Boolean) getVirtualLightObject(context, "time_switch", Boolean.FALSE)).booleanValue();
    }

    public static void setTimeSwitch(Context context, boolean z) {
        putVirtualLightObject(context, "time_switch", Boolean.valueOf(z));
    }

    public static void setTimeSwitchOff(Context context) {
        putVirtualLightObject(context, "time_switch", Boolean.FALSE);
    }

    /**
     * Kept under "virtual_light_start_time", separate from the light-effect start time. This
     * getter only returns the default and does not write it back.
     */
    public static String getStartTime(Context context) {
        return (String) getVirtualLightObject(context, "start_time", "06:00");
    }

    public static void setStartTime(Context context, String str) {
        putVirtualLightObject(context, "start_time", str);
    }

    public static void setStartTimeDefault(Context context) {
        putVirtualLightObject(context, "start_time", "06:00");
    }

    public static String getEndTime(Context context) {
        return (String) getVirtualLightObject(context, "end_time", "00:00");
    }

    public static void setEndTime(Context context, String str) {
        putVirtualLightObject(context, "end_time", str);
    }

    public static void setEndTimeDefault(Context context) {
        putVirtualLightObject(context, "end_time", "00:00");
    }

    /**
     * updateEnableState reads this list and caches it in FunctionConfig.animationWhiteList.
     */
    public static String getSyriToPackageWhiteList(Context context) {
        return (String) getVirtualLightObject(context, "music_scene_package_white_list", "");
    }

    public static void setSyriToPackageWhiteList(Context context, String str) {
        // Removes every literal "null" substring before storing. A null argument throws
        // NullPointerException at the replaceAll call.
        putVirtualLightObject(context, "music_scene_package_white_list", str.replaceAll("null", ""));
    }

    public static String getSyriToProcessWhiteList(Context context) {
        return (String) getVirtualLightObject(context, "music_scene_process_white_list", "");
    }

    public static void setSyriToProcessWhiteList(Context context, String str) {
        putVirtualLightObject(context, "music_scene_process_white_list", str.replaceAll("null", ""));
    }

    public static String getNotificationSceneWhiteList(Context context) {
        return (String) getVirtualLightObject(context, "notification_scene_package_white_list", "");
    }

    public static void setNotificationSceneWhiteList(Context context, String str) {
        putVirtualLightObject(context, "notification_scene_package_white_list", str);
    }

    public static int getMusicAnimation(Context context) {
        return ((Integer) getVirtualLightObject(context, "music_animation", 1001)).intValue();
    }

    public static void setMusicAnimation(Context context, int i) {
        putVirtualLightObject(context, "music_animation", Integer.valueOf(i));
    }

    public static void setMusicAnimationDefault(Context context) {
        putVirtualLightObject(context, "music_animation", Integer.valueOf(1001));
    }

    public static boolean isMusicSwitch(Context context) {
        return ((Boolean) getVirtualLightObject(context, "music_switch", Boolean.FALSE)).booleanValue();
    }

    public static void setMusicSwitch(Context context, boolean z) {
        putVirtualLightObject(context, "music_switch", Boolean.valueOf(z));
    }

    public static void setMusicSwitchOff(Context context) {
        putVirtualLightObject(context, "music_switch", Boolean.FALSE);
    }

    /**
     * Checks whether a "virtual_light_" setting exists; type 0 is a string value, 1 and 2 are int values.
     */
    public static boolean hasVirtualLightValue(Context context, String str, int i) {
        // All virtual-light keys share this prefix, matching getVirtualLightObject and
        // putVirtualLightObject.
        String str2 = "virtual_light_" + str;
        ContentResolver contentResolver = context.getContentResolver();
        // For int types a stored -1 can't be told apart from an absent key, so it counts as no
        // value. Any type other than 0, 1 or 2 gives false.
        return i != 0 ? (i == 1 || i == 2) ? Settings.System.getInt(contentResolver, str2, -1) != -1 : false : Settings.System.getString(contentResolver, str2) != null;
    }

    public static void setVirtualLightValue(Context context, String str, String str2) {
        putVirtualLightObject(context, str, str2);
    }

    public static String getVirtualLightValue(Context context, String str, String str2) {
        return (String) getVirtualLightObject(context, str, str2);
    }

    /**
     * The runtime type of the default picks both the Settings accessor and the return type, so
     * callers must pass a default of the type they cast to. For example, an Integer default reads
     * with getInt and returns an Integer.
     */
    private static Object getVirtualLightObject(Context context, String str, Object obj) {
        String str2 = "virtual_light_" + str;
        ContentResolver contentResolver = context.getContentResolver();
        if (obj instanceof String) {
            String string = Settings.System.getString(contentResolver, str2);
            // Only the String branch can tell an absent key apart. Here a null stored value falls
            // back to the default.
            return string != null ? string : obj;
        } else if (obj instanceof Integer) {
            return Integer.valueOf(Settings.System.getInt(contentResolver, str2, ((Integer) obj).intValue()));
        } else {
            if (obj instanceof Float) {
                return Float.valueOf(Settings.System.getFloat(contentResolver, str2, ((Float) obj).floatValue()));
            }
            if (obj instanceof Long) {
                return Long.valueOf(Settings.System.getLong(contentResolver, str2, ((Long) obj).longValue()));
            }
            if (obj instanceof Boolean) {
                // Booleans are stored as ints, and only exactly 1 reads as true. A stored 2 gives
                // false even when the default is true.
                return Boolean.valueOf((((Boolean) obj).booleanValue() ? Settings.System.getInt(contentResolver, str2, 1) : Settings.System.getInt(contentResolver, str2, 0)) == 1);
            } else if (obj instanceof Set) {
                String string2 = Settings.System.getString(contentResolver, str2);
                if (string2 == null) {
                    return obj;
                }
                // The stored text is trimmed as a whole and split on commas. "a, b" becomes {"a",
                // " b"}, because the space after each comma is kept.
                return new HashSet(Arrays.asList(string2.trim().split(",")));
            } else {
                // A default of any other type gives null, so a caller that unboxes the result
                // would throw NullPointerException.
                return null;
            }
        }
    }

    /**
     * Counterpart of getVirtualLightObject. The same type dispatch decides the storage format
     * under the prefixed key.
     */
    private static void putVirtualLightObject(Context context, String str, Object obj) {
        String str2 = "virtual_light_" + str;
        ContentResolver contentResolver = context.getContentResolver();
        if (obj instanceof String) {
            Settings.System.putString(contentResolver, str2, (String) obj);
        } else if (obj instanceof Integer) {
            Settings.System.putInt(contentResolver, str2, ((Integer) obj).intValue());
        } else if (obj instanceof Float) {
            Settings.System.putFloat(contentResolver, str2, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            Settings.System.putLong(contentResolver, str2, ((Long) obj).longValue());
        } else if (obj instanceof Boolean) {
            // true becomes 1 and false becomes 0, which is the int form getVirtualLightObject
            // reads back.
            if (((Boolean) obj).booleanValue()) {
                Settings.System.putInt(contentResolver, str2, 1);
            } else {
                Settings.System.putInt(contentResolver, str2, 0);
            }
        } else if (obj instanceof Set) {
            // Sets are joined with "," and no spaces, which splits cleanly in the reader.
            // Iteration order follows the Set's own order.
            Settings.System.putString(contentResolver, str2, String.join(",", (Set) obj));
        } else {
            // Any other type is stored as its toString text. A null value reaches this branch and
            // throws NullPointerException.
            Settings.System.putString(contentResolver, str2, obj.toString());
        }
    }

    public static int getNotificationAnimation(Context context) {
        return ((Integer) getVirtualLightObject(context, "notification_animation", 3001)).intValue();
    }

    public static void setNotificationAnimation(Context context, int i) {
        putVirtualLightObject(context, "notification_animation", Integer.valueOf(i));
    }

    public static void setNotificationAnimationDefault(Context context) {
        putVirtualLightObject(context, "notification_animation", Integer.valueOf(3001));
    }

    /**
     * The fallback depends on the smartAod flag when the value is read: 30000 when it is set,
     * 60000 otherwise.
     */
    public static int getMusicShowDuration(Context context) {
        return ((Integer) getVirtualLightObject(context, "music_show_duration", Integer.valueOf(VivoUtils.smartAod ? 30000 : 60000))).intValue();
    }

    /**
     * Same key as getMusicShowDuration, but the caller supplies the fallback.
     */
    public static int getMusicShowDurationOr(Context context, int i) {
        return ((Integer) getVirtualLightObject(context, "music_show_duration", Integer.valueOf(i))).intValue();
    }

    public static void setMusicShowDuration(Context context, int i) {
        putVirtualLightObject(context, "music_show_duration", Integer.valueOf(i));
    }

    /**
     * Stores the smartAod-dependent value that getMusicShowDuration would otherwise return as its
     * fallback.
     */
    public static void setMusicShowDurationDefault(Context context) {
        putVirtualLightObject(context, "music_show_duration", Integer.valueOf(VivoUtils.smartAod ? 30000 : 60000));
    }

    public static int getIncomingAnimation(Context context) {
        return ((Integer) getVirtualLightObject(context, "incoming_animation", 2001)).intValue();
    }

    public static void setIncomingAnimation(Context context, int i) {
        putVirtualLightObject(context, "incoming_animation", Integer.valueOf(i));
    }

    public static void setIncomingAnimationDefault(Context context) {
        putVirtualLightObject(context, "incoming_animation", Integer.valueOf(2001));
    }

    /**
     * A boolean literal default is autoboxed to Boolean, so it takes the int-stored boolean path
     * with false when unset.
     */
    public static boolean isIncomingSwitch(Context context) {
        boolean featureFlag = VivoUtils.smartAod;
        return ((Boolean) getVirtualLightObject(context, "incoming_switch", false)).booleanValue();
    }

    public static void setIncomingSwitch(Context context, boolean z) {
        putVirtualLightObject(context, "incoming_switch", Boolean.valueOf(z));
    }

    public static void setIncomingSwitchOff(Context context) {
        boolean featureFlag = VivoUtils.smartAod;
        putVirtualLightObject(context, "incoming_switch", false);
    }

    public static boolean isNotificationSwitch(Context context) {
        boolean featureFlag = VivoUtils.smartAod;
        return ((Boolean) getVirtualLightObject(context, "notification_switch", false)).booleanValue();
    }

    public static void setNotificationSwitch(Context context, boolean z) {
        putVirtualLightObject(context, "notification_switch", Boolean.valueOf(z));
    }

    public static void setNotificationAllAppsSwitch(Context context, boolean z) {
        putVirtualLightObject(context, "notification_all_apps_switch", Boolean.valueOf(z));
    }

    public static void setNotificationAllAppsSwitchOff(Context context) {
        putVirtualLightObject(context, "notification_all_apps_switch", Boolean.FALSE);
    }

    public static boolean isVirtualNotificationSwitch(Context context) {
        boolean featureFlag = VivoUtils.smartAod;
        return ((Boolean) getVirtualLightObject(context, "virtual_notification_switch", false)).booleanValue();
    }

    public static void setVirtualNotificationSwitch(Context context, boolean z) {
        putVirtualLightObject(context, "virtual_notification_switch", Boolean.valueOf(z));
    }

    public static void setVirtualNotificationSwitchDefault(Context context) {
        boolean featureFlag = VivoUtils.smartAod;
        putVirtualLightObject(context, "virtual_notification_switch", false);
    }

    /**
     * Follows the device's 12/24-hour preference and logs the result on each call.
     */
    public static boolean is24HourFormat(Context context) {
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(context);
        GbaLog.debug("DateUtils", "is24HourFormat: " + is24HourFormat);
        return is24HourFormat;
    }

    /**
     * Turns an "HH:mm" string into display text for today's date at that time, in the first
     * configured locale.
     */
    public static String formatTime(Context context, String str) {
        String str2;
        // Input the parser rejects yields {0, 0}, so it is formatted as midnight.
        int[] parseTimeArray = parseTimeArray(str);
        Calendar calendar = Calendar.getInstance();
        // Calendar fields HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND are set, so only the parsed
        // hour and minute affect the output.
        calendar.set(11, parseTimeArray[0]);
        calendar.set(12, parseTimeArray[1]);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Locale locale = GlobalAnimationApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        // In 24-hour mode the pattern is fixed, so "18:30" comes out as "18:30" in any locale.
        if (is24HourFormat(context)) {
            str2 = new SimpleDateFormat("HH:mm", locale).format(calendar.getTime());
        } else if (Build.VERSION.SDK_INT >= 33) {
            str2 = DateFormat.getTimeInstance(3, locale).format(calendar.getTime());
        } else {
            str2 = android.icu.text.DateFormat.getTimeInstance(3, locale).format(calendar.getTime());
        }
        GbaLog.debug("DateUtils", "timeString2=" + str2);
        return str2;
    }

    /**
     * Returns {hour, minute}, with zeros for any part that couldn't be read.
     */
    public static int[] parseTimeArray(String str) {
        int[] iArr = new int[2];
        // Only a 5-character string with exactly one colon is parsed. "7:30" has length 4 and
        // gives {0, 0}.
        if (str != null && str.length() == 5) {
            String[] split = str.split(":");
            if (split.length == 2) {
                // Parsing runs in order, so "12:xx" keeps 12 and leaves the minute at 0 after the
                // logged error.
                try {
                    iArr[0] = Integer.parseInt(split[0]);
                    iArr[1] = Integer.parseInt(split[1]);
                } catch (Exception e) {
                    GbaLog.errorDetailed("DateUtils", "parseInt times error!", e);
                }
            }
        }
        return iArr;
    }

    /**
     * Forces the display state on or off through the hidden DisplayManager method and,
     * when turning on, writes a backlight level to the panel node.
     */
    public static void setForceDisplayStateOn(DisplayManager displayManager, boolean z, String str) {
        // Skips the call unless smartAod is set, the manager is present and the requested state
        // differs from the last one, so repeated identical requests are dropped.
        if (VivoUtils.smartAod && displayManager != null && sLastState != z) {
            GbaLog.debug("ReflectionUtils", "setForceDisplayStateOn, sLastState = " + sLastState + ", on = " + z + ", reason = " + str);
            // The state is recorded before the reflective call, so a failed invoke still blocks a
            // retry with the same value.
            sLastState = z;
            try {
                // getDeclaredMethod throws NoSuchMethodException when the method is missing. The
                // catch below handles that, and the cache stays null, so the lookup is retried on
                // a later call.
                if (sForceDisplayMethod == null) {
                    Method declaredMethod = displayManager.getClass().getDeclaredMethod("setForceDisplayStateOn", Integer.TYPE, Boolean.TYPE, String.class);
                    sForceDisplayMethod = declaredMethod;
                    if (declaredMethod == null) {
                        return;
                    }
                }
                // Passes 0 as the int argument and a fixed "VirtualLight" reason. The caller's
                // reason string is only logged.
                sForceDisplayMethod.invoke(displayManager, 0, Boolean.valueOf(z), "VirtualLight");
                GbaLog.debug("ReflectionUtils", "setForceDisplayStateOn: invoke method");
            } catch (Exception e) {
                GbaLog.errorDetailed("ReflectionUtils", "setForceDisplayStateOn error", e);
            }
            // The backlight write runs whenever on is true, even if the reflective call above
            // failed.
            if (z) {
                BufferedWriter bufferedWriter = null;
                try {
                    // Writes the text "300" to the sysfs node. Failures are logged and not
                    // rethrown.
                    bufferedWriter = new BufferedWriter(new FileWriter("/sys/lcm/bl_level"));
                    bufferedWriter.write("300");
                    bufferedWriter.flush();
                    GbaLog.debug("ReflectionUtils", "write(/sys/lcm/bl_level,300)");
                } catch (IOException e3) {
                    GbaLog.errorDetailed("ReflectionUtils", "write failed: ", e3);
                } finally {
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e4) {
                            GbaLog.errorDetailed("ReflectionUtils", "write close failed: ", e4);
                        }
                    }
                }
            }
        }
    }
}
