/*
 * Builds five report groups directly from SettingsUtils and does not use the query result passed
 * to onParams. The groups are the time-window switch, the time window itself when that switch is
 * on, and the music, incoming-call and notification effects. Each group goes through
 * reportLabeledEvent on the singleton and through the static reportEvent. Package whitelists are
 * stripped of packages that are not installed and rewritten with commas before sending. The date
 * and app version are stored only at the end of onParams.
 */
package analytics.daily;

import android.content.Context;

import androidx.appcompat.app.StringBuilderUtils;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class FullParamsCallback implements DailyTaskCallback {
    @Override // DailyTaskCallback
    public void onParams(HashMap<String, HashMap<String, String>> params) {
        Context appContext = GlobalAnimationApplication.getAppContext();
        HashMap timeSwitchParams = new HashMap();
        boolean isTimeSwitch = SettingsUtils.isTimeSwitch(appContext);
        // Switch states are sent as "1" or "0".
        timeSwitchParams.put("light_sw_st", isTimeSwitch ? "1" : "0");
        GbaLog.debug("DataAnalyticsUtils", "reportData->params1: " + timeSwitchParams.toString());
        DataAnalyticsManager.getInstance(appContext).reportLabeledEvent("517", "5176", timeSwitchParams);
        DataAnalyticsManager.reportEvent("10014", timeSwitchParams);
        String empty = "";
        // Start and end times are reported only while the time switch is on; otherwise no 10015
        // event is sent.
        if (isTimeSwitch) {
            String startTime = SettingsUtils.getStartTime(appContext);
            String endTime = SettingsUtils.getEndTime(appContext);
            HashMap timeParams = new HashMap();
            timeParams.put("start_time", startTime);
            timeParams.put("end_time", endTime);
            GbaLog.debug("DataAnalyticsUtils", StringBuilderUtils.newBuilder("reportData->params2: ").append(timeParams.toString()).toString());
            DataAnalyticsManager.getInstance(appContext).reportLabeledEvent("517", "5177", timeParams);
            DataAnalyticsManager.reportEvent("10015", timeParams);
        }
        boolean isMusicSwitch = SettingsUtils.isMusicSwitch(appContext);
        int musicAnimation = SettingsUtils.getMusicAnimation(appContext);
        String syriToPackageWhiteList = SettingsUtils.getSyriToPackageWhiteList(appContext);
        // Drop uninstalled packages and turn the ';'-separated list into a ','-separated one
        if (!(syriToPackageWhiteList == null || syriToPackageWhiteList.equals("") || syriToPackageWhiteList.length() <= 0)) {
            // Example: for "a;b;c;" with b not installed, removing "b;" gives "a;c;". Dropping the
            // trailing ';' and turning the rest into commas then gives "a,c".
            for (String packageName : syriToPackageWhiteList.split(";")) {
                if (!VivoUtils.isAppExist(appContext, packageName)) {
                    // The lookbehind matches a name only at the start or right after ';', so
                    // removing "b" cannot cut into an entry such as "ab;". Pattern.quote makes the
                    // dots in package names literal.
                    syriToPackageWhiteList = syriToPackageWhiteList.replaceAll("(?<=^|;)" + Pattern.quote(packageName) + ";", empty);
                }
            }
            // If every package was removed, the string is empty and on_app is sent as ""; a null
            // list is sent as null.
            if (syriToPackageWhiteList.length() > 0) {
                syriToPackageWhiteList = syriToPackageWhiteList.substring(0, syriToPackageWhiteList.length() - 1).replaceAll(";", ",");
            }
        }
        boolean isMusicAllAppsSwitch = SettingsUtils.isMusicAllAppsSwitch(appContext);
        HashMap musicParams = new HashMap();
        musicParams.put("music_sw_st", isMusicSwitch ? "1" : "0");
        // Prefixing the empty string turns the int value into its decimal text.
        musicParams.put("light_effect", empty + musicAnimation);
        musicParams.put("all_app_sw_st", isMusicAllAppsSwitch ? "1" : "0");
        musicParams.put("on_app", syriToPackageWhiteList);
        GbaLog.debug("DataAnalyticsUtils", "reportData->params3: " + musicParams.toString());
        DataAnalyticsManager.getInstance(appContext).reportLabeledEvent("517", "5179", musicParams);
        DataAnalyticsManager.reportEvent("10017", musicParams);
        boolean isIncomingSwitch = SettingsUtils.isIncomingSwitch(appContext);
        int incomingAnimation = SettingsUtils.getIncomingAnimation(appContext);
        HashMap incomingParams = new HashMap();
        incomingParams.put("call_sw_st", isIncomingSwitch ? "1" : "0");
        incomingParams.put("on_light", empty + incomingAnimation);
        incomingParams.put("off_light", empty + incomingAnimation);
        GbaLog.debug("DataAnalyticsUtils", "reportData->params4: " + incomingParams.toString());
        DataAnalyticsManager.getInstance(appContext).reportLabeledEvent("517", "5181", incomingParams);
        DataAnalyticsManager.reportEvent("10019", incomingParams);
        boolean isVirtualNotificationSwitch = SettingsUtils.isVirtualNotificationSwitch(appContext);
        int notificationAnimation = SettingsUtils.getNotificationAnimation(appContext);
        String notificationSceneWhiteList = SettingsUtils.getNotificationSceneWhiteList(appContext);
        // Same pruning and comma rewrite as the music whitelist above.
        if (!(notificationSceneWhiteList == null || notificationSceneWhiteList.equals("") || notificationSceneWhiteList.length() <= 0)) {
            for (String packageName : notificationSceneWhiteList.split(";")) {
                if (!VivoUtils.isAppExist(appContext, packageName)) {
                    notificationSceneWhiteList = notificationSceneWhiteList.replaceAll("(?<=^|;)" + Pattern.quote(packageName) + ";", empty);
                }
            }
            if (notificationSceneWhiteList.length() > 0) {
                notificationSceneWhiteList = notificationSceneWhiteList.substring(0, notificationSceneWhiteList.length() - 1).replaceAll(";", ",");
            }
        }
        boolean isNotificationAllAppsSwitch = SettingsUtils.isNotificationAllAppsSwitch(appContext);
        HashMap notificationParams = new HashMap();
        notificationParams.put("notice_sw_st", isVirtualNotificationSwitch ? "1" : "0");
        notificationParams.put("light_effect", empty + notificationAnimation);
        notificationParams.put("all_app_sw_st", isNotificationAllAppsSwitch ? "1" : "0");
        notificationParams.put("on_app", notificationSceneWhiteList);
        GbaLog.debug("DataAnalyticsUtils", "reportData->params5: " + notificationParams.toString());
        DataAnalyticsManager.getInstance(appContext).reportLabeledEvent("517", "5183", notificationParams);
        DataAnalyticsManager.reportEvent("10020", notificationParams);
        // Reached only if nothing above throws; reportEvent catches its own exceptions, but the
        // SettingsUtils calls do not.
        LightEffectUtils.saveCurrentDate();
        LightEffectUtils.updateVersionCode(VivoUtils.getAppVersionCode(GlobalAnimationApplication.getAppContext(), "com.vivo.globalanimation"));
        GbaLog.debug("DataAnalyticsUtils", "---daily task success---");
    }

    @Override // DailyTaskCallback
    public void onFailure(int errorCode) {
        // Only logs; nothing is reported or stored.
        GbaLog.debug("DataAnalyticsUtils", "---daily task FAILED!---");
    }
}
