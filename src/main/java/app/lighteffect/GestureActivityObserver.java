/*
 * Turns activity pause and resume callbacks into messages for the GestureController's handler:
 * code 11 for pause and code 10 for resume, with the ComponentName in obj. Each callback first
 * removes pending messages of its own code, so at most one pause and one resume wait in the queue,
 * and each is the latest of its kind.
 */
package app.lighteffect;

import android.content.ComponentName;
import android.os.Message;

import app.animation.GbaLog;
import vivo.contentcatcher.IActivityObserver;

class GestureActivityObserver extends IActivityObserver.Stub {
    final GestureController controller;
    GestureActivityObserver(GestureController gestureController) {
        this.controller = gestureController;
    }

    @Override
    public void activityPaused(int i, int i2, ComponentName componentName) {
        // componentName is dereferenced for logging, so a null name throws here before any message
        // is sent.
        GbaLog.debug("GestureControllerImpl", "activityPaused, componentName = " + componentName.toString() + ", activity = " + componentName.flattenToShortString());
        Message message = new Message();
        message.what = 11;
        message.obj = componentName;
        this.controller.handler.removeMessages(11);
        this.controller.handler.sendMessage(message);
    }

    @Override
    public void activityResumed(int i, int i2, ComponentName componentName) {
        GbaLog.debug("GestureControllerImpl", "activityResumed, componentName = " + componentName.toString() + ", activity = " + componentName.flattenToShortString());
        Message message = new Message();
        message.what = 10;
        message.obj = componentName;
        this.controller.handler.removeMessages(10);
        this.controller.handler.sendMessage(message);
    }
}
