/*
 * Runs on the given looper and rebuilds the notification-scene summary of the light-effect
 * settings fragment when message 1 arrives. It reloads the notification white list from settings,
 * removes white-listed packages that are no longer installed, counts the rest and picks one of
 * three summary strings. It then hands the text and the fragment's notification-app preference to
 * the fragment's summary runnable and posts that runnable to the UI thread. Other message codes
 * are ignored.
 */
package com.vivo.globalanimation.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class LightEffectSummaryHandler extends Handler {
    final LightEffectSettingsFragment fragment;

    LightEffectSummaryHandler(LightEffectSettingsFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        String summary;
        if (msg.what == 1) {
            // Drops queued copies of this message, so a burst of update requests leads to one
            // rebuild.
            removeMessages(1);
            GbaLog.debug("LightEffectSettingsFragment", "receive MSG_UPDATE_NOTIFICATION_SCENE_SUMMARY");
            Context context = GlobalAnimationApplication.getAppContext();
            FunctionConfig.loadNotificationPackagesFromSettings();
            ArrayList<AppInfo> appInfos = VivoUtils.getInstalledApps(context);
            // A null white list leaves summary null, and the posted runnable then skips
            // setSummary, so the preference keeps its old text.
            if (FunctionConfig.notificationWhiteList == null) {
                SettingsUtils.updateEnableState(context);
                summary = null;
            } else {
                // Entries are separated by semicolons, so "a;b;c" yields three names; an empty
                // list yields one empty name, which is not installed, so it goes to removal and
                // the count stays 0.
                String[] whiteList = FunctionConfig.notificationWhiteList.split(";");
                ArrayList<String> realWhiteList = new ArrayList<String>();
                Iterator<AppInfo> it = appInfos.iterator();
                while (it.hasNext()) {
                    realWhiteList.add(it.next().getPackageName());
                }
                // drop white-listed packages that are no longer installed
                int count = 0;
                for (String str : whiteList) {
                    if (realWhiteList.contains(str)) {
                        count++;
                    } else {
                        FunctionConfig.removeNotificationPackageFromSettings(context, str);
                    }
                }
                // Example: with sceneType 5, a count of 0 picks case1, a count of 3 picks case2
                // formatted with 3, and a count of 5 or more picks case3.
                if (count == 0) {
                    SettingsUtils.updateEnableState(context);
                    summary = context.getString(R.string.light_effect_notification_scene_summary_case1);
                } else {
                    SettingsUtils.updateEnableState(context);
                    if (count < FunctionConfig.sceneType) {
                        summary = String.format(context.getString(R.string.light_effect_notification_scene_summary_case2), count);
                    } else {
                        summary = context.getString(R.string.light_effect_notification_scene_summary_case3);
                    }
                }
                appInfos.clear();
            }
            PreferenceSummaryRunnable2.bindValue(fragment.summaryRunnable, fragment.notificationAppSettings, summary);
            // The fragment may already be detached when this runs, so a null activity is logged
            // and the summary is not applied.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(fragment.summaryRunnable);
            } else {
                GbaLog.error("LightEffectSettingsFragment", "settings fragment get Activity == null!");
            }
        }
    }
}
