/*
 * Static helpers for the light effect feature. They keep a private preferences file that backs up
 * gesture style, virtual light switches, crash counters, the current date and version codes, and
 * they restore those values through SettingsUtils. They also format and parse HH:mm times and
 * decide whether an incoming call or notification may play a light effect. That decision in
 * isAllowLightEffectAnimation combines system switches, the fold state held in
 * LightEffectController, the whitelist and game-mode shield list in FunctionConfig, do-not-disturb
 * and the configured time window. Fault reports go out through FaultReport with the app version
 * attached.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.widget.LogHelper;

import app.lighteffect.LightEffectController;
import app.report.FaultReport;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ApplySharedPref, SecDev_Quality_DR_19") public class LightEffectUtils {
    /**
     * Builds and sends one fault report. The version name falls back to "1.0" when there is no
     * application context or the package lookup throws, so a report is still sent in those cases.
     */
    private static void report(String subType, String reason, int level) {
        GbaLog.info("FFPMReportUtils", "subType:" + subType + " reason:" + reason + " level:" + level);
        Context context = GlobalAnimationApplication.getAppContext();
        Uri labelCacheUri = VivoUtils.labelCacheUri;
        String versionName = "1.0";
        if(context == null) {
            GbaLog.debug("VivoUtils", "getAppVersionName : context is null");
        }
        else {
            try {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if(packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            }
            catch(Exception e) {
                GbaLog.errorDetailed("VivoUtils", "getAppVersionName error", e);
            }
        }
        FaultReport faultReport = new FaultReport(10118, versionName, level, 0);
        faultReport.setSubType(subType);
        faultReport.setReason(reason);
        faultReport.addExtra(0, "epm_needlog");
        faultReport.send();
    }

    /**
     * Counterpart of saveGestureStyle: writes back the stored style, or -1 when nothing was saved.
     */
    public static void applyGestureStyle() {
        int gestureStyle = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext()).getInt("gestureStyle", -1);
        SettingsUtils.setGestureStyle(GlobalAnimationApplication.getAppContext(), gestureStyle);
    }

    /**
     * Returns a context for another installed package, including its code, or null when it cannot
     * be created; callers must handle null.
     */
    public static Context getResContext(Context context, String packageName) {
        Context resContext = null;
        try {
            resContext = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        }
        catch(Exception e) {
            LogHelper.logError(" getResContext fail: ", e, "ResUtils");
        }
        return resContext;
    }

    /**
     * Looks up a resource id by name in the given context's own package; returns 0 for a null
     * context, a failed lookup or a name that does not exist.
     */
    public static int getResId(String name, Context context, String defType) {
        if(context == null) {
            GbaLog.info("ResUtils", " getResId null or context null" + name);
            return 0;
        }
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(name, defType, context.getPackageName());
        }
        catch(Exception e) {
            GbaLog.error("ResUtils", name + " getResId fail: " + e);
        }
        return resId;
    }

    /**
     * All preferences in this class live in the private "global_animation" file; the crash setters
     * below open the same file directly.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("global_animation", 0);
    }

    /**
     * Reads an HH:mm value through SettingsUtils, places it on today's date and formats it for the
     * first configured locale. It uses "HH:mm" when the device uses 24-hour time and the locale's
     * short time style otherwise; for example, "21:30" may show as "9:30 PM" in an English locale.
     * Unparseable values format as midnight.
     */
    public static String formatTime(Context context, String key, String defaultValue) {
        String formatted;
        int[] time = LightEffectUtils.parseTime(SettingsUtils.getVirtualLightValue(context, key, defaultValue));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time[0]);
        calendar.set(Calendar.MINUTE, time[1]);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if(LightEffectUtils.is24HourFormat(context)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", locale);
            formatted = simpleDateFormat.format(calendar.getTime());
        }
        else {
            // Both branches produce the locale's short time style; API 33 and later use java.text,
            // older levels the ICU formatter.
            if(Build.VERSION.SDK_INT >= 33) {
                DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                formatted = dateFormat.format(calendar.getTime());
            }
            else {
                android.icu.text.DateFormat icuDateFormat = android.icu.text.DateFormat.getTimeInstance(android.icu.text.DateFormat.SHORT, locale);
                formatted = icuDateFormat.format(calendar.getTime());
            }
        }
        GbaLog.debug("TimeUtil", "formatTime=" + formatted);
        return formatted;
    }

    /**
     * Splits "HH:mm" into {hour, minute}. Only five-character input with exactly one colon is
     * parsed, so "21:30" gives {21, 30}, while "9:30", null or "21-30" give {0, 0}. Values are not
     * range-checked.
     */
    public static int[] parseTime(String time) {
        int[] result = new int[2];
        if(time != null && time.length() == 5) {
            String[] parts = time.split(":");
            if(parts.length != 2) {
                return result;
            }
            try {
                result[0] = Integer.parseInt(parts[0]);
                result[1] = Integer.parseInt(parts[1]);
            }
            catch(Exception e) {
                GbaLog.errorDetailed("TimeUtil", "parseInt times error", e);
            }
        }
        return result;
    }

    /**
     * Registers the receiver and adds the exported flag on API 33 and later, reading it by
     * reflection from Context.RECEIVER_EXPORTED. Any failure is logged and swallowed, which leaves
     * the receiver unregistered.
     */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        StringBuilder builder = androidx.appcompat.app.StringBuilderUtils.newBuilder("Build.VERSION.SDK_INT:");
        int sdkInt = Build.VERSION.SDK_INT;
        GbaLog.info("AndroidTUtils", builder.append(sdkInt).toString());
        boolean needsExportFlag = sdkInt >= 33;
        try {
            if(needsExportFlag) {
                context.registerReceiver(receiver, filter, Class.forName("android.content.Context").getField("RECEIVER_EXPORTED").getInt(null));
            }
            else {
                context.registerReceiver(receiver, filter);
            }
        }
        catch(Exception e) {
            GbaLog.errorDetailed("AndroidTUtils", "Failed to register receiver", e);
        }
    }

    /**
     * Warning-level report (level 3) with a caller-chosen subtype.
     */
    public static void reportWarning(String subType, String reason) {
        LightEffectUtils.report(subType, reason, 3);
    }

    /**
     * Crash report at level 5 under a fixed subtype.
     */
    public static void reportCrash(String reason) {
        LightEffectUtils.report("10118_8", reason, 5);
    }

    /**
     * Copies the four saved virtual light switches back into system settings; any switch that was
     * never saved is restored as off.
     */
    public static void restoreVirtualLightSettings() {
        SharedPreferences preferences = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext());
        boolean timeChecked = preferences.getBoolean("VirtualLightTimeChecked", false);
        boolean musicChecked = preferences.getBoolean("VirtualLightMusicChecked", false);
        boolean incomingChecked = preferences.getBoolean("VirtualLightIncomingChecked", false);
        boolean notificationChecked = preferences.getBoolean("VirtualLightNotificationChecked", false);
        SettingsUtils.setTimeSwitch(GlobalAnimationApplication.getAppContext(), timeChecked);
        SettingsUtils.setMusicSwitch(GlobalAnimationApplication.getAppContext(), musicChecked);
        SettingsUtils.setIncomingSwitch(GlobalAnimationApplication.getAppContext(), incomingChecked);
        SettingsUtils.setVirtualNotificationSwitch(GlobalAnimationApplication.getAppContext(), notificationChecked);
    }

    /**
     * Saves the current system gesture style; apply() writes asynchronously, unlike the crash
     * setters below, which use commit().
     */
    public static void saveGestureStyle() {
        SharedPreferences preferences = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext());
        int gestureStyle = SettingsUtils.getGestureStyle(GlobalAnimationApplication.getAppContext());
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("gestureStyle", gestureStyle);
            editor.apply();
        }
    }

    /**
     * Crash bookkeeping writes use commit(), so the value is on disk before the call returns, even
     * if the process dies right after.
     */
    public static void setCrashTooMuch(Context context, boolean tooMuch) {
        context.getSharedPreferences("global_animation", 0).edit().putBoolean("crash_too_much", tooMuch).commit();
    }

    public static void setLastCrashCount(Context context, int count) {
        context.getSharedPreferences("global_animation", 0).edit().putInt("last_crash_count", count).commit();
    }

    public static void setLastCrashTime(Context context, String time) {
        context.getSharedPreferences("global_animation", 0).edit().putString("last_crash_time", time).commit();
    }

    /**
     * Stores today's date as a "yyyy-MM-dd" string in the device's default time zone and locale.
     */
    public static void saveCurrentDate() {
        SharedPreferences preferences = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext());
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            long currentTimeMillis = System.currentTimeMillis();
            editor.putString("current_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis)));
            editor.apply();
        }
    }

    public static boolean is24HourFormat(Context context) {
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        GbaLog.debug("TimeUtil", "is24HourFormat: " + is24Hour);
        return is24Hour;
    }

    /**
     * Keeps the previous and current version codes. When the stored code differs, it moves into
     * "fore_version_code" and the new one is stored: stored 5 called with 6 gives fore 5 and
     * current 6, and on first run fore becomes -1. Equal codes write nothing.
     */
    public static void updateVersionCode(int versionCode) {
        int storedVersionCode = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext()).getInt("version_code", -1);
        if(storedVersionCode != versionCode) {
            SharedPreferences preferences = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext());
            if(preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("fore_version_code", storedVersionCode);
                editor.putInt("version_code", versionCode);
                editor.apply();
            }
        }
    }

    /**
     * Decides whether a light effect may play; mode 0 is an incoming call, any other mode is a
     * notification from packageName. Each check only sets blocked instead of returning, so every
     * reason gets logged. The time window is checked last and, when outside, returns false
     * regardless.
     */
    public static boolean isAllowLightEffectAnimation(String packageName, int mode) {
        GbaLog.debug("LightEffectAnimationUtils", "isAllowLightEffectAnimation packageName = " + packageName + " , mode = " + mode);
        boolean blocked = false;
        if(mode == 0) {
            if(!SettingsUtils.isIncomingCallEnabled(GlobalAnimationApplication.getAppContext())) {
                GbaLog.info("LightEffectAnimationUtils", "Incoming call switch is closed");
                blocked = true;
            }
            // On a flip device only device states 1 and 100 allow the effect; in any other state
            // the call is blocked and LightEffectController.inCallSync is also set.
            if(VivoUtils.isDeviceFlip()) {
                int deviceState = LightEffectController.deviceState;
                if(deviceState != 1 && deviceState != 100) {
                    GbaLog.info("LightEffectAnimationUtils", "Incoming in flip small screen");
                    LightEffectController.inCallSync = true;
                    blocked = true;
                }
            }
        }
        else {
            if(!SettingsUtils.isNotificationLightEnabled(GlobalAnimationApplication.getAppContext())) {
                GbaLog.info("LightEffectAnimationUtils", "Notification switch is closed");
                blocked = true;
            }
            if(VivoUtils.isDeviceFlip()) {
                int deviceState = LightEffectController.deviceState;
                if(deviceState != 1 && deviceState != 100) {
                    GbaLog.info("LightEffectAnimationUtils", "Notification in flip small screen");
                    blocked = true;
                }
            }
            // The logged list is the previous value, since isInNotificationWhiteList below
            // refreshes this shared field.
            GbaLog.info("LightEffectAnimationUtils", "FunctionConfig.mNotificationWhiteList：" + FunctionConfig.notificationWhiteList);
            if(!LightEffectUtils.isInNotificationWhiteList(packageName)) {
                GbaLog.info("LightEffectAnimationUtils", "PackageName not in list");
                blocked = true;
            }
            if(LightEffectUtils.isGameModeShield(packageName)) {
                GbaLog.info("LightEffectAnimationUtils", "Game mode shield notifications");
                blocked = true;
            }
            // Suppresses notification effects while the light effect settings screen is on top,
            // unless the screen is off.
            if("com.vivo.globalanimation.settings.LightEffectStyleSettingsActivity".equals(VivoUtils.getTopActivityName(GlobalAnimationApplication.getAppContext())) && !LightEffectController.screenOff) {
                GbaLog.info("LightEffectAnimationUtils", "Light effect settings");
                blocked = true;
            }
            // The field names and the off value come from Settings.Global by reflection.
            // Do-not-disturb counts as on whenever the stored zen mode differs from off, and a
            // missing setting reads as off.
            boolean zenModeOn = Settings.Global.getInt(GlobalAnimationApplication.getAppContext().getContentResolver(), ((String)ReflectHelper.wrap(Settings.Global.class).getField("ZEN_MODE").get()), ((Integer)ReflectHelper.wrap(Settings.Global.class).getField("ZEN_MODE_OFF").get()).intValue()) != ((Integer)ReflectHelper.wrap(Settings.Global.class).getField("ZEN_MODE_OFF").get()).intValue();
            if(zenModeOn) {
                GbaLog.info("LightEffectAnimationUtils", "Do not disturb mode");
                blocked = true;
            }
        }
        Context context = GlobalAnimationApplication.getAppContext();
        // Set when the current time falls outside the configured light effect period
        int outsidePeriod = 0;
        // Start and end are placed on today's date, and equal times mean no restriction. When end
        // is before start, the window wraps midnight: with 22:00–07:00, a call at 12:00 lies
        // between end and start and is outside. Otherwise, with 08:00–20:00, times at or before
        // 08:00 and at or after 20:00 are outside. In both cases the boundaries themselves count
        // as outside.
        if(SettingsUtils.isLightEffectTimeEnabled(context)) {
            String startTime = SettingsUtils.getLightEffectTimeStart(context);
            int[] start = SettingsUtils.parseTimeArray(startTime);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.HOUR_OF_DAY, start[0]);
            startCalendar.set(Calendar.MINUTE, start[1]);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            String endTime = SettingsUtils.getLightEffectTimeEnd(context);
            int[] end = SettingsUtils.parseTimeArray(endTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.HOUR_OF_DAY, end[0]);
            endCalendar.set(Calendar.MINUTE, end[1]);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);
            Calendar currentCalendar = Calendar.getInstance();
            GbaLog.debug("LightEffectAnimationUtils", "current=" + currentCalendar.getTimeInMillis() + ", " + "start=" + startCalendar.getTimeInMillis() + ", " + "end=" + endCalendar.getTimeInMillis() + " ");
            if(endCalendar.getTimeInMillis() != startCalendar.getTimeInMillis()) {
                if(endCalendar.getTimeInMillis() < startCalendar.getTimeInMillis()) {
                    if(currentCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis() && currentCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
                        GbaLog.debug("LightEffectAnimationUtils", "between endCalendar ~ startCalendar");
                        outsidePeriod = 1;
                    }
                }
                else if(currentCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis()) {
                    GbaLog.debug("LightEffectAnimationUtils", "before startCalendar ~ endCalendar");
                    outsidePeriod = 1;
                }
                else if(currentCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
                    GbaLog.debug("LightEffectAnimationUtils", "after startCalendar ~ endCalendar");
                    outsidePeriod = 1;
                }
            }
        }
        if(outsidePeriod != 0) {
            return false;
        }
        return !blocked;
    }

    /**
     * Compares zero-padded "HH:mm" strings lexicographically, which matches time order. Returns
     * true when the time switch is off or start equals end, and false when either time is missing.
     * Otherwise it is true only when now lies in [start, end), wrapping past midnight when start
     * is later: with 22:00–07:00, 23:00 and 06:59 give true, while 07:00 and 21:59 give false.
     */
    public static boolean isNotInSilentTime(Context context) {
        if(!SettingsUtils.isTimeSwitch(context)) {
            return true;
        }
        String startTime = SettingsUtils.getStartTime(context);
        String endTime = SettingsUtils.getEndTime(context);
        if(startTime == null || endTime == null) {
            return false;
        }
        boolean result = true;
        int compare = startTime.compareTo(endTime);
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        if(compare == 0) {
            return true;
        }
        if(compare > 0) {
            return !(now.compareTo(endTime) >= 0 && now.compareTo(startTime) < 0);
        }
        if(now.compareTo(startTime) < 0 || now.compareTo(endTime) >= 0) {
            result = false;
        }
        return result;
    }

    /**
     * True only in game mode with a non-empty package. FunctionConfig.blankText is a
     * colon-separated package list, and a match shields the package. When there is no match, or
     * the list is empty, the result depends only on FunctionConfig.configVersion: version 1
     * shields every package, any other value none.
     */
    public static boolean isGameModeShield(String packageName) {
        if(SettingsUtils.isGameMode(GlobalAnimationApplication.getAppContext()) && !TextUtils.isEmpty(packageName)) {
            GbaLog.info("LightEffectAnimationUtils", "ShieldNotificationList:" + FunctionConfig.blankText);
            if(FunctionConfig.blankText.equals("")) {
                if(FunctionConfig.configVersion == 1) {
                    GbaLog.info("LightEffectAnimationUtils", " 开启游戏勿扰模式");
                    return true;
                }
                return false;
            }
            for(String shieldPackage : FunctionConfig.blankText.split(":")) {
                if(packageName.equals(shieldPackage)) {
                    GbaLog.info("LightEffectAnimationUtils", "packagename：" + shieldPackage + " 开启游戏模式");
                    return true;
                }
            }
            if(FunctionConfig.configVersion == 1) {
                GbaLog.info("LightEffectAnimationUtils", " 开启游戏勿扰模式");
                return true;
            }
            return false;
        }
        else {
            GbaLog.info("LightEffectAnimationUtils", "not GameMode");
        }
        return false;
    }

    /**
     * Reloads the whitelist from settings into the shared FunctionConfig field on every call, then
     * looks for an exact match in the semicolon-separated list. An empty list allows no package,
     * and packageName must not be null when the list is non-empty.
     */
    public static boolean isInNotificationWhiteList(String packageName) {
        FunctionConfig.notificationWhiteList = SettingsUtils.getNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext());
        if(TextUtils.isEmpty(FunctionConfig.notificationWhiteList)) {
            return false;
        }
        for(String item : FunctionConfig.notificationWhiteList.split(";")) {
            if(packageName.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only in landscape (orientation 2, Configuration.ORIENTATION_LANDSCAPE) with the
     * full-screen system setting equal to 1; that setting defaults to 0 when absent.
     */
    public static boolean isFullScreenLandscape(Context context) {
        boolean fullScreen = true;
        boolean landscape = 2 == context.getResources().getConfiguration().orientation;
        GbaLog.info("LightEffectAnimationUtils", "isLandscape = " + landscape);
        if(!landscape) {
            return false;
        }
        if(1 != Settings.System.getInt(context.getContentResolver(), "vivo_fullscreen_flag", 0)) {
            fullScreen = false;
        }
        GbaLog.info("LightEffectAnimationUtils", "isFullScreen = " + fullScreen);
        return fullScreen;
    }
}
