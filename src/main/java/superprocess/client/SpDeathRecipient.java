/*
 * When the server binder dies, hands the owning SpManager to onServerDied so its registrations are
 * replayed and the death link restored.
 */
package superprocess.client;

import android.os.IBinder;

class SpDeathRecipient implements IBinder.DeathRecipient {
    final SpManager owner;

    SpDeathRecipient(SpManager owner) {
        this.owner = owner;
    }

    @Override
    public void binderDied() {
        SpManager.onServerDied(this.owner);
    }
}
