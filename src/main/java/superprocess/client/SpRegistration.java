/*
 * Mutable record of one observer registration with its key and type-specific extra; retryCount
 * starts at 10 and SpManager lowers it to 0 on success or exhaustion.
 */
package superprocess.client;

import android.os.IInterface;

class SpRegistration {
    String key;
    IInterface observer;
    Object extra;
    int retryCount;

    SpRegistration(SpManager spManager, String key, IInterface observer, Object extra, SpDeathRecipient spDeathRecipient) {
        this.key = key;
        this.observer = observer;
        this.extra = extra;
        this.retryCount = 10;
    }
}
