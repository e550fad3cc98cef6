/*
 * Remote interface to register or unregister an IEffectService callback and to send an int with a
 * string map; every call may throw RemoteException.
 */
package animation;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IProtectService extends IInterface {
    void registerCallback(IEffectService iEffectService) throws RemoteException;

    void unregisterCallback(IEffectService iEffectService) throws RemoteException;

    void updateProtectInfo(int i, Map<String, String> map) throws RemoteException;
}
