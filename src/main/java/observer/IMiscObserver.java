package observer;

import android.os.IInterface;

/**
 * Misc observer registered with the super-process server (transaction 3007); its binder
 * descriptor is com.vivo.common.SpMiscObserver.
 */
public interface IMiscObserver extends IInterface {
}
