/*
 * Rebuilds two summaries of the virtual-light settings fragment on the given looper: message 1
 * updates the music-apps preference and message 2 the notification-apps preference. Each case
 * reloads its white list, counts installed apps whose package name appears in it and picks a none,
 * some or all summary string. It then binds that string to one of the fragment's runnables with
 * PreferenceSummaryRunnable.setTarget and posts the runnable to the UI thread. The fragment's
 * activity is read once, before the switch, so a fragment detached at that moment gets a log entry
 * instead of an update.
 */
package com.vivo.globalanimation.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.AppInfo;

import java.util.ArrayList;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class VirtualLightSummaryHandler extends Handler{
    final VirtualLightSettingsFragment fragment;
    VirtualLightSummaryHandler(VirtualLightSettingsFragment fragment, Looper looper){
        super(looper);
        this.fragment = fragment;
    }

    public void handleMessage(Message msg){
        String summary;
        Context context;
        Activity activity = fragment.getActivity();
        switch (msg.what) {
        case 1:
            removeMessages(1);
            ArrayList<AppInfo> musicApps;
            GbaLog.debug("VirtualLightSettingsFragment", "receive MSG_UPDATE_MUSIC_SCENE_SUMMARY");
            context = GlobalAnimationApplication.getAppContext();
            String notificationWhiteList = FunctionConfig.notificationWhiteList;
            // The music white list is reloaded from settings into the shared FunctionConfig field
            // that the count below reads.
            FunctionConfig.animationWhiteList = SettingsUtils.getSyriToPackageWhiteList(context);
            ArrayList<AppInfo> appInfos = VivoUtils.getInstalledApps(context);
             musicApps = new ArrayList<>();
            // Only installed apps that are among the known music packages are collected, so the
            // all case is measured against the music apps found, not against every installed app.
            for (int i = 0; i < appInfos.size(); i++) {
                AppInfo app = appInfos.get(i);
                if (FunctionConfig.getMusicPackages().contains(app.getPackageName())){
                    musicApps.add(app);
                }
            }
            if (FunctionConfig.animationWhiteList == null){
                summary = null;
            } else {
                int count = 0;
                for (AppInfo app : musicApps) {
                    // A match means the package name occurs anywhere in the white-list string; an
                    // empty string matches nothing.
                    if (!TextUtils.isEmpty(FunctionConfig.animationWhiteList) && FunctionConfig.animationWhiteList.contains(app.getPackageName())) {
                        count++;
                    }
                }
                // Example: with 4 music apps, 0 listed picks music_all_apps_title, 2 picks
                // music_some_apps_title formatted with 2, and 4 picks music_some_apps_all.
                if (count == 0) {
                    summary = context.getString(R.string.music_all_apps_title);
                } else if (count < musicApps.size()) {
                    summary = String.format(context.getString(R.string.music_some_apps_title), count);
                } else {
                    summary = context.getString(R.string.music_some_apps_all);
                }
                appInfos.clear();
                musicApps.clear();
            }
            PreferenceSummaryRunnable.setTarget(fragment.clockListener, fragment.musicAppsPreference, summary);
            if(activity != null){
                activity.runOnUiThread(fragment.clockListener);
            } else {
                GbaLog.error("VirtualLightSettingsFragment", "settings fragment get Activity == null!");
            }
            break;
        case 2:
            removeMessages(2);
            GbaLog.debug("VirtualLightSettingsFragment", "receive MSG_UPDATE_NOTIFICATION_SCENE_SUMMARY");
            context = GlobalAnimationApplication.getAppContext();
            // Unlike the music case, FunctionConfig reloads the notification white list itself,
            // and the code reads it back from the static field.
            FunctionConfig.loadNotificationPackages();
            ArrayList<AppInfo> appInfos2 = VivoUtils.getInstalledApps(context);
            // A null list leaves the summary null but still refreshes the enable state before the
            // runnable is posted.
            if(FunctionConfig.notificationWhiteList == null){
                summary = null;
                SettingsUtils.updateEnableState(context);
            } else {
                int count = 0;
                for (AppInfo appInfo : appInfos2) {
                    if (FunctionConfig.notificationWhiteList != null && FunctionConfig.notificationWhiteList.contains(appInfo.getPackageName())) {
                        count++;
                    }
                }
                if (count == 0) {
                    summary = context.getString(R.string.music_all_apps_title);
                } else if (count < appInfos2.size()) {
                    summary = String.format(context.getString(R.string.music_some_apps_title), count);
                } else {
                    summary = context.getString(R.string.music_some_apps_all);
                }
                appInfos2.clear();
            }
            // The notification preference reuses the music summary strings chosen above.
            PreferenceSummaryRunnable.setTarget(fragment.refreshListener, fragment.notificationAppsPreference, summary);
            if(activity != null){
                activity.runOnUiThread(fragment.refreshListener);
            } else {
                GbaLog.error("VirtualLightSettingsFragment", "settings fragment get Activity == null!");
            }
            break;
        }
    }
}
