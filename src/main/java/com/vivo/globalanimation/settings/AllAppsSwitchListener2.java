/*
 * Reacts to the all-apps notification switch by checking or unchecking every row of the activity's
 * adapter, saving the switch state and rewriting the stored app lists. Turning it on clears the
 * secure turn-off list and then adds each package in the activity's appInfos to the notification
 * settings one at a time. Turning it off first writes the current notification packages as the
 * turn-off list, then empties both the in-memory and the system white list. The activity's adapter
 * and appInfos are read directly, so both must be set before the switch fires.
 */
package com.vivo.globalanimation.settings;

import android.content.Context;
import android.provider.Settings;
import android.widget.BbkMoveBoolButton;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;

class AllAppsSwitchListener2 implements BbkMoveBoolButton.OnCheckedChangeListener {
    final NotificationAppSettingsActivity activity;

    AllAppsSwitchListener2(NotificationAppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(BbkMoveBoolButton bbkMoveBoolButton, boolean check) {
        GbaLog.debug("NotificationAppSettings", "mAllAppsSwitch onCheckedChanged->isChecked: " + check);
        activity.adapter.setAllChecked(check);
        // The switch state is stored as 1 for on and 0 for off.
        SettingsUtils.setLightNotificationAllAppSwitch(activity.getApplicationContext(), check ? 1 : 0);
        if (check) {
            // The turn-off list is cleared before packages are re-added, so no app stays excluded
            // once every app is enabled.
            Settings.Secure.putString(GlobalAnimationApplication.getAppContext().getContentResolver(),
                    "global_animation_turn_off_list", "");
            Context context = GlobalAnimationApplication.getAppContext();
            ArrayList<AppInfo> arrayList = activity.appInfos;
            String notificationWhiteList = FunctionConfig.notificationWhiteList;
            Iterator<AppInfo> it = arrayList.iterator();
            while (it.hasNext()) {
                FunctionConfig.addNotificationPackageToSettings(context, it.next().getPackageName());
            }
            return;
        }
        // The turn-off list is written from the current notification packages before the white
        // list is emptied below.
        SettingsUtils.updateTurnOffAppList(GlobalAnimationApplication.getAppContext(), FunctionConfig.getNotificationPackages());
        Context context2 = GlobalAnimationApplication.getAppContext();
        // Both the static copy and the stored system setting are emptied, so later reads of either
        // one see no white-listed apps.
        FunctionConfig.notificationWhiteList = "";
        Settings.System.putString(context2.getContentResolver(),
                "global_animation_le_notification_package_white_list", "");
        GbaLog.debug("FunctionConfig", "deleteAllNotificationWhiteList");
    }
}
