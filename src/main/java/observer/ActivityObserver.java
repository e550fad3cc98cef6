package observer;

import android.os.IInterface;

/**
 * Activity observer registered with the super-process server (transaction 3001).
 */
public interface ActivityObserver extends IInterface {
}
