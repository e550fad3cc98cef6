/*
 * Provides settings-search entries for the light effect screen and decides which of them to hide.
 * getNonIndexableKeys starts from a fixed set of hidden keys chosen by
 * GlobalAnimationApplication.animationStyle. When the parsed switchX config qualifies and the
 * style is 1, it adds more keys based on the screen-on and screen-off light effect, the
 * incoming-call and notification settings, and the display type. getRawDataToIndex returns the
 * same eight entries on every call, each with a title, screen title, key, target class, package
 * and intent action. The keys in both methods share the same strings, which is how a hidden key
 * matches an indexed entry.
 */
package com.vivo.globalanimation.settings;

import android.content.Context;

import animation.AnimationConstants;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.search.search.BaseSearchIndexProvider;
import com.vivo.globalanimation.search.search.SearchIndexableRaw;

import java.util.ArrayList;
import java.util.List;

import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class LightEffectSearchIndexProvider extends BaseSearchIndexProvider {
    @Override
    public List<String> getNonIndexableKeys(Context context) {
        GbaLog.info("LightEffectStyleSettingsActivity", "getNonIndexableKeys");
        List<String> nonIndexableKeys1 = new ArrayList();
        // Style 1 hides ten keys covering the music, notification and incoming animation items.
        // Style 0 hides those ten plus eight switch and style-settings keys, eighteen in all. Any
        // other style starts with an empty list.
        int animationStyle = GlobalAnimationApplication.animationStyle;
        if (animationStyle == 1) {
            nonIndexableKeys1.add("incoming_animation");
            nonIndexableKeys1.add("notification_animation");
            nonIndexableKeys1.add("music_animation");
            nonIndexableKeys1.add("music_show_duration");
            nonIndexableKeys1.add("incoming_switch");
            nonIndexableKeys1.add("time_switch");
            nonIndexableKeys1.add("music_apps_preference");
            nonIndexableKeys1.add("music_switch");
            nonIndexableKeys1.add("virtual_notification_switch");
            nonIndexableKeys1.add("notification_apps_preference");
        } else if (animationStyle == 0) {
            nonIndexableKeys1.add("incoming_animation");
            nonIndexableKeys1.add("notification_animation");
            nonIndexableKeys1.add("music_animation");
            nonIndexableKeys1.add("music_show_duration");
            nonIndexableKeys1.add("incoming_switch");
            nonIndexableKeys1.add("time_switch");
            nonIndexableKeys1.add("music_apps_preference");
            nonIndexableKeys1.add("music_switch");
            nonIndexableKeys1.add("virtual_notification_switch");
            nonIndexableKeys1.add("notification_apps_preference");
            nonIndexableKeys1.add("incoming_call_style_settings");
            nonIndexableKeys1.add("notification_style_settings");
            nonIndexableKeys1.add("screenoff_switch");
            nonIndexableKeys1.add("screenon_switch");
            nonIndexableKeys1.add("custom_time_switch");
            nonIndexableKeys1.add("notification_switch");
            nonIndexableKeys1.add("notification_app_settings");
            nonIndexableKeys1.add("incoming_call_switch");
        }
        // switchX is turned into a string and parsed as a JSON list of integers. A null result, or
        // a list with fewer than four entries, skips every dynamic check below.
        List<Integer> parseJsonList = VivoUtils.parseJsonList(AnimationConstants.config.getSwitchX().toString(), Integer.class);
        // The entry at index 2 is unboxed and compared with 1. For example, switchX [1,0,1,0] with
        // style 1 runs the checks below, while [1,1,0,1] does not.
        if (parseJsonList != null && parseJsonList.size() >= 4 && GlobalAnimationApplication.animationStyle == 1
                && parseJsonList.get(2) == 1) {
            // Screen-on light effect off and screen-off on hides only the incoming-call switch and
            // its style settings.
            if (!SettingsUtils.isLightEffectScreenOn(context) && SettingsUtils.isLightEffectScreenOff(context)) {
                nonIndexableKeys1.add("incoming_call_switch");
                nonIndexableKeys1.add("incoming_call_style_settings");
                GbaLog.info("LightEffectStyleSettingsActivity", "Close IncomingCallLightEffect\u3001IncomingCallSwitch!");
            } else if (!SettingsUtils.isLightEffectScreenOn(context) && !SettingsUtils.isLightEffectScreenOn(context)) {
                nonIndexableKeys1.add("incoming_call_style_settings");
                nonIndexableKeys1.add("notification_style_settings");
                nonIndexableKeys1.add("custom_time_switch");
                nonIndexableKeys1.add("notification_switch");
                nonIndexableKeys1.add("notification_app_settings");
                nonIndexableKeys1.add("incoming_call_switch");
                GbaLog.info("LightEffectStyleSettingsActivity", "Close All!");
            }
            // The remaining checks run whatever the branch above did, so a key such as
            // incoming_call_style_settings can appear in the list more than once.
            if (!SettingsUtils.isIncomingCallEnabled(context)) {
                nonIndexableKeys1.add("incoming_call_style_settings");
                GbaLog.info("LightEffectStyleSettingsActivity", "Close IncomingCallLightEffect!");
            }
            // A disabled notification light hides both the notification style entry and the
            // per-app notification entry.
            if (!SettingsUtils.isNotificationLightEnabled(context)) {
                nonIndexableKeys1.add("notification_style_settings");
                nonIndexableKeys1.add("notification_app_settings");
                GbaLog.info("LightEffectStyleSettingsActivity", "Close NotificationLightEffect\u3001NotificationApp!");
            }
            // VivoUtils.isAmoledDisplay returning false hides the screen-off switch entry.
            if (!VivoUtils.isAmoledDisplay()) {
                nonIndexableKeys1.add("screenoff_switch");
                GbaLog.info("LightEffectStyleSettingsActivity", "Close ScreenOfSwitch!");
            }
        }
        // The returned list may contain duplicate keys, so callers should treat it as a set of
        // keys rather than rely on its size.
        return nonIndexableKeys1;
    }

    /**
     * Every title and screen title is read from the application context's resources, and every
     * entry uses the settings main fragment title as its screen title.
     */
    @Override
    public List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean z) {
        GbaLog.info("LightEffectStyleSettingsActivity", "getRawDataToIndex");
        ArrayList arrayList = new ArrayList();
        // Three entries have no summaryOn and carry only a title: incoming call style,
        // notification style and notification apps. The other five set summaryOn from their own
        // summary string.
        SearchIndexableRaw searchIndexableRaw = new SearchIndexableRaw(context);
        searchIndexableRaw.title = GlobalAnimationApplication.getAppContext().getString(R.string.incomingcall_style_title);
        searchIndexableRaw.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.settings_main_fragment_title);
        // This key must match the string used in getNonIndexableKeys, or the entry cannot be
        // hidden when incoming call style settings are unavailable.
        searchIndexableRaw.key = "incoming_call_style_settings";
        // All eight entries name LightEffectSettingsActivity as className and this package as
        // intentTargetPackage. Only the key, the texts and intentAction differ between them.
        searchIndexableRaw.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
        searchIndexableRaw.intentTargetPackage = "com.vivo.globalanimation";
        // Each entry has its own intentAction, so renaming an action here must be matched wherever
        // that action is handled.
        searchIndexableRaw.intentAction = "com.vivo.globalanimation.action.INCOMING_CALL_STYLE_SETTINGS";
        arrayList.add(searchIndexableRaw);
        SearchIndexableRaw searchIndexableRaw1 = new SearchIndexableRaw(context);
        searchIndexableRaw1.title = GlobalAnimationApplication.getAppContext().getString(R.string.incomingcall_switch_title);
        searchIndexableRaw1.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.settings_main_fragment_title);
        searchIndexableRaw1.key = "incoming_call_switch";
        searchIndexableRaw1.summaryOn = GlobalAnimationApplication.getAppContext().getString(R.string.incomingcall_switch_summary);
        searchIndexableRaw1.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
        searchIndexableRaw1.intentTargetPackage = "com.vivo.globalanimation";
        searchIndexableRaw1.intentAction = "com.vivo.globalanimation.action.incomingcall.switch";
        arrayList.add(searchIndexableRaw1);
        SearchIndexableRaw searchIndexableRaw2 = new SearchIndexableRaw(context);
        searchIndexableRaw2.title = GlobalAnimationApplication.getAppContext().getString(R.string.screenoff_switch_title);
        searchIndexableRaw2.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.settings_main_fragment_title);
        // screenoff_switch is the key hidden for non-AMOLED displays and for style 0.
        searchIndexableRaw2.key = "screenoff_switch";
        searchIndexableRaw2.summaryOn = GlobalAnimationApplication.getAppContext().getString(R.string.screenoff_switch_summary);
        searchIndexableRaw2.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
        searchIndexableRaw2.intentTargetPackage = "com.vivo.globalanimation";
        searchIndexableRaw2.intentAction = "com.vivo.globalanimation.action.screenof.switch";
        arrayList.add(searchIndexableRaw2);
        SearchIndexableRaw searchIndexableRaw3 = new SearchIndexableRaw(context);
        searchIndexableRaw3.title = GlobalAnimationApplication.getAppContext().getString(R.string.noti_style_title);
        searchIndexableRaw3.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.settings_main_fragment_title);
        searchIndexableRaw3.key = "notification_style_settings";
        searchIndexableRaw3.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
        searchIndexableRaw3.intentTargetPackage = "com.vivo.globalanimation";
        searchIndexableRaw3.intentAction = "com.vivo.globalanimation.action.NOTIFICATION_STYLE_SETTINGS";
        arrayList.add(searchIndexableRaw3);
        SearchIndexableRaw searchIndexableRaw4 = new SearchIndexableRaw(context);
        searchIndexableRaw4.title = GlobalAnimationApplication.getAppContext().getString(R.string.notification_switch_title);
        searchIndexableRaw4.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.settings_main_fragment_title);
        searchIndexableRaw4.key = "notification_switch";
        searchIndexableRaw4.summaryOn = GlobalAnimationApplication.getAppContext().getString(R.string.notification_switch_summary);
        searchIndexableRaw4.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
        searchIndexableRaw4.intentTargetPackage = "com.vivo.globalanimation";
        searchIndexableRaw4.intentAction = "com.vivo.globalanimation.action.notification.switch";
        arrayList.add(searchIndexableRaw4);
        SearchIndexableRaw searchIndexableRaw5 = new SearchIndexableRaw(context);
        searchIndexableRaw5.title = GlobalAnimationApplication.getAppContext().getString(R.string.noti_app_title);
        searchIndexableRaw5.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.settings_main_fragment_title);
        // notification_app_settings is hidden when the notification light is disabled, as well as
        // in the screen-off and style-0 cases.
        searchIndexableRaw5.key = "notification_app_settings";
        searchIndexableRaw5.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
        searchIndexableRaw5.intentTargetPackage = "com.vivo.globalanimation";
        searchIndexableRaw5.intentAction = "com.vivo.globalanimation.action.notification.app";
        arrayList.add(searchIndexableRaw5);
        SearchIndexableRaw searchIndexableRaw6 = new SearchIndexableRaw(context);
        searchIndexableRaw6.title = GlobalAnimationApplication.getAppContext().getString(R.string.custom_light_effect_title);
        searchIndexableRaw6.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.settings_main_fragment_title);
        searchIndexableRaw6.key = "custom_time_switch";
        searchIndexableRaw6.summaryOn = GlobalAnimationApplication.getAppContext().getString(R.string.custom_light_effect_desc);
        searchIndexableRaw6.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
        searchIndexableRaw6.intentTargetPackage = "com.vivo.globalanimation";
        searchIndexableRaw6.intentAction = "com.vivo.globalanimation.action.customtime.switch";
        arrayList.add(searchIndexableRaw6);
        SearchIndexableRaw searchIndexableRaw7 = new SearchIndexableRaw(context);
        searchIndexableRaw7.title = GlobalAnimationApplication.getAppContext().getString(R.string.screenon_switch_title);
        searchIndexableRaw7.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.settings_main_fragment_title);
        searchIndexableRaw7.key = "screenon_switch";
        searchIndexableRaw7.summaryOn = GlobalAnimationApplication.getAppContext().getString(R.string.screenon_switch_summary);
        searchIndexableRaw7.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
        searchIndexableRaw7.intentTargetPackage = "com.vivo.globalanimation";
        searchIndexableRaw7.intentAction = "com.vivo.globalanimation.action.screenon.switch";
        arrayList.add(searchIndexableRaw7);
        // The entries are built in a fixed order and always number eight, whatever the hidden-key
        // result.
        return arrayList;
    }
}
