/*
 * Handler that, on message 13, logs and then kills its own process through Process.killProcess
 * with myPid; the constructor argument is not stored.
 */
package com.vivo.globalanimation;

import android.os.Handler;
import android.os.Message;

import app.animation.GbaLog;

class ProcessKillHandler extends Handler {
    ProcessKillHandler(GlobalAnimationApplication globalAnimationApplication) {
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 13) {
            GbaLog.debug("GlobalAnimationApplication", "MSG_KILL_EFFECT_PROCESS");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
