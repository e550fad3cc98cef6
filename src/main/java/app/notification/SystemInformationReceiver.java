/*
 * Owns a NotificationService and registers it with the system as a notification listener. A flag
 * makes repeated register or unregister calls do nothing. Callers supply a NotificationScene
 * through setListener, and the service reads it on each notification. The listener is separate
 * from registration, so it can be set before or after register.
 */
package app.notification;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;

import app.animation.GbaLog;
import app.syrito.NotificationScene;

public class SystemInformationReceiver {

    private Context context;
    private NotificationListenerService notificationService;
    /**
     * Changed only after the platform call returns, so a RemoteException leaves it as it was and a
     * later call retries.
     */
    private boolean registered;

    /**
     * Package-private so NotificationService can read it directly; null means notifications are
     * dropped.
     */
    NotificationScene listener;

    public SystemInformationReceiver(Context context) {
        this.registered = false;
        this.notificationService = new NotificationService(this);
        this.context = context;
    }

    public void register() {
        GbaLog.debug("SystemInformationReceiver", "registerAsSystemService: ");
        if (!this.registered) {
            try {
                this.notificationService.registerAsSystemService(this.context, new ComponentName(this.context.getPackageName(), SystemInformationReceiver.class.getCanonicalName()), -1);
                this.registered = true;
            } catch (RemoteException e) {
                GbaLog.errorDetailed("SystemInformationReceiver", "registerAsSystemService exception", e);
            }
        }
    }

    public void setListener(NotificationScene listener) {
        this.listener = listener;
    }

    public void unregister() {
        if (this.registered) {
            try {
                this.notificationService.unregisterAsSystemService();
                this.registered = false;
            } catch (RemoteException e) {
                GbaLog.errorDetailed("SystemInformationReceiver", "unregisterAsSystemService exception", e);
            }
        }
    }
}
