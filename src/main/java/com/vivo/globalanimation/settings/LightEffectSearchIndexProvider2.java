/*
 * Supplies settings-search data for the light-effect screen: which preference keys to hide from
 * search and which raw entries to add. getNonIndexableKeys picks a fixed set of keys from
 * GlobalAnimationApplication.animationStyle. For style 2 with a matching module-switch config, it
 * also hides per-feature entries whose user switch is off. getRawDataToIndex builds entries only
 * for style 2, and each entry points search results at LightEffectSettingsActivity through its own
 * intent action in this package. Both methods read the global style at call time, so results
 * follow whatever style is set when the search framework queries them.
 */
package com.vivo.globalanimation.settings;

import android.content.Context;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.search.search.BaseSearchIndexProvider;
import com.vivo.globalanimation.search.search.SearchIndexableRaw;

import java.util.ArrayList;
import java.util.List;

import animation.AnimationConstants;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class LightEffectSearchIndexProvider2 extends BaseSearchIndexProvider {
    LightEffectSearchIndexProvider2() {
    }

    @Override
    public List<String> getNonIndexableKeys(Context context) {
        GbaLog.info("LightEffectSettingsActivity", "getNonIndexableKeys");
        ArrayList<String> nonIndexables = new ArrayList<String>();
        // A style other than 0, 1 and 2 adds no fixed keys, and the conditional block below also
        // needs style 2, so for such a style the list comes back empty.
        int i = GlobalAnimationApplication.animationStyle;
        // Style 1 hides just the two style-settings entries and leaves every other light-effect
        // key searchable.
        if (i == 1) {
            nonIndexables.add("incoming_call_style_settings");
            nonIndexables.add("notification_style_settings");
        } else if (i == 2) {
            nonIndexables.add("incoming_call_style_settings");
            nonIndexables.add("notification_style_settings");
            nonIndexables.add("screenoff_switch");
            nonIndexables.add("screenon_switch");
            nonIndexables.add("custom_time_switch");
            nonIndexables.add("notification_switch");
            nonIndexables.add("notification_app_settings");
            nonIndexables.add("incoming_call_switch");
        } else if (i == 0) {
            nonIndexables.add("incoming_animation");
            nonIndexables.add("notification_animation");
            nonIndexables.add("music_animation");
            nonIndexables.add("music_show_duration");
            nonIndexables.add("incoming_switch");
            nonIndexables.add("time_switch");
            nonIndexables.add("music_apps_preference");
            nonIndexables.add("music_switch");
            nonIndexables.add("virtual_notification_switch");
            nonIndexables.add("notification_apps_preference");
            nonIndexables.add("incoming_call_style_settings");
            nonIndexables.add("notification_style_settings");
            nonIndexables.add("screenoff_switch");
            nonIndexables.add("screenon_switch");
            nonIndexables.add("custom_time_switch");
            nonIndexables.add("notification_switch");
            nonIndexables.add("notification_app_settings");
            nonIndexables.add("incoming_call_switch");
        }
        // The switch config is turned into a string and parsed as a JSON list of integers; a null
        // result or fewer than four entries skips the per-feature checks.
        ArrayList<Integer> module_switch = (ArrayList) VivoUtils.parseJsonList(AnimationConstants.config.getSwitchX().toString(), Integer.class);
        // Per-feature hiding applies only when the style is 2 and the third config entry equals 2;
        // for example [1,1,2,1] qualifies, while [1,1,1,1] or a three-entry list does not.
        if (module_switch != null && module_switch.size() >= 4 && GlobalAnimationApplication.animationStyle == 2 && module_switch.get(2).intValue() == 2) {
            // For each feature whose user switch reads off, its detail entries are hidden while
            // its own switch key (incoming_switch, virtual_notification_switch, music_switch)
            // stays searchable.
            if (!SettingsUtils.isIncomingSwitch(context)) {
                nonIndexables.add("incoming_animation");
                GbaLog.info("LightEffectSettingsActivity", "Close IncomingCallLightEffect!");
            }
            if (!SettingsUtils.isVirtualNotificationSwitch(context)) {
                nonIndexables.add("notification_animation");
                nonIndexables.add("notification_apps_preference");
                GbaLog.info("LightEffectSettingsActivity", "Close NotificationLightEffect、NotificationApp!");
            }
            if (!SettingsUtils.isMusicSwitch(context)) {
                nonIndexables.add("music_animation");
                nonIndexables.add("music_show_duration");
                nonIndexables.add("music_apps_preference");
                GbaLog.info("LightEffectSettingsActivity", "Close MusicLightEffect、MusicApp、MusicDuration!");
            }
        }
        return nonIndexables;
    }

    @Override
    public List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean enabled) {
        GbaLog.info("LightEffectSettingsActivity", "getRawDataToIndex");
        // Any style other than 2 gets an empty list.
        ArrayList<SearchIndexableRaw> rawList = new ArrayList<SearchIndexableRaw>();
        if (GlobalAnimationApplication.animationStyle == 2) {
            // Each entry gets a title, the shared screen title, a key that matches those filtered
            // in getNonIndexableKeys, the activity class, this package and an intent action that
            // differs for every entry.
            SearchIndexableRaw timeSwitch = new SearchIndexableRaw(context);
            timeSwitch.title = GlobalAnimationApplication.getAppContext().getString(R.string.sub_custom_time_title);
            timeSwitch.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
            timeSwitch.key = "time_switch";
            // Only the four switch entries set summaryOn; the other entries are left without one.
            timeSwitch.summaryOn = GlobalAnimationApplication.getAppContext().getString(R.string.custom_time_summary);
            timeSwitch.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
            timeSwitch.intentTargetPackage = "com.vivo.globalanimation";
            timeSwitch.intentAction = "com.vivo.globalanimation.action.virtuallight.customtime.switch";
            SearchIndexableRaw InComingSwitch = new SearchIndexableRaw(context);
            InComingSwitch.title = GlobalAnimationApplication.getAppContext().getString(R.string.light_effect_incoming_switch_title);
            InComingSwitch.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
            InComingSwitch.key = "incoming_switch";
            InComingSwitch.summaryOn = GlobalAnimationApplication.getAppContext().getString(R.string.incoming_switch_summary);
            InComingSwitch.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
            InComingSwitch.intentTargetPackage = "com.vivo.globalanimation";
            InComingSwitch.intentAction = "com.vivo.globalanimation.action.virtuallight.incoming.switch";
            SearchIndexableRaw InComing = new SearchIndexableRaw(context);
            InComing.title = GlobalAnimationApplication.getAppContext().getString(R.string.light_effect_incoming_title);
            InComing.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
            InComing.key = "incoming_animation";
            InComing.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
            InComing.intentTargetPackage = "com.vivo.globalanimation";
            InComing.intentAction = "com.vivo.globalanimation.action.virtuallight.incoming";
            SearchIndexableRaw music = new SearchIndexableRaw(context);
            music.title = GlobalAnimationApplication.getAppContext().getString(R.string.music_scene_title);
            music.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
            music.key = "music_animation";
            music.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
            music.intentTargetPackage = "com.vivo.globalanimation";
            music.intentAction = "com.vivo.globalanimation.action.virtuallight.music";
            SearchIndexableRaw timeMusic = new SearchIndexableRaw(context);
            timeMusic.title = GlobalAnimationApplication.getAppContext().getString(R.string.music_show_duration);
            timeMusic.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
            timeMusic.key = "music_show_duration";
            timeMusic.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
            timeMusic.intentTargetPackage = "com.vivo.globalanimation";
            timeMusic.intentAction = "com.vivo.globalanimation.action.virtuallight.music.time";
            SearchIndexableRaw musicApps = new SearchIndexableRaw(context);
            musicApps.title = GlobalAnimationApplication.getAppContext().getString(2131492976);
            musicApps.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
            musicApps.key = "music_apps_preference";
            musicApps.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
            musicApps.intentTargetPackage = "com.vivo.globalanimation";
            musicApps.intentAction = "com.vivo.globalanimation.action.virtuallight.music.app.info";
            SearchIndexableRaw musicSwitch = new SearchIndexableRaw(context);
            musicSwitch.title = GlobalAnimationApplication.getAppContext().getString(R.string.music_scene_summary);
            musicSwitch.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
            musicSwitch.summaryOn = GlobalAnimationApplication.getAppContext().getString(2131492977);
            musicSwitch.key = "music_switch";
            musicSwitch.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
            musicSwitch.intentTargetPackage = "com.vivo.globalanimation";
            musicSwitch.intentAction = "com.vivo.globalanimation.action.virtuallight.music.switch";
                // The three notification entries are built only when smartAod is off, and they are
                // added first, so when present they come before the seven entries below.
                if (!VivoUtils.smartAod) {
                    SearchIndexableRaw notification = new SearchIndexableRaw(context);
                    notification.title = GlobalAnimationApplication.getAppContext().getString(R.string.virtual_light_title);
                    notification.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
                    notification.key = "notification_animation";
                    notification.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
                    notification.intentTargetPackage = "com.vivo.globalanimation";
                    notification.intentAction = "com.vivo.globalanimation.action.virtuallight.notification";
                    rawList.add(notification);
                    SearchIndexableRaw notificationSwitch = new SearchIndexableRaw(context);
                    notificationSwitch.title = GlobalAnimationApplication.getAppContext().getString(R.string.virtual_notification_title);
                    notificationSwitch.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
                    notificationSwitch.summaryOn = GlobalAnimationApplication.getAppContext().getString(R.string.virtual_notification_summary);
                    notificationSwitch.key = "virtual_notification_switch";
                    notificationSwitch.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
                    notificationSwitch.intentTargetPackage = "com.vivo.globalanimation";
                    notificationSwitch.intentAction = "com.vivo.globalanimation.action.virtuallight.notification.switch";
                    rawList.add(notificationSwitch);
                    SearchIndexableRaw noticationApps = new SearchIndexableRaw(context);
                    noticationApps.title = GlobalAnimationApplication.getAppContext().getString(R.string.notification_scene_title);
                    noticationApps.screenTitle = GlobalAnimationApplication.getAppContext().getString(R.string.global_animation_lowercase);
                    noticationApps.key = "notification_apps_preference";
                    noticationApps.className = "com.vivo.globalanimation.settings.LightEffectSettingsActivity";
                    noticationApps.intentTargetPackage = "com.vivo.globalanimation";
                    noticationApps.intentAction = "com.vivo.globalanimation.action.virtuallight.notification.appinfo";
                    rawList.add(noticationApps);
                }
            // These seven entries are always added for style 2, giving 10 entries when the
            // notification block ran and 7 otherwise.
            rawList.add(timeSwitch);
            rawList.add(InComingSwitch);
            rawList.add(InComing);
            rawList.add(music);
            rawList.add(timeMusic);
            rawList.add(musicApps);
            rawList.add(musicSwitch);
        }
        return rawList;
    }
}
