/*
 * Builds the app list for VirtualLightAppListActivity on the thread of the given looper. On
 * message 1 it queries music or notification apps and hands them to the activity's updateTask. It
 * then runs that task on the UI thread, so the list views are only touched there.
 */
package com.vivo.globalanimation.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AppInfo;

import java.util.ArrayList;

import app.animation.FunctionConfig;
import app.animation.GbaLog;

class AppListHandler extends Handler {
    final VirtualLightAppListActivity activity;

    AppListHandler(VirtualLightAppListActivity virtualLightAppListActivity, Looper looper) {
        super(looper);
        this.activity = virtualLightAppListActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        // Any other message code is ignored.
        if (message.what == 1) {
            try {
                GbaLog.debug("AppListActivity", "receive MSG_QUERY_APPS");
                // isMusicPage picks which list is loaded. Both queries use the application
                // context, not the activity.
                ArrayList<AppInfo> musicAppInfos = this.activity.isMusicPage ? FunctionConfig.getMusicAppInfos(GlobalAnimationApplication.getAppContext()) : FunctionConfig.getNotificationAppInfos(GlobalAnimationApplication.getAppContext());
                AppListUpdateTask.setApps(this.activity.updateTask, musicAppInfos);
                this.activity.runOnUiThread(this.activity.updateTask);
            } catch (Exception e) {
                GbaLog.errorDetailed("AppListActivity", "thread handle message error", e);
            }
        }
    }
}
