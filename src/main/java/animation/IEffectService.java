/*
 * Remote interface with two calls that each carry an int and a string map, the first also an
 * EffectInfoToServiceBean; both may throw RemoteException.
 */
package animation;

import android.os.IInterface;
import android.os.RemoteException;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import java.util.Map;

public interface IEffectService extends IInterface {
    void sendEffectInfo(int i, Map<String, String> map, EffectInfoToServiceBean effectInfoToServiceBean) throws RemoteException;

    void sendEffectMap(int i, Map<String, String> map) throws RemoteException;
}
