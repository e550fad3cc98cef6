/*
 * Holds the package and process whitelists as static ';'-terminated strings mirrored in system
 * settings, plus in-memory music and notification candidate lists that pick a domestic or overseas
 * set from a system property. Each add or remove method reloads its string from settings, edits it
 * by ';'-delimited entry and writes it back. The load methods strip the text "null", which Java
 * leaves when text is appended to a null field. notificationWhiteList is shared by two settings
 * keys, so it holds whichever was loaded last. updateMusicConfig and updateNotificationConfig
 * replace the candidate lists from remote config, restoring the built-in defaults when it has
 * none. The AppInfo getters mark installed apps as selected by matching them against these
 * strings.
 */
package app.animation;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.StringBuilderUtils;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AppInfo;
import com.vivo.globalanimation.bean.RemoteConfigBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class FunctionConfig {
    /**
     * Built-in notification defaults that updateNotificationConfig restores when remote config has
     * no list; the working lists start as copies of these.
     */
    private static final ArrayList<String> defaultNotificationApps = new ArrayList<>(Arrays.asList("com.tencent.mm", "com.tencent.mobileqq", "com.sie.mp", "com.android.mms.service"));
    private static final ArrayList<String> defaultOverseasNotificationApps = new ArrayList<>(Arrays.asList("com.azarlive.android", "com.bbm", "com.imo.android.imoimbeta", "com.imo.android.imoim", "com.instagram.android", "jp.naver.line.android", "com.facebook.orca", "com.facebook.mlite", "com.snapchat.android", "org.telegram.messenger", "com.truecaller", "com.tencent.mm", "com.whatsapp", "com.zing.zalo", "com.skype.raider", "com.viber.voip", "com.google.android.talk", "com.vkontakte.android"));
    public static int configVersion;
    public static int sceneType;
    public static ArrayList<AppInfo> appInfoList;
    /**
     * Cached property value, read on the first isOverseas call and reused while non-empty.
     */
    private static String overseasProp;
    private static ArrayList<String> notificationApps = new ArrayList<>(defaultNotificationApps);
    private static ArrayList<String> overseasNotificationApps = new ArrayList<>(defaultOverseasNotificationApps);
    /**
     * Stored as "a;b;c;": every entry ends in ';', which the ';'-prefixed contains and replace
     * checks depend on.
     */
    public static String animationWhiteList;
    public static String processWhiteList;
    /**
     * loadNotificationPackages and loadNotificationPackagesFromSettings both overwrite this field
     * from different settings keys, so its content depends on which ran last.
     */
    public static String notificationWhiteList;
    /**
     * ';'-terminated list of keys kept in the Secure setting "preference_update".
     */
    public static String preferenceUpdate;
    public static String blankText = new String();
    /**
     * The process lists pair with the app lists by position, and in these defaults each process
     * name begins with its package name, which addAnimationPackage matches by prefix.
     */
    private static final ArrayList<String> defaultMusicApps = new ArrayList<>(Arrays.asList("com.android.bbkmusic", "com.kugou.android", "com.tencent.qqmusic", "cn.kuwo.player", "com.ting.mp3.android", "com.duomi.android", "com.netease.cloudmusic", "fm.xiami.main", "com.douban.radio", "com.kugou.viper", "com.imusic.iting", "cmccwm.mobilemusic", "com.blueocean.musicplayer", "com.tencent.karaoke", "com.changba"));
    private static ArrayList<String> defaultMusicProcesses = new ArrayList<>(Arrays.asList("com.android.bbkmusic", "com.kugou.android.support", "com.tencent.qqmusic:QQPlayerService", "cn.kuwo.player:service", "com.ting.mp3.android", "com.duomi.android", "com.netease.cloudmusic:play", "fm.xiami.main.player", "com.douban.radio", "com.kugou.viper.support", "com.imusic.iting", "cmccwm.mobilemusic", "com.blueocean.musicplayer", "com.tencent.karaoke", "com.changba"));
    private static ArrayList<String> defaultOverseasMusicApps = new ArrayList<>(Arrays.asList("com.spotify.music", "com.tencent.ibg.joox", "com.skysoft.kkbox.android", "com.yy.musicfm.tw", "mbinc12.mb32", "fm.xiami.main", "com.tencent.wesing", "com.ezpeer.ezpeerplus.v4", "com.purehub.mp3player", "com.google.android.apps.youtube.music", "com.soundcloud.android", "com.apple.android.music", "com.atpc", "com.smule.singandroid", "com.starmakerinteractive.starmaker", "com.gaana", "com.jio.media.jiobeats", "com.bsbportal.music", "com.android.bbkmusic", "com.google.android.music", "com.shazam.android", "ru.yandex.music", "com.zvooq.openplay", "com.djit.apps.stream", "com.frogovk.apk", "free.zaycev.net", "com.aimp.player"));
    private static ArrayList<String> defaultOverseasMusicProcesses = new ArrayList<>(Arrays.asList("com.spotify.music", "com.tencent.ibg.joox", "com.skysoft.kkbox.android", "com.yy.musicfm.tw", "mbinc12.mb32", "fm.xiami.main.player", "com.tencent.wesing", "com.ezpeer.ezpeerplus.v4", "com.purehub.mp3player", "com.google.android.apps.youtube.music", "com.soundcloud.android", "com.apple.android.music", "com.atpc:player", "com.smule.singandroid", "com.starmakerinteractive.starmaker", "com.gaana", "com.jio.media.jiobeats", "com.bsbportal.music", "com.android.bbkmusic", "com.google.android.music:main", "com.shazam.android", "ru.yandex.music", "com.zvooq.openplay", "com.djit.apps.stream::playerProcess", "com.frogovk.apk", "free.zaycev.net", "com.aimp.player"));
    private static ArrayList<String> musicApps = new ArrayList<>(defaultMusicApps);
    private static ArrayList<String> musicProcesses = new ArrayList<>(defaultMusicProcesses);
    private static ArrayList<String> overseasMusicApps = new ArrayList<>(defaultOverseasMusicApps);
    private static ArrayList<String> overseasMusicProcesses = new ArrayList<>(defaultOverseasMusicProcesses);

    /**
     * Adds a music package and its process to the two animation whitelists and saves both. The
     * process is the first entry in the region's process list that starts with the package name;
     * if none does, nothing changes. With no saved lists, adding "p" with process "p:s" stores
     * "nullp;" and "nullp:s;", and the next load strips the "null" again.
     */
    public static void addAnimationPackage(Context context, String str) {
        loadAnimationPackages();
        // The ';' prefix makes the match whole-entry: a plain search for "a;" would also hit
        // "ba;".
        if (TextUtils.isEmpty(animationWhiteList) || !(";" + animationWhiteList).contains(";" + str + ";")) {
            Iterator<String> it = (isOverseas() ? overseasMusicProcesses : musicProcesses).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String next = it.next();
                if (next.startsWith(str)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(animationWhiteList);
                    sb.append(str);
                    sb.append(";");
                    animationWhiteList = sb.toString();
                    processWhiteList += next + ";";
                    SettingsUtils.setSyriToPackageWhiteList(context, animationWhiteList);
                    SettingsUtils.setSyriToProcessWhiteList(context, processWhiteList);
                    break;
                }
            }
        }
    }

    /**
     * Appends a package to the notification package whitelist in system settings when it is
     * absent, and also whenever the package or the loaded list is empty, so an empty package
     * appends a bare ';'.
     */
    public static void addNotificationPackageToSettings(Context context, String str) {
        loadNotificationPackagesFromSettings();
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(notificationWhiteList) || !(";" + notificationWhiteList).contains(";" + str + ";")) {
            notificationWhiteList += str + ";";
            Settings.System.putString(context.getContentResolver(), "global_animation_le_notification_package_white_list", notificationWhiteList);
        }
    }

    /**
     * Uses the same append rule for the preference_update Secure setting; because
     * loadPreferenceUpdate supplies the built-in key list when the setting is unset, the first
     * write saves that list plus the new key.
     */
    public static void addPreferenceUpdate(Context context, String str) {
        loadPreferenceUpdate();
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(preferenceUpdate) || !(";" + preferenceUpdate).contains(";" + str + ";")) {
            preferenceUpdate += str + ";";
            Settings.Secure.putString(context.getContentResolver(), "preference_update", preferenceUpdate);
        }
    }

    /**
     * Adds a package to the notification scene whitelist; the early return negates the append test
     * of addNotificationPackageToSettings, so empty input also appends.
     */
    public static void addNotificationPackage(Context context, String str) {
        loadNotificationPackages();
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(notificationWhiteList) && (";" + notificationWhiteList).contains(";" + str + ";")) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(notificationWhiteList);
        sb.append(str);
        sb.append(";");
        notificationWhiteList = sb.toString();
        SettingsUtils.setNotificationSceneWhiteList(context, notificationWhiteList);
    }

    /**
     * Either setting may come back null or empty; only non-empty values are cleaned of "null".
     */
    public static void loadAnimationPackages() {
        String syriToPackageWhiteList = SettingsUtils.getSyriToPackageWhiteList(GlobalAnimationApplication.getAppContext());
        animationWhiteList = syriToPackageWhiteList;
        if (!TextUtils.isEmpty(syriToPackageWhiteList)) {
            animationWhiteList = animationWhiteList.replaceAll("null", "");
        }
        String syriToProcessWhiteList = SettingsUtils.getSyriToProcessWhiteList(GlobalAnimationApplication.getAppContext());
        processWhiteList = syriToProcessWhiteList;
        if (!TextUtils.isEmpty(syriToProcessWhiteList)) {
            processWhiteList = processWhiteList.replaceAll("null", "");
        }
    }

    /**
     * Loads the scene whitelist into the shared notificationWhiteList.
     */
    public static void loadNotificationPackages() {
        String notificationSceneWhiteList = SettingsUtils.getNotificationSceneWhiteList(GlobalAnimationApplication.getAppContext());
        notificationWhiteList = notificationSceneWhiteList;
        if (TextUtils.isEmpty(notificationSceneWhiteList)) {
            return;
        }
        notificationWhiteList = notificationWhiteList.replaceAll("null", "");
    }

    /**
     * Loads the package whitelist into the same shared field.
     */
    public static void loadNotificationPackagesFromSettings() {
        String notificationPackageWhiteList = SettingsUtils.getNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext());
        notificationWhiteList = notificationPackageWhiteList;
        if (TextUtils.isEmpty(notificationPackageWhiteList)) {
            return;
        }
        notificationWhiteList = notificationWhiteList.replaceAll("null", "");
    }

    /**
     * A missing Secure value (null) becomes the built-in key list, but an empty stored string
     * stays empty.
     */
    public static void loadPreferenceUpdate() {
        String string = Settings.Secure.getString(GlobalAnimationApplication.getAppContext().getContentResolver(), "preference_update");
        if (string == null) { //没读到配置，就加默认的
            string = "screenoff_switch;screenon_switch;custom_time_category;custom_time_switch;custom_time_start;custom_time_end;incoming_call_category;incoming_call_switch;incoming_call_style_settings;notification_category;notification_switch;notification_app_settings;notification_style_settings;virtual_light_settings;time_switch;start_preference;end_preference;music_switch;music_show_duration;music_apps_preference;music_animation;incoming_switch;incoming_animation;notification_category;virtual_notification_switch;notification_apps_preference;notification_animation;";
        }
        preferenceUpdate = string;
        if (TextUtils.isEmpty(string)) {
            return;
        }
        preferenceUpdate = preferenceUpdate.replaceAll("null", "");
    }

    /**
     * Removes a package, and the first process entry starting with it, from both animation lists,
     * then saves both. For example, the lists "a;b;" and "a:x;b;" with "a" both become "b;".
     */
    public static void removeAnimationPackage(Context context, String str) {
        loadAnimationPackages();
        String str2 = animationWhiteList;
        if (str2 == null || str2.contains(str)) {
            for (String str3 : processWhiteList.split(";")) {
                if (str3.startsWith(str)) {
                    // The added leading ';' lets the first entry match ";x;" too, and substring(1)
                    // drops it again.
                    animationWhiteList = (";" + animationWhiteList).replace(";" + str + ";", ";").substring(1);
                    processWhiteList = (";" + processWhiteList).replace(";" + str3 + ";", ";").substring(1);
                    SettingsUtils.setSyriToPackageWhiteList(context, animationWhiteList);
                    SettingsUtils.setSyriToProcessWhiteList(context, processWhiteList);
                    return;
                }
            }
        }
    }

    /**
     * Removes a package from the notification package whitelist; with an empty package or list it
     * only logs.
     */
    public static void removeNotificationPackageFromSettings(Context context, String str) {
        loadNotificationPackagesFromSettings();
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(notificationWhiteList)) {
            GbaLog.debug("FunctionConfig", StringBuilderUtils.newBuilder("mNotificationWhiteList :").append(notificationWhiteList).append("packageName:").append(str).toString());
        } else if (notificationWhiteList.contains(str)) {
            notificationWhiteList = (";" + notificationWhiteList).replace(";" + str + ";", ";").substring(1);
            Settings.System.putString(context.getContentResolver(), "global_animation_le_notification_package_white_list", notificationWhiteList);
        }
    }

    /**
     * preferenceUpdate is never null after loadPreferenceUpdate, because of its built-in default.
     */
    public static void removePreferenceUpdate(Context context, String str) {
        loadPreferenceUpdate();
        if (!preferenceUpdate.contains(str)) {
            return;
        }
        preferenceUpdate = (";" + preferenceUpdate).replace(";" + str + ";", ";").substring(1);
        Settings.Secure.putString(context.getContentResolver(), "preference_update", preferenceUpdate);
    }

    /**
     * Unlike the other removers, this one does not reload: it edits whatever notificationWhiteList
     * holds now, which may come from either notification setting, and saves the result to the
     * scene setting.
     */
    public static void removeNotificationPackage(Context context, String str) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(notificationWhiteList)) {
            if (!notificationWhiteList.contains(str)) {
                return;
            }
            notificationWhiteList = (";" + notificationWhiteList).replace(";" + str + ";", ";").substring(1);
            SettingsUtils.setNotificationSceneWhiteList(context, notificationWhiteList);
        }
    }

    /**
     * Both music getters return the live static lists, so callers see later updateMusicConfig
     * changes, and any edit a caller makes changes the shared list.
     */
    public static ArrayList<String> getMusicPackages() {
        return isOverseas() ? overseasMusicApps : musicApps;
    }

    public static ArrayList<String> getMusicProcesses() {
        return isOverseas() ? overseasMusicProcesses : musicProcesses;
    }

    public static ArrayList<String> getNotificationPackages() {
        return VivoUtils.isOverseas() ? overseasNotificationApps : notificationApps;
    }

    /**
     * The packages of the in-memory notification whitelist, one per ';'-separated entry.
     */
    public static ArrayList<String> getNotificationWhiteListPackages() {
        ArrayList<String> packages = new ArrayList<>();
        if (!TextUtils.isEmpty(notificationWhiteList)) {
            // Because every entry ends in ';', split drops the trailing empty string: "a;b;" gives
            // [a, b].
            packages.addAll(Arrays.asList(notificationWhiteList.split(";")));
        }
        return packages;
    }

    /**
     * Lists installed apps that are music candidates for the region, marking each one selected
     * when the animation whitelist contains its package name as plain text. The whitelist is read
     * from settings only when the field is still empty.
     */
    public static ArrayList<AppInfo> getMusicAppInfos(Context context) {
        if (TextUtils.isEmpty(animationWhiteList)) {
            animationWhiteList = SettingsUtils.getSyriToPackageWhiteList(context);
        }
        ArrayList<AppInfo> installedApps = VivoUtils.getInstalledApps(context);
        ArrayList<AppInfo> arrayList = new ArrayList<>();
        for (int i = 0; i < installedApps.size(); i++) {
            AppInfo appInfo = installedApps.get(i);
            if (getMusicPackages().contains(appInfo.getPackageName())) {
                arrayList.add(appInfo);
            }
        }
        for (AppInfo appInfo2 : arrayList) {
            if (!TextUtils.isEmpty(animationWhiteList) && animationWhiteList.contains(appInfo2.getPackageName())) {
                appInfo2.setSelected(true);
            } else {
                appInfo2.setSelected(false);
            }
        }
        // Only the full installed list is cleared; the returned list holds the same AppInfo
        // objects.
        installedApps.clear();
        return arrayList;
    }

    /**
     * For animationStyle 1 the list is loaded from the package setting, for 2 from the scene
     * setting; any other style uses whatever the field already holds. Every installed app is
     * returned, marked selected by substring match.
     */
    public static ArrayList<AppInfo> getNotificationAppInfos(Context context) {
        int i = GlobalAnimationApplication.animationStyle;
        if (i == 1) {
            loadNotificationPackagesFromSettings();
        } else if (i == 2) {
            loadNotificationPackages();
        }
        ArrayList<AppInfo> installedApps = VivoUtils.getInstalledApps(context);
        for (int i2 = 0; i2 < installedApps.size(); i2++) {
            AppInfo appInfo = installedApps.get(i2);
            if (!TextUtils.isEmpty(notificationWhiteList) && notificationWhiteList.contains(appInfo.getPackageName())) {
                appInfo.setSelected(true);
            } else {
                appInfo.setSelected(false);
            }
        }
        return installedApps;
    }

    /**
     * True when at least one installed app's package name appears in the notification package
     * whitelist; false when that setting is unset.
     */
    public static boolean hasNotificationWhitelist(Context context) {
        loadNotificationPackagesFromSettings();
        ArrayList<AppInfo> installedApps = VivoUtils.getInstalledApps(context);
        if (notificationWhiteList == null) {
            return false;
        }
        int i = 0;
        for (AppInfo appInfo : installedApps) {
            String str = notificationWhiteList;
            if (str != null && str.contains(appInfo.getPackageName())) {
                i++;
            }
        }
        if (i > 0) {
            return true;
        }
        installedApps.clear();
        return false;
    }

    /**
     * The property is read once and cached; any value other than "yes", including the default
     * "no", counts as not overseas.
     */
    public static boolean isOverseas() {
        if (TextUtils.isEmpty(overseasProp)) {
            overseasProp = VivoUtils.getSystemPropertyOrDefault("ro.vivo.product.overseas", "no");
        }
        return "yes".equals(overseasProp);
    }

    /**
     * Reloads the scene whitelist and needs an exact entry match, unlike the substring tests used
     * to mark selection.
     */
    public static boolean isInNotificationWhitelist(String str) {
        notificationWhiteList = SettingsUtils.getNotificationSceneWhiteList(GlobalAnimationApplication.getAppContext());
        GbaLog.debug("FunctionConfig", StringBuilderUtils.newBuilder("mNotificationWhiteList: ").append(notificationWhiteList).toString());
        if (notificationWhiteList.equals("")) {
            return false;
        }
        for (String str2 : notificationWhiteList.split(";")) {
            if (str.equals(str2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads both animation lists, then looks for an entry equal to the given process name; an
     * empty name or an empty list returns false.
     */
    public static boolean isMusicProcess(String str) {
        loadAnimationPackages();
        GbaLog.debug("FunctionConfig", "isProcessSupportSyriTo->" + processWhiteList);
        if (TextUtils.isEmpty(str)) {
            GbaLog.info("FunctionConfig", "mPlayProcessName null");
            return false;
        } else if (TextUtils.isEmpty(processWhiteList)) {
            return false;
        } else {
            String replaceAll = processWhiteList.replaceAll("null", "");
            processWhiteList = replaceAll;
            for (String str2 : replaceAll.split(";")) {
                if (str2.equals(str)) {
                    GbaLog.info("FunctionConfig", "mPlayProcessName" + str);
                    GbaLog.info("FunctionConfig", "item" + str2);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Rebuilds only the current region's music lists, appending each remote entry's package and
     * process together so the two stay aligned by position; a null or empty music list restores
     * the defaults.
     */
    public static void updateMusicConfig(RemoteConfigBean remoteConfigBean) {
        if (!isOverseas()) {
            musicApps.clear();
            musicProcesses.clear();
            if (remoteConfigBean == null || remoteConfigBean.getMusic() == null || remoteConfigBean.getMusic().size() == 0) {
                musicApps.addAll(defaultMusicApps);
                musicProcesses.addAll(defaultMusicProcesses);
                return;
            }
            for (RemoteConfigBean.MusicBean musicBean : remoteConfigBean.getMusic()) {
                musicApps.add(musicBean.getPackageName());
                musicProcesses.add(musicBean.getProcessName());
            }
            return;
        }
        overseasMusicApps.clear();
        overseasMusicProcesses.clear();
        if (remoteConfigBean == null || remoteConfigBean.getMusic() == null || remoteConfigBean.getMusic().size() == 0) {
            overseasMusicApps.addAll(defaultOverseasMusicApps);
            overseasMusicProcesses.addAll(defaultOverseasMusicProcesses);
            return;
        }
        for (RemoteConfigBean.MusicBean musicBean2 : remoteConfigBean.getMusic()) {
            overseasMusicApps.add(musicBean2.getPackageName());
            overseasMusicProcesses.add(musicBean2.getProcessName());
        }
    }

    /**
     * Same scheme for the current region's notification candidates, which hold package names only.
     */
    public static void updateNotificationConfig(RemoteConfigBean remoteConfigBean) {
        if (!isOverseas()) {
            notificationApps.clear();
            if (remoteConfigBean == null || remoteConfigBean.getNotification() == null || remoteConfigBean.getNotification().size() == 0) {
                notificationApps.addAll(defaultNotificationApps);
                return;
            } else {
                notificationApps.addAll(remoteConfigBean.getNotification());
                return;
            }
        }
        overseasNotificationApps.clear();
        if (remoteConfigBean == null || remoteConfigBean.getNotification() == null || remoteConfigBean.getNotification().size() == 0) {
            overseasNotificationApps.addAll(defaultOverseasNotificationApps);
        } else {
            overseasNotificationApps.addAll(remoteConfigBean.getNotification());
        }
    }
}
