/*
 * On death of the service binder, clears SpServiceManager's cached proxy and link flag under that
 * manager's lock, so the next getter call looks the service up again and links a new death
 * notification.
 */
package superprocess.client;

import android.os.IBinder;
import android.util.Log;

class SpServiceDeathRecipient implements IBinder.DeathRecipient {
    final SpServiceManager owner;

    SpServiceDeathRecipient(SpServiceManager spServiceManager, ListConfig listConfig) {
        this.owner = spServiceManager;
    }

    @Override
    public void binderDied() {
        Log.e("SuperProcessSdk", "SpService has died");
        SpServiceManager spServiceManager = this.owner;
        synchronized (spServiceManager) {
            spServiceManager.linked = false;
            spServiceManager.service = null;
        }
    }
}
