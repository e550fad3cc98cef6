/*
 * Copies a list passed in through setAppInfos into the activity's shared appInfos. It then
 * refreshes the adapter and sets the all-apps switch and the stored all-app flag from whether
 * every entry is selected. Finally it rebuilds the letter index. If setAppInfos has not been
 * called, run does nothing; the listener argument is not kept.
 */
package com.vivo.globalanimation.settings;

import com.vivo.globalanimation.bean.AppInfo;

import java.util.List;

import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class AppListUpdateTask2 implements Runnable {
    private List<AppInfo> appInfos;

    final NotificationAppSettingsActivity activity;

    AppListUpdateTask2(NotificationAppSettingsActivity notificationAppSettingsActivity, NotificationAppSlideListener listener) {
        this.activity = notificationAppSettingsActivity;
    }

    static void setAppInfos(AppListUpdateTask2 instance, List appList) {
        instance.appInfos = appList;
    }

    @Override
    public void run() {
        if (this.activity.adapter != null && this.activity.switchButton != null && this.appInfos != null) {
            this.activity.appInfos.clear();
            this.activity.appInfos.addAll(this.appInfos);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.switchButton.setEnabled(true);
            // The one 1-or-0 value drives both the switch and the stored flag, so the two agree
            // after run.
            int isAllSelected = VivoUtils.isAllSelected(this.activity.appInfos) ? 1 : 0;
            this.activity.switchButton.setChecked(isAllSelected != 0);
            SettingsUtils.setLightNotificationAllAppSwitch(this.activity.getApplicationContext(), isAllSelected);
            NotificationAppSettingsActivity.buildLetterIndex(this.activity);
        }
    }

}
