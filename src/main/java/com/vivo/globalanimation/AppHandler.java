/*
 * Handler that acts only on message 15, asking the application to schedule its alarm job; any
 * other message is ignored.
 */
package com.vivo.globalanimation;

import android.os.Handler;
import android.os.Message;

class AppHandler extends Handler {
    final GlobalAnimationApplication application;

    AppHandler(GlobalAnimationApplication globalAnimationApplication) {
        this.application = globalAnimationApplication;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 15) {
            this.application.scheduleAlarmJob();
        }
    }
}
