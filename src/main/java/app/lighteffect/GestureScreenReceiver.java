/*
 * Forwards screen and power broadcasts to the GestureController. A gesture state change or super
 * power save broadcast triggers a full visibility check. USER_PRESENT re-adds the view only if the
 * keyguard had held it back, and SCREEN_OFF clears that flag and removes the view. Exceptions are
 * logged and not rethrown.
 */
package app.lighteffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.animation.GbaLog;

class GestureScreenReceiver extends BroadcastReceiver {
    final GestureController controller;
    /**
     * The second parameter is not used.
     */
    GestureScreenReceiver(GestureController gestureController, GestureActivityObserver gestureActivityObserver) {
        this.controller = gestureController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            GbaLog.info("GestureControllerImpl", "onReceive action = " + action);
            if ("com.vivo.globalanimation.action.GESTURE_VIEW_STATE_CHANGED".equals(action) || "intent.action.super_power_save_send".equals(action)) {
                controller.refreshVisibility();
            } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                if (GestureController.gestureHidden) {
                    controller.handler.sendEmptyMessage(0);
                }
            } else if ("android.intent.action.SCREEN_OFF".equals(action) && GestureController.gestureHidden) {
                GestureController.gestureHidden = false;
                controller.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("GestureControllerImpl", "Intent getAction Error!", e);
        }
    }
}
