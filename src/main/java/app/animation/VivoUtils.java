/*
 * Collects device, display and font facts from system properties, Settings and system services,
 * converts units, chooses a config entry for the current model and SDK, and maintains app lists
 * and package whitelists, all as static helpers. Loading the class runs the static block, which
 * sets smartAod and savePowerModel before any method runs. Some results are cached in static
 * fields (the font scale table, the multi-display answer) or in FunctionConfig.appInfoList, which
 * getInstalledApps builds and onPackageRemoved prunes. queryRemoteConfig returns the same bean
 * type that updateWhitelist merges into Settings, and getConfig2 falls back to a bundled asset
 * config when no entry matches.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.preference.Preference;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LogHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AnimationBean;
import com.vivo.globalanimation.bean.AppInfo;
import com.vivo.globalanimation.bean.Config;
import com.vivo.globalanimation.bean.ConfigBean;
import com.vivo.globalanimation.bean.RemoteConfigBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class VivoUtils {
    public static boolean enabled;

    public static int mode = 1;

    /**
     * The static block below fills both flags once, when the class is first loaded;
     * isDisplayEligible reads smartAod to decide which switches count.
     */
    public static boolean smartAod = false;
    public static boolean savePowerModel = false;

    /** Set by the light-effect style page when the ROM seek bar has the 13.5 style. */
    public static boolean isRom13_5Style = false;

    /**
     * Label-cache provider that getInstalledApps acquires a client for and queries, so app labels
     * in the current locale come from one cursor instead of one package lookup per app.
     */
    public static final Uri labelCacheUri = Uri.parse("content://com.vivo.settings.labelCache/");

    /**
     * Filled by the first getFontSizeLevels call and returned as the same array afterwards; null
     * means not yet computed.
     */
    private static float[] fontScaleLevels = null;

    static {
        // This runs at class load, before any method here, so nothing in it may throw out of the
        // block. getSystemPropertyOrDefault catches its own errors and falls back to the given
        // default. Smart AOD is on only when the property is exactly "1"; the default "2" leaves
        // it off.
        String aodMode = getSystemPropertyOrDefault("persist.vivo.phone.smart_aod", "2");
        boolean isSmartAod = aodMode.equals("1");
        GbaLog.debug("VivoUtils", "isSmartAOD, mode = " + aodMode + ", result = " + isSmartAod);
        smartAod = isSmartAod;
        String productModel = getSystemPropertyOrDefault("ro.vivo.product.model", "unknown");
        GbaLog.debug("VivoUtils", "isInSavePowerStrategy, model = " + productModel);
        // True when the model string contains any of the listed codes; with the fallback "unknown"
        // it stays false.
        savePowerModel = productModel != null && (productModel.contains("PD2024") || productModel.contains("PD2025")
                || productModel.contains("PD2047") || productModel.contains("PD2059")
                || productModel.contains("PD2120"));
    }

    /**
     * Uses getMetrics on the application context's default display, which can report less than the
     * full panel where system bars take space, unlike getRealScreenWidth's getRealMetrics.
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) GlobalAnimationApplication.getAppContext()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) GlobalAnimationApplication.getAppContext()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns 0 when no window manager is available; getRealMetrics reports the full physical
     * width, including areas under system bars.
     */
    public static int getRealScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm == null) {
            return 0;
        }
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Collects the distinct physical widths of every mode that display 0 supports. The ArraySet
     * drops repeats, so two modes 1080 wide with different refresh rates count once. The set is
     * empty when the display or its modes are missing. isMultiDisplay reads only the size of this
     * set.
     */
    public static ArraySet<Integer> getSupportedResolutions(Context context) {
        Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0);
        ArraySet<Integer> physicalResolutions = new ArraySet<>();
        if (display != null) {
            Display.Mode[] modes = display.getSupportedModes();
            if (modes != null) {
                for (Display.Mode mode : modes) {
                    physicalResolutions.add(mode.getPhysicalWidth());
                }
                GbaLog.debug("VivoUtils", "Resolution set size is " + physicalResolutions.size());
            }
        }
        return physicalResolutions;
    }

    /**
     * Levels come from a ';'-separated property: "0.8;1.0;1.3" gives {0.8, 1.0, 1.3}.
     * getFontSizeLevel maps the current fontScale to a 1-based index into this array, and
     * limitFontSize reads scales back out of it.
     */
    public static float[] getFontSizeLevels() {
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }

        try {
            String sysLevel = VivoUtils.getSystemProperty("persist.vivo.font_size_level");
            // A null property, from failed reflection, skips parsing. A value that does not parse
            // throws NumberFormatException, which is caught so the defaults below replace the
            // half-filled array.
            if (sysLevel != null) {
                String []sysLevels = sysLevel.split(";");
                fontScaleLevels = new float[sysLevels.length];
                for (int i = 0; i < sysLevels.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(sysLevels[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            GbaLog.error("VivoUtils", "getSysLevel error=" + e.getMessage());
        }
        // Fallback table of seven scales; it is cached too, so later calls do not retry the
        // property.
        fontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScaleLevels;
    }

    /**
     * Every one of these Global settings must read "0" for isSystemAnimationDisabled to report
     * true.
     */
    private static final String[] animationScaleKeys = new String[]{"window_animation_scale",
            "transition_animation_scale", "animator_duration_scale"};

    /**
     * The OS version string is parsed as a float, so "13" or "13.0" pass and "12.5" does not. A
     * non-numeric version throws into the catch and yields 0, as does any older version.
     */
    public static int getColorMode() {
        try {
            String version = FtBuild.getOsVersion();
            if (version != null && Float.valueOf(version) >= 13) {
                return ThemeIconManager.getInstance().getSystemColorMode();
            }
        } catch (Exception exception) {
            LogHelper.logError("DeviceType is null, e: ", exception, "VivoUtils");
        }
        return 0;
    }

    /**
     * Unlike getColorMode, no version check or catch guards this call.
     */
    public static int getSystemPrimaryColor2() {
        return ThemeIconManager.getInstance().getSystemPrimaryColor();
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection. Any lookup or invocation
     * failure is logged and turned into null, so callers such as getFontSizeLevels check for null.
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            GbaLog.error("VivoUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return null;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        String result = defaultValue;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class, String.class);
            get.setAccessible(true);
            result = (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "getSystemProperties error", e);
        }
        return result;
    }

    /**
     * Asks for only the most recent task and takes its top activity's class name. Returns
     * "Unknown" when context is null, no task is reported or the task has no top activity.
     */
    public static String getTopActivityName(Context context) {
        String topActivityName = "Unknown";
        if (context != null) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks =
                    activityManager.getRunningTasks(1);
            if (null != runningTasks && runningTasks.size() >= 1) {
                ComponentName topActivity = runningTasks.get(0).topActivity;
                if (topActivity != null) {
                    topActivityName = topActivity.getClassName();
                }
            }
        }
        GbaLog.debug("VivoUtils", "topActivityName = " + topActivityName);
        return topActivityName;
    }

    /**
     * Same lookup as getTopActivityName but returns the package name, with the same "Unknown"
     * fallback.
     */
    public static String getTopPackageName(Context context) {
        String topPackageName = "Unknown";
        if (context != null) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks =
                    activityManager.getRunningTasks(1);
            if (null != runningTasks && runningTasks.size() >= 1) {
                ComponentName topActivity = runningTasks.get(0).topActivity;
                if (topActivity != null) {
                    topPackageName = topActivity.getPackageName();
                }
            }
        }
        GbaLog.debug("VivoUtils", "topPackageName = " + topPackageName);
        return topPackageName;
    }

    /**
     * Prunes the shared list that getInstalledApps builds. The iterator's remove lets entries drop
     * while walking, and a package listed under several launcher activities loses every entry.
     * Nothing happens when the list was never built or the name is null.
     */
    public static void onPackageRemoved(String removedPackageName) {
        if (FunctionConfig.appInfoList == null) {
            return;
        }
        if (removedPackageName == null) {
            return;
        }

        GbaLog.debug("VivoUtils","handlePackageRemoved, packageName = " + removedPackageName + ", size = " + FunctionConfig.appInfoList.size());
        Iterator<AppInfo> iterator = FunctionConfig.appInfoList.iterator();
        while (iterator.hasNext()) {
            AppInfo info = iterator.next();
            String packageName = info.getPackageName();
            if (removedPackageName.equals(packageName)) {
                iterator.remove();
            }
        }
        GbaLog.debug("VivoUtils","handlePackageRemoved, size = " + FunctionConfig.appInfoList.size());
    }

    /**
     * Sets immersive-sticky fullscreen flags so both status and navigation bars hide, with layout
     * kept stable so content does not jump when they reappear. isSystemUiShown tests the
     * FULLSCREEN bit set here.
     */
    public static void hideSystemUI(View rootView) {
        GbaLog.debug("VivoUtils", "hideSystemUI");
        if (rootView != null) {
            rootView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Compares raw setting strings, so an unset key (null) or a value such as "0.0" counts as
     * animation on; one scale that is not "0" is enough to return false.
     */
    public static boolean isSystemAnimationDisabled(Context context) {
        for (String str : animationScaleKeys) {
            if (!TextUtils.equals(Settings.Global.getString(context.getContentResolver(), str),
                    "0")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the class name of the most recent task's top activity. Returns false for a null
     * context, an empty name, no manager or no task, and logs the other class name on a miss.
     */
    public static boolean isActivityOnTop(Context context, String activityName) {
        if (context != null && !TextUtils.isEmpty(activityName)) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningTaskInfo> runningTaskInfos =
                    activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                if (activityName.equals(topActivity.getClassName())) {
                    return true;
                } else {
                    GbaLog.info("VivoUtils",
                            "TOP ACTIVITY" + topActivity.getClassName());
                }
            }
        }
        return false;
    }

    /**
     * getApplicationInfo throws for a package that is not installed; the catch turns that into
     * false.
     */
    public static boolean isAppExist(Context context, String packageName) {
        ApplicationInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "isAppExist error", e);
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Only the exact type "flip" counts; the "phone" fallback from getDeviceType gives false.
     */
    public static Boolean isDeviceFlip() {
        String deviceType = getDeviceType();
        boolean isFlip = "flip".equals(deviceType);
        GbaLog.debug("VivoUtils", "isDeviceFlip: " + isFlip);
        return isFlip;
    }

    /**
     * On smart-AOD devices only models starting with the listed prefix keep the AMOLED flag; the
     * others report false whatever SystemPropertiesUtils.isAmoled says.
     */
    public static boolean isAmoledDisplay() {
        if (SystemPropertiesUtils.isSmartAod && !getDeviceModel().startsWith("PD1962")) {
            return false;
        }
        return SystemPropertiesUtils.isAmoled;
    }

    /**
     * Uses metrics in the current orientation: a portrait 1080x2400 screen gives 2400 / 1080 ≈
     * 2.22 and returns true, while the same screen in landscape gives 0.45 and returns false.
     */
    public static boolean isTallScreen() {
        float screenWidth = getScreenWidth();
        float screenHeight = getScreenHeight();
        return (screenHeight / screenWidth) >= 1.6f;
    }

    /**
     * Divides the longer side by the shorter one so orientation does not matter: 1080x2400 and
     * 2400x1080 both give 2.22, which passes the 1.6 threshold. A null context falls back to the
     * application context.
     */
    public static boolean isAspectRatioWide(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            WindowManager wm = (WindowManager) GlobalAnimationApplication.getAppContext()
                    .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
        }
        double height = dm.heightPixels;
        double width = dm.widthPixels;
        double aspectRatio;
        if (height > width) {
            aspectRatio = height / width;
        } else {
            aspectRatio = width / height;
        }
        return aspectRatio >= 1.6;
    }

    /**
     * Integer division: 2400 / 1080 is 2 and 1080 / 2400 is 0, so the result is true exactly when
     * width is at least height.
     */
    public static boolean isWidthGreaterThanHeight() {
        return getScreenWidth() / getScreenHeight() >= 1;
    }

    /**
     * Foldables on API 33 or later decide from the current display size; other devices use the
     * configuration, where 2 is Configuration.ORIENTATION_LANDSCAPE.
     */
    public static boolean isLandscapeMode(Context context) {
        if (isDeviceFold() && Build.VERSION.SDK_INT >= 33) {
            return isWidthGreaterThanHeight();
        }
        int orientation = context.getResources().getConfiguration().orientation;
        GbaLog.debug("VivoUtils", "orientation:" + orientation);
        return orientation == 2;
    }

    /**
     * Weighted brightness in 0..1 with the well-known 0.299/0.587/0.114 weights for red, green and
     * blue. Worked: white gives 1.0, true; pure red gives 0.299, false; pure green gives 0.587,
     * true.
     */
    public static boolean isLightColor(int color) {
        return 0.5 < (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
    }

    /**
     * Model names are compared as strings, so "PD2229" sorts before "PD2230" and returns true
     * without checking memory. Otherwise totalMem must exceed 5 GiB; the long literal keeps 5 *
     * 1024^3 = 5,368,709,120 from overflowing int, and a device reporting exactly that amount
     * returns false.
     */
    public static boolean isMemoryMatched() {
        String model = getDeviceModel();
        if (model.compareTo("PD2230") < 0) {
            GbaLog.debug("VivoUtils", "is matched");
            return true;
        }

        ActivityManager activityManager = (ActivityManager) GlobalAnimationApplication.getAppContext()
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        GbaLog.debug("VivoUtils", "MemoryInfo size = " + memoryInfo.totalMem + "B");
        if (memoryInfo.totalMem <= 5 * 1024L * 1024L * 1024L) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the exact type "foldable" counts; isLandscapeMode uses this to choose its size-based
     * path.
     */
    public static Boolean isDeviceFold() {
        String deviceType = getDeviceType();
        boolean isFlip = "foldable".equals(deviceType);
        GbaLog.debug("VivoUtils", "isDeviceFold: " + isFlip);
        return isFlip;
    }

    /**
     * An unset key reads as -2, so only a stored 1 counts as used.
     */
    public static boolean isNightModeUsed(Context context) {
        return 1 == Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", -2);
    }

    /**
     * Counts distinct package names, so an app with two launcher activities counts once;
     * getInstalledApps stores the result in FunctionConfig.sceneType.
     */
    private static int countUniquePackages(ArrayList<AppInfo> appInfoList) {
        Set<String> packageNameSet = new HashSet<>();
        for (AppInfo appInfo : appInfoList) {
            packageNameSet.add(appInfo.getPackageName());
        }
        return packageNameSet.size();
    }

    /**
     * Looks up the accessibility service by its string name through the application context.
     */
    public static boolean isTouchExplorationOn() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) GlobalAnimationApplication.getAppContext().getSystemService("accessibility");
        return accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Exponential curve over value: 0 maps to 1.0 and larger values grow. At or below -758 it
     * returns 0 straight away instead of evaluating exp.
     */
    public static float toExpScale(float value) {
        if (value <= -758) {
            return 0.0f;
        }
        return (float) Math.exp(0.115129f * value);
    }

    /**
     * result starts empty, so the property is read on every call; only "yes" counts, and the "no"
     * default gives false.
     */
    public static boolean isOverseas() {
        String result = new String();
        if (TextUtils.isEmpty(result)) {
            result = getSystemPropertyOrDefault("ro.vivo.product.overseas", "no");
        }
        return "yes".equals(result);
    }

    /**
     * Changes only a component in the default or enabled state, leaving an already disabled one
     * untouched; DONT_KILL_APP keeps the process alive while the state changes.
     */
    public static void disableComponent(Class<?> componentClass) {
        ComponentName componentName = new ComponentName(GlobalAnimationApplication.getAppContext(),
                componentClass);
        PackageManager pm = GlobalAnimationApplication.getAppContext().getPackageManager();
        int settingState = pm.getComponentEnabledSetting(componentName);
        if (settingState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || settingState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 1 is View.LAYOUT_DIRECTION_RTL; the answer follows the default locale, not any view's
     * resolved direction.
     */
    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * False for a null or empty list; true only when the selected count equals the size, for
     * example 3 of 3.
     */
    public static boolean isAllSelected(ArrayList<AppInfo> appInfoList) {
        if (appInfoList == null || appInfoList.size() == 0) {
            return false;
        }

        int selected = 0;
        for (AppInfo appInfo : appInfoList) {
            if (appInfo.isSelected()) {
                selected++;
            }
        }
        if (selected == appInfoList.size()) {
            return true;
        }
        return false;
    }

    /**
     * Same rounding as dpToPx, but always with the application context's density, which
     * updateDensity may have overwritten.
     */
    public static int dpToPxApp(float dp) {
        return (int) (dp * GlobalAnimationApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Cached answer for isMultiDisplay: null until first computed, then "yes" or "no" for the life
     * of the process.
     */
    private static String multiDisplayState = null;

    /**
     * Computed once from the set of distinct physical widths, where more than one width means yes;
     * later calls ignore the context passed in.
     */
    public static boolean isMultiDisplay(Context context) {
        if (multiDisplayState == null) {
            multiDisplayState = getSupportedResolutions(context).size() > 1 ? "yes" : "no";
        }
        return "yes".equals(multiDisplayState);
    }

    /**
     * Copies the current system density into the app's metrics, so pxFromDp follows a display
     * size change made while the process runs.
     */
    public static void updateDensity() {
        DisplayMetrics appMetrics = GlobalAnimationApplication.getAppContext().getResources().getDisplayMetrics();
        DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
        appMetrics.density = systemMetrics.density;
        appMetrics.densityDpi = systemMetrics.densityDpi;
        appMetrics.scaledDensity = systemMetrics.scaledDensity;
    }

    /**
     * Same rounding as dpToPx on the application metrics: 48 dp at density 3.0 gives 144.5, cast
     * to 144. getTaskBarHeight uses this for its fallback.
     */
    public static int pxFromDp(int dp) {
        DisplayMetrics displayMetrics = GlobalAnimationApplication.getAppContext().getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    /**
     * True only when the OS name equals the expected name and the version parses to 13 or more;
     * null fields or a non-numeric version yield false.
     */
    public static boolean isFuntouchOs13() {
        try {
            String osName = FtBuild.getOsName();
            String osVersion = FtBuild.getOsVersion();
            if (osName == null || osVersion == null) {
                return false;
            }
            if ("Funtouch".equals(osName) && Float.valueOf(osVersion) >= 13) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogHelper.logError("init os info error, e:", e, "VivoUtils");
            return false;
        }
    }

    /**
     * Mirror of disableComponent: only disabled, disabled-until-used or user-disabled components
     * are switched to enabled.
     */
    public static void enableComponent(Class<?> componentClass) {
        ComponentName componentName = new ComponentName(GlobalAnimationApplication.getAppContext(),
                componentClass);
        PackageManager pm = GlobalAnimationApplication.getAppContext().getPackageManager();
        int settingState = pm.getComponentEnabledSetting(componentName);
        if (settingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || settingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                || settingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * A null view is treated as showing the bars; otherwise the bars count as shown whenever the
     * FULLSCREEN flag that hideSystemUI sets is clear.
     */
    public static boolean isSystemUiShown(View rootView) {
        if (rootView == null) {
            return true;
        } else {
            return (rootView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0
                    ? false : true;
        }
    }

    /**
     * Finds the adapter index of the preference with key and shifts it when it sits after the time
     * switch. The shift starts at 1 or 2 by animation style, adds one for every listed key
     * anywhere in the adapter, then subtracts startSkip. Worked: key at 7, time_switch at 3, style
     * 1, two listed keys seen, startSkip 1 gives 7 + 3 - 1 = 9. A missing key returns -1.
     */
    public static int getPreferencePosition(ListAdapter listAdapter, String key, Context context,
                                             int startSkip) {
        int total = listAdapter.getCount();
        int newItemCount = 0;
        if (GlobalAnimationApplication.animationStyle == 1) {
            newItemCount = 1;
        } else if (GlobalAnimationApplication.animationStyle == 2) {
            newItemCount = 2;
        }

        int specialSwitchIndex = -1;
        int position = -1;
        for (int i = 0; i < total; i++) {
            Object item = listAdapter.getItem(i);
            String prefKey = null;
            if (item instanceof Preference) {
                prefKey = ((Preference) item).getKey();
                if (prefKey != null) {
                    String updateListString = Settings.Secure.getString(context.getContentResolver(),
                            "preference_update");
                    // When the secure setting is absent, this built-in ';'-terminated list is used
                    // instead.
                    if (updateListString == null) {
                        updateListString = "screenoff_switch;screenon_switch;custom_time_category;"
                                + "custom_time_switch;custom_time_start;custom_time_end;"
                                + "incoming_call_category;incoming_call_switch;incoming_call_style_settings;"
                                + "notification_category;notification_switch;notification_app_settings;"
                                + "notification_style_settings;virtual_light_settings;time_switch;"
                                + "start_preference;end_preference;music_switch;music_show_duration;"
                                + "music_apps_preference;music_animation;incoming_switch;incoming_animation;"
                                + "notification_category;virtual_notification_switch;"
                                + "notification_apps_preference;notification_animation;";
                    }

                    // The key is matched whole against the ';'-joined key list. The list is reread
                    // from Settings for every preference.
                    if ((";" + updateListString).contains(";" + prefKey + ";")) {
                        newItemCount++;
                    }
                }

                if (prefKey != null && prefKey.equals(key)) {
                    position = i;
                }

                // If both switch keys appear, the later index wins.
                if ("custom_time_switch".equals(prefKey) || "time_switch".equals(prefKey)) {
                    specialSwitchIndex = i;
                }
            }
        }
        // Keys at or before the switch keep their raw index.
        if (position > specialSwitchIndex) {
            position = position + newItemCount - startSkip;
        }
        return position;
    }

    /**
     * Reads the setting twice, once for the log and once for the result; any nonzero value means
     * gesture navigation is on.
     */
    public static boolean isGestureNavigationOn(Context context) {
        GbaLog.debug("VivoUtils",
                "style number: " + Settings.Secure.getInt(context.getContentResolver(),
                        "navigation_gesture_on", 0));
        return Settings.Secure.getInt(context.getContentResolver(),
                "navigation_gesture_on", 0) != 0;
    }

    /**
     * With smart AOD the virtual notification switch is not considered, so only the music or
     * incoming switch makes the display eligible.
     */
    public static boolean isDisplayEligible(Context context) {
        if (!VivoUtils.smartAod) {
            return SettingsUtils.isMusicSwitch(context) || SettingsUtils.isIncomingSwitch(context)
                    || SettingsUtils.isVirtualNotificationSwitch(context);
        } else {
            return SettingsUtils.isMusicSwitch(context) || SettingsUtils.isIncomingSwitch(context);
        }
    }

    /**
     * Expects an object with a "music" array of {packageName, processName} objects and a
     * "notification" array of package strings. getJSONArray and getString throw when a key is
     * missing, and a non-string notification entry fails the cast; each such error lands in the
     * catch, so the result is null rather than a partial bean.
     */
    private static RemoteConfigBean parseRemoteConfig(String jsonStr) {
        RemoteConfigBean remoteConfigBean = null;

        try {
            remoteConfigBean = new RemoteConfigBean();

            JSONObject mainJO = new JSONObject(jsonStr);
            ArrayList<RemoteConfigBean.MusicBean> musicBeans = new ArrayList<>();
            JSONArray musicArray = mainJO.getJSONArray("music");
            if (musicArray != null) {
                for(int i=0; i < musicArray.length(); i++) {
                    JSONObject jo = musicArray.getJSONObject(i);
                    if (jo != null) {
                        String packageName = jo.getString("packageName");
                        String processName = jo.getString("processName");
                        if (packageName == null || processName == null) {
                            continue;
                        }
                        musicBeans.add(new RemoteConfigBean.MusicBean(packageName, processName));
                    }
                }
            } else {
                return null;
            }

            ArrayList<String> notifications = new ArrayList<>();
            JSONArray notiArray = mainJO.getJSONArray("notification");
            if (notiArray != null) {
                for(int i=0; i < notiArray.length(); i++) {
                    String packageName = (String) notiArray.get(i);
                    if (packageName == null) {
                        continue;
                    }
                    notifications.add(packageName);
                }
            } else {
                return null;
            }
            remoteConfigBean.setMusic(musicBeans);
            remoteConfigBean.setNotification(notifications);
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "parseJson error", e);
            return null;
        }

        return remoteConfigBean;
    }

    /**
     * Returns "" when the package is missing or the lookup fails.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "getVersionName error", e);
            return "";
        }
    }

    @SuppressLint("SecDev_Quality_DR_28")
    public static int getAppVersionCode(Context context, String packageName) {
        if (context == null) {
            GbaLog.debug("VivoUtils", "getAppVersionCode : context is null");
            return -100;
        }
        int versionCode = -1;
        try {
            PackageInfo pi = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "getAppVersionCode error", e);
        }
        return versionCode;
    }

    /**
     * Decodes little-endian 16-bit samples: the odd byte is the high part, the even byte the low
     * part, then each sample is divided by volumeScale and truncated. Worked: bytes 0x34, 0x12
     * give 0x1234 = 4660, and a scale of 2 gives 2330. An odd trailing byte is dropped.
     */
    public static short[] toScaledShorts(byte[] buffer, float volumeScale) {
        // 计算样本数量
        int sampleCount = buffer.length / 2;

        // 创建一个 short 数组来存储音频样本
        short[] shorts = new short[sampleCount];

        // 将字节数组转换为 short 数组
        for (int i = 0; i < sampleCount; i++) {
            // The & 0xFF keeps a negative low byte from sign-extending over the high byte.
            shorts[i] = (short) ((buffer[i * 2 + 1] << 8) | (buffer[i * 2] & 0xFF));
            shorts[i] = (short) (shorts[i] / volumeScale);
        }

        return shorts;
    }

    /**
     * Picks one Config for this device. The SDK level sets a base version: 28 gives 1000, each
     * level adds 1000, and unlisted levels use 3000. Then, in order: a PD0000 entry or the exact
     * model within [base, base + 1000); the exact model with the highest version; a model prefix
     * within 1000 of base, else the highest-versioned prefix match; the first entry of the bundled
     * asset config; and finally an empty Config, so every return gives a non-null Config.
     */
    public static Config getConfig2(ConfigBean bean) {
        int baseVersion;
        String model = getDeviceModel();
        String buildSdk = ReflectHelper.getSystemProperty("ro.build.version.sdk", "unknown");
        GbaLog.debug("VivoUtils", "model=" + model + ", buildsdk=" + buildSdk);
        // Worked: SDK "33" gives 6000, so an exact-model config with version "6005" matches in the
        // first pass (diff 5), while "7001" does not (diff 1001).
        switch (buildSdk) {
            case "28":
                baseVersion = 1000;
                break;
            case "29":
                baseVersion = 2000;
                break;
            case "30":
                baseVersion = 3000;
                break;
            case "31":
                baseVersion = 4000;
                break;
            case "32":
                baseVersion = 5000;
                break;
            case "33":
                baseVersion = 6000;
                break;
            case "34":
                baseVersion = 7000;
                break;
            case "35":
                baseVersion = 8000;
                break;
            case "36":
                baseVersion = 9000;
                break;
            case "37":
                baseVersion = 10000;
                break;
            case "38":
                baseVersion = 11000;
                break;
            default:
                baseVersion = 3000;
        }

        int curMaxVersion = 0;
        Config matchedConfig = null;

        Context context = GlobalAnimationApplication.getAppContext();
        List<Config> configList = null;
        boolean isDebug;
        try {
            // Debuggable builds treat getTotal() as an already typed list; release builds parse
            // its toString() text with parseJsonList instead.
            isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            isDebug = false;
        }

        if (isDebug) {
            GbaLog.debug("VivoUtils", "Is DEBUG");
            configList = (ArrayList<Config>) (bean.getTotal());
        } else {
            GbaLog.debug("VivoUtils", "Is RELEASE");
            String strJson = bean.getTotal().toString();
            GbaLog.debug("VivoUtils", "bean.getTotal().toString() = " + strJson);
            configList = (ArrayList<Config>) parseJsonList(strJson, Config.class);
            GbaLog.debug("VivoUtils", "total = " + configList);
        }
        if (configList != null && configList.size() >= 1) {
            // matchedConfig is only set once a step has picked its config, so an error keeps the last pick
            try {
                /* PD0000, or the exact model within the SDK's version range */
                for (Config config : configList) {
                    String deviceModel = config.getDeviceModel();
                    String version = config.getVersion();
                    // Entries without a model or version are skipped in this pass.
                    if (TextUtils.isEmpty(deviceModel) || TextUtils.isEmpty(version)) {
                        continue;
                    }

                    // A PD0000 entry wins as soon as it is reached, even if an exact-model entry
                    // comes later in the list.
                    if (deviceModel.startsWith("PD0000")) {
                        matchedConfig = config;
                        GbaLog.debug("VivoUtils", "get config with PD0000.");
                        break;
                    }

                    if (model.equals(deviceModel)) {
                        // diff must be in 0..999: with base 6000, versions 6000 through 6999
                        // qualify.
                        int diff = Integer.valueOf(version).intValue() - baseVersion;
                        if (diff >= 0 && diff < 1000) {
                            matchedConfig = config;
                            GbaLog.debug("VivoUtils", "get config with device model MODE1.");
                            break;
                        }
                    }
                }

                /* exact model, highest version */
                if (matchedConfig == null) {
                    GbaLog.debug("VivoUtils", "MODE1. out");
                    Config newestConfig = null;
                    for (Config config : configList) {
                        String deviceModel = config.getDeviceModel();
                        if (!TextUtils.isEmpty(deviceModel)) {
                            if (model.equals(deviceModel)) {
                                // Only a strictly greater version replaces the kept entry, so
                                // among equal highest versions the first one stays.
                                if (newestConfig != null && Integer.valueOf(config.getVersion()).intValue()
                                        <= Integer.valueOf(newestConfig.getVersion()).intValue()) {
                                    continue;
                                }
                                newestConfig = config;
                            }
                        }
                    }
                    if (newestConfig != null) {
                        matchedConfig = newestConfig;
                        GbaLog.debug("VivoUtils", "get config with device model MODE2: "
                                + Integer.valueOf(matchedConfig.getVersion()));
                    }
                }

                /* model prefix: the first one within the version range, else the highest version */
                if (matchedConfig == null) {
                    GbaLog.debug("VivoUtils", "MODE2. out");
                    Config maxVersionConfig = null;
                    for (Config config : configList) {
                        String deviceModel = config.getDeviceModel();
                        String version = config.getVersion();
                        if (!TextUtils.isEmpty(deviceModel) && !TextUtils.isEmpty(version)
                                && model.startsWith(deviceModel)) {
                            // maxVersionConfig tracks the highest version seen before any break;
                            // curMaxVersion starts at 0, but the null check lets the first prefix
                            // match in regardless of its version.
                            int v = Integer.valueOf(version).intValue();
                            if (maxVersionConfig == null || v > curMaxVersion) {
                                curMaxVersion = v;
                                maxVersionConfig = config;
                            }
                            // The window is symmetric here: with base 6000, versions 5001 through
                            // 6999 qualify, unlike the first pass, which needs version >= base.
                            if (Math.abs(v - baseVersion) < 1000) {
                                matchedConfig = config;
                                GbaLog.debug("VivoUtils",
                                        "get config with device model MODE3 :" + deviceModel);
                                break;
                            }
                        }
                    }

                    if (matchedConfig == null && maxVersionConfig != null) {
                        GbaLog.debug("VivoUtils", "MODE3. out");
                        matchedConfig = maxVersionConfig;
                        GbaLog.debug("VivoUtils",
                                "get config with device model MODE4 :" + matchedConfig.getDeviceModel());
                    }
                }
            } catch (Exception e) {
                GbaLog.error("VivoUtils", e.getMessage());
            }
        } else {
            GbaLog.debug("VivoUtils", "get null from total = getDataList().");
        }

        // The bundled global_config.json is parsed with Gson and its first entry taken, with the
        // same debug and release split as above; parse errors are logged and leave matchedConfig
        // null.
        if (matchedConfig == null) {
            GbaLog.warn("VivoUtils", "get null with device model!");
            String assetsJson = ConfigManager.readAssetFile("global_config.json");
            try {
                ConfigBean assetsBean = new GsonBuilder().create().fromJson(assetsJson, ConfigBean.class);
                if (assetsBean == null) {
                    GbaLog.error("VivoUtils", "get null assetsBean fromJson");
                } else {
                    Context assetsContext = GlobalAnimationApplication.getAppContext();
                    boolean isAssetsDebug;
                    try {
                        isAssetsDebug = (0 != (assetsContext.getApplicationInfo().flags
                                & ApplicationInfo.FLAG_DEBUGGABLE));
                    } catch (Exception e) {
                        isAssetsDebug = false;
                    }
                    List<Config> assetsConfigList;
                    if (isAssetsDebug) {
                        GbaLog.debug("VivoUtils", "Is DEBUG");
                        assetsConfigList = (ArrayList<Config>) (assetsBean.getTotal());
                    } else {
                        GbaLog.debug("VivoUtils", "Is RELEASE");
                        assetsConfigList = (ArrayList<Config>) parseJsonList(assetsBean.getTotal().toString(),
                                Config.class);
                    }
                    if (assetsConfigList != null && assetsConfigList.size() >= 1) {
                        GbaLog.debug("VivoUtils", "get config from assets.");
                        matchedConfig = assetsConfigList.get(0);
                    }
                }
            } catch (Exception e) {
                GbaLog.warn("VivoUtils", "getConfig() json config error :" + e.getMessage());
            }
            // Last resort, so the caller gets a default Config instead of null.
            if (matchedConfig == null) {
                GbaLog.warn("VivoUtils", "get null from assets!");
                matchedConfig = new Config();
            }
        }

        return matchedConfig;
    }

    /**
     * Synchronized on the class, so concurrent callers query one at a time. The four selection
     * arguments go positionally in vendor, product, module, type order with no selection string.
     * Only the first row is read, and null is returned when the cursor is empty or any of columns
     * 1 to 3 is null. The finally closes the cursor on every path, including the return inside
     * try.
     */
    public static synchronized RemoteConfigBean queryRemoteConfig(Context context, String filePath, String cloudVendor, String cloudProduct, String cloudModule, String fileType) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = contentResolver.query(Uri.parse(filePath),
                    null, null, new String[]{cloudVendor, cloudProduct, cloudModule, fileType}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // columns: id, target identifier, file version, file content
                final int id = c.getInt(0);
                final String targetIdentifier = c.getString(1);
                final String fileVersion = c.getString(2);
                byte[] fileBlob = c.getBlob(3);

                if (targetIdentifier != null && fileVersion != null && fileBlob != null) {
                    GbaLog.debug("VivoUtils","id:" + id);
                    GbaLog.debug("VivoUtils","targetIdentifier:" + targetIdentifier);
                    GbaLog.debug("VivoUtils","fileVersion:" + fileVersion);
                    GbaLog.debug("VivoUtils","fileContent:" + new String(fileBlob));

                    // The blob is decoded with the platform default charset before JSON parsing; a
                    // parse error also gives null.
                    return parseRemoteConfig(new String(fileBlob));
                }
            } else {
                GbaLog.debug("VivoUtils","cursor is null, lock failed, continue checking for update!");
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "open database error", e);
        } finally {
            // Close cursor
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Chooses the ValueAnimator frame delay from the refresh rate truncated to int; rates below 59
     * or at 150 and above leave the current delay unchanged.
     */
    public static void setAnimationFrameDelay(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rate = (int) manager.getDefaultDisplay().getRefreshRate();
        GbaLog.debug("VivoUtils", "rate=" + rate);
        if (rate >= 59 && rate < 65) {
            ValueAnimator.setFrameDelay(10);
        } else if (rate >= 65 && rate < 90) {
            ValueAnimator.setFrameDelay(10);
        } else if (rate >= 90 && rate < 120) {
            ValueAnimator.setFrameDelay(4);
        } else if (rate >= 120 && rate < 140) {
            ValueAnimator.setFrameDelay(5);
        } else if (rate >= 140 && rate < 150) {
            ValueAnimator.setFrameDelay(4);
        }
    }

    /**
     * Shrinks text when the system font level is above maxLevel: each size is divided by the
     * current fontScale and multiplied by the scale of maxLevel. Worked with the default table: 48
     * px at fontScale 1.54 (level 6) with maxLevel 4 becomes 48 / 1.54 * 1.12 ≈ 34.9 px. Returns
     * true only when sizes changed; maxLevel - 1 stays in range because maxLevel < sysLevel <=
     * length.
     */
    public static boolean limitFontSize(Context context, List<TextView> viewList, int maxLevel) {
        try {
            int sysLevel = getFontSizeLevel(context);
            float[] fontScale = getFontSizeLevels();
            if (maxLevel > 0 && sysLevel > maxLevel && sysLevel > 0 && sysLevel <= fontScale.length
                    && viewList != null) {
                for (TextView tv : viewList) {
                    float fontSize = tv.getTextSize() / context.getResources().getConfiguration().fontScale * fontScale[maxLevel - 1];
                    GbaLog.debug("VivoUtils", "need limt font size, current sys level=" + sysLevel
                            + ", limit level=" + maxLevel + ", current size=" + tv.getTextSize() + ", limit size=" + fontSize);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                }
                return true;
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "resetFontsizeIfneeded error=", e);
        }
        return false;
    }

    /**
     * Returns the 1-based position of the first table entry at least the current fontScale, with
     * 0.001 slack for float error. Worked with the default table: 1.0 gives 3, and 1.3 gives 6
     * because the first entry above it is 1.54. A scale above every entry falls back to 3.
     */
    public static int getFontSizeLevel(Context context) {
        float sysfontSize = context.getResources().getConfiguration().fontScale;
        float[] fontSizeLevels = getFontSizeLevels();

        for (int i = 0; i < fontSizeLevels.length; i++) {
            if (sysfontSize < fontSizeLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        return 3;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the position, within the getDisplays array that also lists disabled displays, of the
     * last display in the on state; 0 when none is on.
     */
    public static int getCurrentDisplayId(Context context) {
        int mCurrentShowDisplayId = 0;
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] properties = dm.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED");
        if (properties != null) {
            for (int i = 0; i < properties.length; i++) {
                Display mDisplay = properties[i];
                if (mDisplay != null && mDisplay.getState() == Display.STATE_ON) {
                    mCurrentShowDisplayId = i;
                    GbaLog.debug("VivoUtils", "getCurrenDisplayId mDisplay getWidth:" + mDisplay.getWidth()
                            + "getHeight:" + mDisplay.getHeight()
                            + " mCurrentShowDisplayId: " + mCurrentShowDisplayId);
                }
            }
        }
        return mCurrentShowDisplayId;
    }

    /**
     * Merges a remote whitelist into Settings strings. For music, remote entries not built in are
     * appended to the package and process lists when absent, and built-in packages missing from
     * the remote list are removed with the first built-in process whose name starts with the
     * package. Notifications take the same add and remove steps on one list. Missing music
     * settings return before anything is written; missing notification settings return after the
     * music lists are saved but before FunctionConfig is updated.
     */
    public static void updateWhitelist(Context context, RemoteConfigBean remoteConfigBean) {
        List<RemoteConfigBean.MusicBean> musicBeans = remoteConfigBean.getMusic();
        List<RemoteConfigBean.MusicBean> newMusicList = new ArrayList<>();
        StringBuilder whitePackagesSb = new StringBuilder();
        StringBuilder whiteProcessesSb = new StringBuilder();
        String packagesAll = "";
        // packagesAll becomes the ';'-terminated remote names, such as "a;b;", used below to spot
        // built-in packages the remote list no longer has.
        for (RemoteConfigBean.MusicBean musicBean : musicBeans) {
            whitePackagesSb.append(musicBean.getPackageName() + ";");
            if (!FunctionConfig.getMusicPackages().contains(musicBean.getPackageName())) {
                newMusicList.add(musicBean);
            }
        }
        packagesAll = whitePackagesSb.toString();

        String packageWhiteListSettings = SettingsUtils.getSyriToPackageWhiteList(context);
        String processWhiteListSettings = SettingsUtils.getSyriToProcessWhiteList(context);

        if (packageWhiteListSettings == null || processWhiteListSettings == null) {
            return;
        }
        // The builders are reused: cleared, then loaded with the current Settings values.
        whitePackagesSb.delete(0, whitePackagesSb.length());
        whiteProcessesSb.delete(0, whiteProcessesSb.length());
        whitePackagesSb.append(packageWhiteListSettings);
        whiteProcessesSb.append(processWhiteListSettings);

        for (RemoteConfigBean.MusicBean musicBean : newMusicList) {
            // An entry already present is not appended again.
            if (!(";" + whitePackagesSb).contains(";" + musicBean.getPackageName() + ";")) {
                GbaLog.debug("VivoUtils", "add music package: " + musicBean.getPackageName()
                        + ", process: " + musicBean.getProcessName());
                whitePackagesSb.append(musicBean.getPackageName() + ";");
                whiteProcessesSb.append(musicBean.getProcessName() + ";");
            }
        }
        String packageWhiteList = whitePackagesSb.toString();
        String processWhiteList = whiteProcessesSb.toString();

        newMusicList.clear();
        int length = FunctionConfig.getMusicPackages().size();
        for (int i = 0; i < length; i++) {
            String packageName = FunctionConfig.getMusicPackages().get(i);
            // Built-in packages are checked against the ';'-joined remote names.
            if (!(";" + packagesAll).contains(";" + packageName + ";")) {
                // 该白名单已在本地，但是不再远端配置中
                List<String> prcoessNameList = FunctionConfig.getMusicProcesses();
                String processName = null;
                for (String processNameTemp : prcoessNameList) {
                    // The first built-in process whose name starts with the package is taken; with
                    // none, the package is not scheduled for removal.
                    if (processNameTemp.startsWith(packageName)) {
                        processName = processNameTemp;
                        break;
                    }
                }
                if (processName != null) {
                    newMusicList.add(new RemoteConfigBean.MusicBean(packageName, processName));
                }
            }
        }

        for (RemoteConfigBean.MusicBean musicBean : newMusicList) {
            if (packageWhiteList.contains(musicBean.getPackageName())) {
                GbaLog.debug("VivoUtils", "remove music package: "
                        + musicBean.getPackageName() + ", process: " + musicBean.getProcessName());
                // Wrapping in ';' lets the first entry match whole: removing b from "a;b;c;" goes
                // ";a;b;c;" to ";a;c;" to "a;c;". The process list is pruned the same way with the
                // matched process name.
                packageWhiteList = (";" + packageWhiteList).replace(";" + musicBean.getPackageName() + ";", ";").substring(1);
                processWhiteList = (";" + processWhiteList).replace(";" + musicBean.getProcessName() + ";", ";").substring(1);
            }
        }

        newMusicList.clear();
        // The music lists are saved here, before the notification step can return early.
        SettingsUtils.setSyriToPackageWhiteList(context, packageWhiteList);
        SettingsUtils.setSyriToProcessWhiteList(context, processWhiteList);

        List<String> notifications = remoteConfigBean.getNotification();
        List<String> newNotificationList = new ArrayList<>();
        whitePackagesSb.delete(0, whitePackagesSb.length());
        whitePackagesSb.append("");
        // Same shape as the music pass, but only package names are kept.
        for (String packageName : notifications) {
            whitePackagesSb.append(packageName + ";");

            if (!FunctionConfig.getNotificationPackages().contains(packageName)) {
                newNotificationList.add(packageName);
            }
        }
        packagesAll = whitePackagesSb.toString();
        String notificationSettings = SettingsUtils.getNotificationSceneWhiteList(context);

        if (notificationSettings == null) {
            return;
        }

        whitePackagesSb.delete(0, whitePackagesSb.length());
        whitePackagesSb.append(notificationSettings);
        for (String packageName : newNotificationList) {
            if (!(";" + whitePackagesSb).contains(";" + packageName + ";")) {
                GbaLog.debug("VivoUtils", "add notification package: " + packageName);
                whitePackagesSb.append(packageName + ";");
            }
        }
        String newNotificationWhiteList = whitePackagesSb.toString();

        newNotificationList.clear();
        for (String packageName : FunctionConfig.getNotificationPackages()) {
            if (!(";" + packagesAll).contains(";" + packageName + ";")) {
                newNotificationList.add(packageName);
            }
        }

        for (String packageName : newNotificationList) {
            if (newNotificationWhiteList.contains(packageName)) {
                GbaLog.debug("VivoUtils", "remove notification package: " + packageName);
                newNotificationWhiteList = (";" + newNotificationWhiteList).replace(";" + packageName + ";", ";").substring(1);
            }
        }

        newNotificationList.clear();
        whitePackagesSb.delete(0, whitePackagesSb.length());
        whiteProcessesSb.delete(0, whiteProcessesSb.length());
        SettingsUtils.setNotificationSceneWhiteList(context, newNotificationWhiteList);

        // The in-memory copies are updated only when both the music and notification steps ran to
        // the end.
        FunctionConfig.animationWhiteList = packageWhiteList;
        FunctionConfig.processWhiteList = processWhiteList;
        FunctionConfig.notificationWhiteList = newNotificationWhiteList;
    }

    /**
     * Asks the platform's FtDeviceInfo through reflection; any failure keeps "phone".
     */
    private static String getDeviceType() {
        String deviceType = "phone";
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Method method = clazz.getDeclaredMethod("getDeviceType");
            deviceType = (String) method.invoke(null);
        } catch (Exception e) {
            LogHelper.logError("e : ", e, "VivoUtils");
        }
        return deviceType;
    }

    /**
     * 0 when the audio service is unavailable; otherwise the raw STREAM_MUSIC volume index, not a
     * percentage.
     */
    public static int getMusicVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return 0;
        }
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Same as getMusicVolume, for STREAM_RING.
     */
    public static int getRingVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return 0;
        }
        return am.getStreamVolume(AudioManager.STREAM_RING);
    }

    /**
     * A null string gives an empty list; otherwise Gson parses strJson against the type that
     * ParameterizedTypeImpl builds from clazz.
     */
    public static <T> ArrayList<T> parseJsonList(String strJson, Class<T> clazz) {
        ArrayList<T> resultList = new ArrayList<T>();
        if (strJson == null) {
            return resultList;
        }
        ParameterizedTypeImpl pt = new ParameterizedTypeImpl(clazz, null);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(strJson, pt);
    }

    /**
     * Prefers the OEM model property; an empty value or the literal "null" falls back to the
     * product model, defaulting to "unknown".
     */
    public static String getDeviceModel() {
        String vivoOemModel = ReflectHelper.getSystemProperty("ro.vivo.oem.model", "");
        if (vivoOemModel == null || vivoOemModel.length() == 0 || vivoOemModel.equals("null")) {
            return ReflectHelper.getSystemProperty("ro.vivo.product.model", "unknown");
        }
        return vivoOemModel;
    }

    /**
     * Shared comparator that getInstalledApps sorts its list with.
     */
    private static final Comparator<AppInfo> ALPHA_COMPARATOR = new AppNameComparator();

    @SuppressLint("SecDev_Quality_DR_28")
    public static ArrayList<AppInfo> getInstalledApps(Context context) {
        if (FunctionConfig.appInfoList != null) {
            GbaLog.info("VivoUtils", "getInstalledApp, " + " size = " + FunctionConfig.appInfoList.size());
            ArrayList<AppInfo> list = new ArrayList<>();
            list.addAll(FunctionConfig.appInfoList);
            FunctionConfig.sceneType = countUniquePackages(list);
            return list;
        }
        ArrayList<AppInfo> list = new ArrayList<>();
        // The cache is set to an empty list before building, so onPackageRemoved and later calls
        // see a non-null list even if building stops at the early return below.
        FunctionConfig.appInfoList = new ArrayList<>();

        HashMap<String, String> map = new HashMap<>();
        Cursor cursor = null;
        ContentProviderClient providerClient = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            providerClient = contentResolver.acquireUnstableContentProviderClient(labelCacheUri);
            if (providerClient != null) {
                Bundle queryArgs = new Bundle();
                // Limits cache rows to the current locale, as in "locale=en_US", through the
                // SQL-selection query argument.
                String selection = "locale" + "=" + Locale.getDefault().toString();
                queryArgs.putString("android:query-arg-sql-selection", selection);

                cursor = providerClient.query(labelCacheUri, null, queryArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int cPackageColumnIndex = cursor.getColumnIndex("pkg_name");
                    final int cLabelColumnIndex = cursor.getColumnIndex("label");
                    do {
                        final String pkg = cursor.getString(cPackageColumnIndex);
                        final String label = cursor.getString(cLabelColumnIndex);
                        // Later rows for the same package overwrite earlier ones.
                        map.put(pkg, label);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable th) {
            GbaLog.errorDetailed("VivoUtils", "query error", th);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    GbaLog.errorDetailed("VivoUtils", "close error", th2);
                }
            }
            if (providerClient != null) {
                providerClient.close();
            }
        }

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Launcher activities matched whether or not they are direct-boot aware, so the result
        // does not depend on the user's lock state.
        List<ResolveInfo> countMe = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DIRECT_BOOT_AWARE | PackageManager.MATCH_DIRECT_BOOT_UNAWARE
                        | PackageManager.GET_INTENT_FILTERS);
        if (countMe == null) {
            return list;
        }

        // When the contacts app declares that it contains the dialer, contacts is skipped from the
        // launcher list; otherwise dialer is. mms is skipped in both cases. At the end the mms
        // service entry is added, with contacts or phone depending on this flag.
        boolean isDialContacts = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    "com.android.contacts", PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    isDialContacts = bundle.getBoolean("vivo.contacts.contains_dialer", false);
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "isDialContacts error", e);
        }

        for (final ResolveInfo resolveInfo : countMe) {
            if (resolveInfo == null) {
                continue;
            }
            if (resolveInfo.activityInfo == null) {
                continue;
            }

            final String packageName = resolveInfo.activityInfo.packageName;
            if (packageName == null) {
                continue;
            }
            // The cached label is preferred and the label loaded from the package is the fallback;
            // an app with several launcher activities yields several entries.
            CharSequence appName = map.get(packageName);
            if (TextUtils.isEmpty(appName)) {
                appName = resolveInfo.loadLabel(pm);
            }

            // remove self
            if (GlobalAnimationApplication.getAppContext().getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                continue;
            }

            if (isDialContacts) {
                // skip messages and contacts
                if ("com.android.mms".equals(resolveInfo.activityInfo.packageName)
                        || "com.android.contacts".equals(resolveInfo.activityInfo.packageName)) {
                    continue;
                }

                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(resolveInfo.activityInfo.packageName);
                if (appName == null) {
                    continue;
                }
                appInfo.setAppName(appName.toString());
                appInfo.setPinyin(getPinyin(appName.toString()));

                list.add(appInfo);
            } else {
                if ("com.android.mms".equals(resolveInfo.activityInfo.packageName)
                        || "com.android.dialer".equals(resolveInfo.activityInfo.packageName)) {
                    continue;
                }

                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(resolveInfo.activityInfo.packageName);

                if (appName == null) {
                    continue;
                }
                appInfo.setAppName(appName.toString());
                appInfo.setPinyin(getPinyin(appName.toString()));
                list.add(appInfo);
            }
        }
        countMe.clear();

        // The mms service entry and the contacts or phone entry are added together at the end,
        // only when both packages resolve; a missing package throws NameNotFoundException into the
        // catch, so neither is added.
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.android.mms.service", 0);
            if (packageInfo == null || packageInfo.applicationInfo == null
                    || packageInfo.applicationInfo.packageName == null) {
                // Returning here still runs the finally block, so the list is sorted, but the
                // cache and sceneType below are not updated.
                return list;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(packageInfo.applicationInfo.packageName);
            if (packageInfo.applicationInfo.loadLabel(pm) == null) {
                return list;
            }
            appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
            appInfo.setPinyin(getPinyin(appInfo.getAppName()));

            PackageInfo info;
            if (isDialContacts) {
                info = pm.getPackageInfo("com.android.contacts", 0);
            } else {
                info = pm.getPackageInfo("com.android.phone", 0);
            }

            if (info == null || info.applicationInfo == null
                    || info.applicationInfo.packageName == null) {
                return list;
            }
            AppInfo appInfo1 = new AppInfo();
            appInfo1.setPackageName(info.applicationInfo.packageName);
            if (info.applicationInfo.loadLabel(pm) == null) {
                return list;
            }
            appInfo1.setAppName(info.applicationInfo.loadLabel(pm).toString());
            appInfo1.setPinyin(getPinyin(appInfo1.getAppName()));
            list.add(appInfo);
            list.add(appInfo1);
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "getInstalledApp error", e);
        } finally {
            // The system property is set before sorting; a sort failure is logged and leaves the
            // list in its current order.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            GbaLog.info("VivoUtils","finally sort list");
            try {
                list.sort(ALPHA_COMPARATOR);
            } catch (Exception e) {
                GbaLog.errorDetailed("VivoUtils", "ALPHA_COMPARATOR error", e);
            }
        }

        ReentrantLock mAppListLock = new ReentrantLock();
        mAppListLock.lock();
        try {
            FunctionConfig.appInfoList = new ArrayList<>();
            FunctionConfig.appInfoList.addAll(list);
        } catch (Exception e) {
            GbaLog.debug("VivoUtils", e.getMessage());
        } finally {
            mAppListLock.unlock();
        }

        // Counts distinct packages of the freshly built list.
        FunctionConfig.sceneType = countUniquePackages(list);
        GbaLog.info("VivoUtils", "getInstalledApp, sAppInfoList size = " + FunctionConfig.sceneType);
        return list;
    }


    /**
     * True only when the setting reads 1; a missing setting is logged and gives false.
     */
    public static boolean isTaskBarShown() {
        int tasBarShow = -1;
        boolean isShow = true;
        try {
            tasBarShow = Settings.System.getInt(GlobalAnimationApplication.getAppContext().getContentResolver(),
                    "pref_task_bar_show_for_others");
        } catch (Settings.SettingNotFoundException e) {
            isShow = false;
            GbaLog.errorDetailed("VivoUtils", "getLauncherTaskBarShow error", e);
        }
        if (tasBarShow == 1) {
            isShow = true;
        } else {
            isShow = false;
        }
        return isShow;
    }

    /**
     * Falls back to 48 dp in pixels when the setting is missing.
     */
    public static int getTaskBarHeight() {
        int taskBarHeight;
        try {
            taskBarHeight = Settings.System.getInt(GlobalAnimationApplication.getAppContext().getContentResolver(),
                    "pref_task_bar_height");
        } catch (Exception e) {
            taskBarHeight = pxFromDp(48);
        }
        return taskBarHeight;
    }

    /**
     * Looks up the framework dimen by name; -1 when that resource does not exist.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return -1;
    }

    /**
     * Spells the label through a reflective spelling helper; when that fails or returns empty, the
     * label itself is upper-cased, so the sort key ends up upper case either way.
     */
    @SuppressLint("DefaultLocale")
    private static String getPinyin(String label) {
        String pinYin = "";
        try {
            Class<?> cClass = Class.forName("com.vivo.alphaindex.BBKCnToSpell");
            Method mGetFullSpell = cClass.getMethod("getFullSpell", String.class);
            pinYin = (String) mGetFullSpell.invoke(null, label);
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "getPinYinByLabel error", e);
        }

        return TextUtils.isEmpty(pinYin) ? label.toUpperCase() : pinYin.toUpperCase();
    }

    /**
     * Returns 0 both when the first item matches and when none does, so a missing type selects the
     * first animation.
     */
    public static int indexOfAnimation(int type, List<AnimationBean> list) {
        for (int i = 0; i < list.size(); i++) {
            AnimationBean animationBean = list.get(i);
            if (type == animationBean.getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Scans running app processes for the pid; returns "" for a null context, no manager, no
     * processes or no match. The returned list is cleared after use.
     */
    public static String getProcessName(Context context, int pid) {
        if (context != null) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos =
                        activityManager.getRunningAppProcesses();
                if (runningAppProcessInfos == null || runningAppProcessInfos.size() == 0) {
                    return "";
                }
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
                    if (info.pid == pid) {
                        String processName = info.processName;
                        runningAppProcessInfos.clear();
                        return processName;
                    }
                }
                runningAppProcessInfos.clear();
            }
        }

        return "";
    }
}
