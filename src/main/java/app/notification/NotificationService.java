/*
 * Forwards notification posts and removals from the system listener to the owning receiver's
 * NotificationScene, but only for packages that FunctionConfig whitelists. Both callbacks read
 * owner.listener at call time, so a listener set or cleared later through setListener takes effect
 * on the next notification. Nothing is forwarded while the listener is null.
 */
package app.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.animation.FunctionConfig;
import app.animation.GbaLog;

class NotificationService extends NotificationListenerService {

    /**
     * The receiver that created this service; its listener field is read on every callback rather
     * than copied.
     */
    final SystemInformationReceiver owner;

    NotificationService(SystemInformationReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification, RankingMap map) {
        String packageName = notification.getPackageName();
        GbaLog.debug("SystemInformationReceiver", "packageName: " + packageName);
        if (FunctionConfig.isInNotificationWhitelist(packageName) && this.owner.listener != null) {
            this.owner.listener.notificationComing(notification, map);
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification, RankingMap map) {
        GbaLog.debug("SystemInformationReceiver", "move notification");
        String packageName = notification.getPackageName();
        GbaLog.debug("SystemInformationReceiver", "packageName: " + packageName);
        if (FunctionConfig.isInNotificationWhitelist(packageName) && this.owner.listener != null) {
            this.owner.listener.notificationMoved(notification, map);
        }

    }
}
