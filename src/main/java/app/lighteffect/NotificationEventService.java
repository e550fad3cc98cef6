/*
 * Feeds posted and removed notifications into the light-effect controller. A posted notification
 * is filtered by the controller's screen state and the matching setting. With the screen on and
 * the screen-on setting off it is dropped. With the screen off and the screen-off setting off it
 * goes to deferDisplayOff. Otherwise it goes to handleNotificationPosted. A removal clears
 * pendingRefresh and, for a non-ongoing notification from a white-listed package that game mode
 * does not shield, posts message 4 while no view is added.
 */
package app.lighteffect;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.Display;

import androidx.appcompat.widget.LogHelper;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;

class NotificationEventService extends NotificationListenerService {

    final LightEffectController controller;

    NotificationEventService(LightEffectController lightEffectController) {
        super();
        this.controller = lightEffectController;
    }

    @Override // android.service.notification.NotificationListenerService
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        if (statusBarNotification == null) {
            return;
        }
        LogHelper.appendAndLog(new StringBuilder("onNotificationPosted mCurrentScreenState: "), this.controller.screenState,
                "LightEffectControllerImpl");
        // screenState holds a Display state constant; any value other than STATE_ON, such as
        // STATE_DOZE, takes the screen-off path below.
        if (this.controller.screenState == Display.STATE_ON && !SettingsUtils.isLightEffectScreenOn(this.controller.context)) {
            return;
        }
        if (this.controller.screenState != Display.STATE_ON && !SettingsUtils.isLightEffectScreenOff(this.controller.context)) {
            // With the screen-off effect disabled, the notification is handed to the controller's
            // deferral path instead of being dropped.
            LightEffectController.deferDisplayOff(this.controller, statusBarNotification);
            return;
        }
        this.controller.handleNotificationPosted(statusBarNotification);
    }

    @Override // android.service.notification.NotificationListenerService
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        if (statusBarNotification == null) {
            return;
        }
        // Cleared before any filtering, so even an ongoing or refused removal cancels a pending
        // refresh.
        this.controller.pendingRefresh = false;
        String packageName = statusBarNotification.getPackageName();
        GbaLog.debug("LightEffectControllerImpl", "onNotificationRemoved packageName: " + packageName);
        // Ongoing notifications leave the effect in place.
        if (statusBarNotification.isOngoing()) {
            GbaLog.info("LightEffectControllerImpl", "Notification onGoing no need to remove");
            return;
        }
        GbaLog.debug("LightEffectAnimationUtils", "isAllowRemoveLightEffectAnimation packageName = " + packageName);
        boolean isAllowRemove;
        if (!LightEffectUtils.isInNotificationWhiteList(packageName)) {
            GbaLog.info("LightEffectAnimationUtils", "can't remove,packageName not in list");
            isAllowRemove = false;
        } else {
            isAllowRemove = true;
        }
        // Game-mode shielding is checked after the white list and overrides it, so a listed
        // package can still be refused.
        if (LightEffectUtils.isGameModeShield(packageName)) {
            GbaLog.info("LightEffectAnimationUtils", "can't remove,game mode shield notifications");
            isAllowRemove = false;
        }
        // Message 4 goes out only while viewAdded is false; the call listener posts the same
        // message when it tears down an added view.
        if (isAllowRemove && !this.controller.viewAdded) {
            GbaLog.info("LightEffectControllerImpl", "notification removed");
            this.controller.handler.sendEmptyMessage(4);
        }
    }
}
