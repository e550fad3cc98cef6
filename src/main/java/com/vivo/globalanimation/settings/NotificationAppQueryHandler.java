/*
 * Loads the notification app list on request. On message code 1 it reads the app infos from
 * FunctionConfig and logs them as JSON. It then stores them on the activity's data observer
 * through AppListUpdateTask2 and runs that observer on the activity's UI thread. The loading runs
 * on whatever looper the constructor is given.
 */
package com.vivo.globalanimation.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.ArrayList;

import app.animation.FunctionConfig;
import app.animation.GbaLog;

class NotificationAppQueryHandler extends Handler {
    final NotificationAppSettingsActivity activity;

    NotificationAppQueryHandler(NotificationAppSettingsActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Every other message code is ignored.
        if (message.what != 1) {
            return;
        }
        try {
            GbaLog.debug("NotificationAppSettings", "receive MSG_QUERY_APPS");
            ArrayList appInfos = FunctionConfig
                    .getNotificationAppInfos(GlobalAnimationApplication.getAppContext());
            String result = new Gson().toJson(appInfos);
            GbaLog.info("NotificationAppSettings", "set app list result:" + result);
            AppListUpdateTask2.setAppInfos(activity.dataObserver, appInfos);
            // The list is handed over before the observer is queued, so it is already in place
            // when the observer runs. A failure anywhere in the block is only logged, and the
            // message is dropped.
            activity.runOnUiThread(activity.dataObserver);
        } catch (Exception e) {
            GbaLog.errorDetailed("NotificationAppSettings", "thread handle message error", e);
        }
    }
}
