/*
 * Runnable that copies a loaded app list into the activity, refreshes the adapter, and sets the
 * all-apps switch from VivoUtils.isAllSelected. It then stores that flag for the music or
 * notification page and rebuilds the alpha index. The list must be supplied through setApps before
 * run is called.
 */
package com.vivo.globalanimation.settings;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AppInfo;

import java.util.List;

import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class AppListUpdateTask implements Runnable {
    private List<AppInfo> apps;
    final VirtualLightAppListActivity activity;

    AppListUpdateTask(VirtualLightAppListActivity activity, AlphaIndexSlideListener listener) {
        this.activity = activity;
    }

    static void setApps(AppListUpdateTask appListUpdateTask, List list) {
        appListUpdateTask.apps = list;
    }

    @Override
    public void run() {
        // Nothing is done until the adapter and switch exist and a list has been set, so the task
        // is harmless if it runs early.
        if (activity.adapter == null || activity.allAppsSwitch == null || apps == null) {
            return;
        }
        // clear and addAll keep the same appList object, which the adapter and the all-apps
        // listener read from.
        activity.appList.clear();
        activity.appList.addAll(apps);
        activity.adapter.notifyDataSetChanged();
        activity.allAppsSwitch.setEnabled(true);
        boolean isAllSelected = VivoUtils.isAllSelected(activity.appList);
        activity.allAppsSwitch.setChecked(isAllSelected);
        // With no apps, the switch is disabled after its checked state has already been set.
        if (apps.size() == 0) {
            activity.allAppsSwitch.setEnabled(false);
        }
        if (activity.isMusicPage) {
            SettingsUtils.setMusicAllAppsSwitch(GlobalAnimationApplication.getAppContext(), isAllSelected);
        } else {
            SettingsUtils.setNotificationAllAppsSwitch(GlobalAnimationApplication.getAppContext(), isAllSelected);
        }
        VirtualLightAppListActivity.buildAlphaIndex(activity);
    }
}
