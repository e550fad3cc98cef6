/*
 * Turns activity pause and resume callbacks into message 7 for the LightEffectController's
 * handler, with the ComponentName in obj. arg1 tells them apart: 101 for pause, 100 for resume.
 * Both use code 7, and each callback removes pending 7s before sending, so a queued resume can be
 * replaced by a later pause and the other way round. Only the newest event survives.
 */
package app.lighteffect;

import android.content.ComponentName;
import android.os.Message;

import app.animation.GbaLog;
import vivo.contentcatcher.IActivityObserver;

class LightActivityObserver extends IActivityObserver.Stub {
    final LightEffectController controller;
    LightActivityObserver(LightEffectController lightEffectController) {
        this.controller = lightEffectController;
    }

    @Override
    public void activityPaused(int i, int i2, ComponentName componentName) {
        GbaLog.debug("LightEffectControllerImpl", "activityPaused, componentName = " + componentName.toString() + ", activity = " + componentName.flattenToShortString());
        Message message = new Message();
        message.what = 7;
        message.obj = componentName;
        message.arg1 = 101;
        this.controller.handler.removeMessages(7);
        this.controller.handler.sendMessage(message);
    }

    @Override
    public void activityResumed(int i, int i2, ComponentName componentName) {
        GbaLog.debug("LightEffectControllerImpl", "activityResumed, componentName = " + componentName.toString() + ", activity = " + componentName.flattenToShortString());
        Message message = new Message();
        message.what = 7;
        message.obj = componentName;
        message.arg1 = 100;
        this.controller.handler.removeMessages(7);
        this.controller.handler.sendMessage(message);
    }
}
