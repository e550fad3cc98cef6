/*
 * Handles a check change on one row of the notification app list. It adds or removes that row's
 * package in the turn-off list and the notification package settings. It then keeps the all-apps
 * switch and its stored flag matched to whether every app is now selected, and asks SettingsUtils
 * to update the enable state.
 */
package com.vivo.globalanimation.settings;

import android.content.Context;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AppInfo;

import animation.picker.OnSelectionChangedListener;
import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class NotificationAppCheckListener implements OnSelectionChangedListener {
    final NotificationAppSettingsActivity activity;

    NotificationAppCheckListener(NotificationAppSettingsActivity notificationAppSettingsActivity) {
        activity = notificationAppSettingsActivity;
    }

    @Override
    public void onSelectionChanged(int i, boolean z) {
        GbaLog.debug("NotificationAppSettings", "onCheckedChange->position: " + i + ", checked: " + z);
        // i indexes activity.appInfos directly, so it must be a valid position in that list when
        // the callback fires.
        AppInfo appInfo = (AppInfo)activity.appInfos.get(i);
        // z true means the row was checked, so the package leaves the turn-off list and is added
        // to the notification settings; false does the reverse with the same package name.
        if (z) {
            SettingsUtils.removeTurnOffApp(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
            FunctionConfig.addNotificationPackageToSettings(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
        } else {
            SettingsUtils.updateTurnOffApps(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
            FunctionConfig.removeNotificationPackageFromSettings(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
        }
        // The switch and flag are written only when the switch disagrees with the new result. For
        // example, checking the last unchecked app turns the switch on and stores 1, while later
        // checks change nothing.
        if (VivoUtils.isAllSelected(activity.appInfos)) {
            if (!activity.switchButton.isChecked()) {
                activity.switchButton.setChecked(true);
                SettingsUtils.setLightNotificationAllAppSwitch(GlobalAnimationApplication.getAppContext(), 1);
            }
        } else if (activity.switchButton.isChecked()) {
            activity.switchButton.setChecked(false);
            SettingsUtils.setLightNotificationAllAppSwitch(GlobalAnimationApplication.getAppContext(), 0);
        }
        SettingsUtils.updateEnableState(activity.context);
        Context context = activity.context;
    }
}
