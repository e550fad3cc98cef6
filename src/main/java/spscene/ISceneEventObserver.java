package spscene;

import android.os.IInterface;

/**
 * Scene-event observer registered with the super-process server (transaction 5001).
 */
public interface ISceneEventObserver extends IInterface {
}
