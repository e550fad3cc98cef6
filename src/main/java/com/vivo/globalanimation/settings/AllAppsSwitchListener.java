/*
 * Reacts to the all-apps toggle on the app list page. It first checks or unchecks every row in the
 * adapter, then stores the choice for the music page or the notification page. On the music page
 * it adds or removes each listed package through the FunctionConfig animation-package calls and
 * broadcasts a switch-change intent whose update_change_state extra is update_music_playing_state.
 * On the notification page it either adds every listed package to the notification list, or saves
 * the current notification packages as the turn-off list and clears the notification white list.
 */
package com.vivo.globalanimation.settings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.BbkMoveBoolButton;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AppInfo;

import java.util.ArrayList;

class AllAppsSwitchListener implements BbkMoveBoolButton.OnCheckedChangeListener {
    final VirtualLightAppListActivity activity;

    AllAppsSwitchListener(VirtualLightAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
        GbaLog.debug("AppListActivity", "mAllAppsSwitch onCheckedChanged->isChecked: " + isChecked);
        // The adapter is updated before any setting is written, so the row check marks follow
        // isChecked even if a later settings call fails.
        activity.adapter.setAllChecked(isChecked);
        if (activity.isMusicPage) {
            SettingsUtils.setMusicAllAppsSwitch(GlobalAnimationApplication.getAppContext(), isChecked);
            if (isChecked) {
                Context appContext = GlobalAnimationApplication.getAppContext();
                ArrayList apps = activity.appList;
                String whiteList = FunctionConfig.notificationWhiteList;
                // Each package in activity.appList is added in list order. With an empty list
                // nothing is added, but the all-apps flag above is still stored.
                for (AppInfo info : (ArrayList<AppInfo>) apps) {
                    FunctionConfig.addAnimationPackage(appContext, info.getPackageName());
                }
            } else {
                Context appContext2 = GlobalAnimationApplication.getAppContext();
                ArrayList apps2 = activity.appList;
                String whiteList2 = FunctionConfig.notificationWhiteList;
                for (AppInfo info : (ArrayList<AppInfo>) apps2) {
                    FunctionConfig.removeAnimationPackage(appContext2, info.getPackageName());
                }
            }
            Intent intent = new Intent("com.vivo.globalanimation.receiver.SWITCH.CHANGE");
            intent.putExtra("update_change_state", "update_music_playing_state");
            // The second argument of sendBroadcast is a receiver permission, so only receivers
            // that hold this permission get the intent.
            activity.sendBroadcast(intent, "com.vivo.globalanimation.receiver.SWITCH.CHANGE");
            GbaLog.debug("AppListActivity", "music white list: " + FunctionConfig.animationWhiteList);
        } else {
            SettingsUtils.setNotificationAllAppsSwitch(GlobalAnimationApplication.getAppContext(), isChecked);
            if (isChecked) {
                // Turning notifications on for all apps first empties the
                // global_animation_turn_off_list secure setting, then adds every listed package.
                Settings.Secure.putString(GlobalAnimationApplication.getAppContext().getContentResolver(), "global_animation_turn_off_list", "");
                Context appContext3 = GlobalAnimationApplication.getAppContext();
                ArrayList apps3 = activity.appList;
                String whiteList3 = FunctionConfig.notificationWhiteList;
                for (AppInfo info : (ArrayList<AppInfo>) apps3) {
                    FunctionConfig.addNotificationPackage(appContext3, info.getPackageName());
                }
                // This early return means the turn-off list and white-list clearing below run only
                // when the switch is turned off.
                return;
            }
            // The order matters here: the current notification white-list packages are saved as
            // the turn-off list before the white list is emptied two lines below.
            SettingsUtils.updateTurnOffAppList(GlobalAnimationApplication.getAppContext(), FunctionConfig.getNotificationWhiteListPackages());
            Context appContext4 = GlobalAnimationApplication.getAppContext();
            // Both the in-memory white list and the stored scene white list are set to empty,
            // which keeps the two in step.
            FunctionConfig.notificationWhiteList = "";
            SettingsUtils.setNotificationSceneWhiteList(appContext4, "");
            GbaLog.debug("FunctionConfig", "deleteAllVLNotificationWhiteList");
        }
    }
}
