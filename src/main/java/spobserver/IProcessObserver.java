package spobserver;

import android.os.IInterface;

/**
 * Process observer registered with the super-process server (transaction 2001).
 */
public interface IProcessObserver extends IInterface {
}
