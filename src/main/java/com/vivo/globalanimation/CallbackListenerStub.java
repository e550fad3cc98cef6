/*
 * Server side of the same binder interface. Subclasses implement sendEffectInfo and sendEffectMap,
 * and onTransact unpacks incoming parcels in the order CallbackListenerProxy writes them before
 * calling those methods. asInterface returns the local object when the binder lives in this
 * process, and otherwise a proxy that goes through transact.
 */
package com.vivo.globalanimation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import java.util.HashMap;
import java.util.stream.IntStream;

import animation.IEffectService;
import animation.ParcelMapReader;
import animation.ParcelMapReaderB;

public abstract class CallbackListenerStub extends Binder implements IEffectService {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    public CallbackListenerStub() {
        // Registering the descriptor lets queryLocalInterface return this object to in-process
        // callers, so asInterface can skip the proxy.
        attachInterface(this, "com.vivo.globalanimation.ICallbackListener");
    }

    public static IEffectService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.globalanimation.ICallbackListener");
        // A binder with no matching local interface, such as one from another process, is wrapped
        // in a new proxy.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IEffectService)) {
            return new CallbackListenerProxy(iBinder);
        }
        return (IEffectService) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        EffectInfoToServiceBean effectInfoToServiceBean = null;
        if (code != IBinder.INTERFACE_TRANSACTION) {
            HashMap<String, String> hashMap = null;
            if (code == 1) {
                data.enforceInterface("com.vivo.globalanimation.ICallbackListener");
                int readInt = data.readInt();
                int readInt2 = data.readInt();
                // A negative count, written for a null map, leaves the map null. IntStream.range
                // with an end below zero is empty, so the reader never runs. A count of 3 runs
                // ParcelMapReader once for each index 0, 1 and 2.
                HashMap<String, String> hashMap2 = readInt2 < 0 ? null : new HashMap<>();
                IntStream.range(0, readInt2).forEach(new ParcelMapReader(data, hashMap2));
                // A nonzero flag means bean data follows; otherwise null is passed to
                // sendEffectInfo.
                if (data.readInt() != 0) {
                    effectInfoToServiceBean = EffectInfoToServiceBean.CREATOR.createFromParcel(data);
                }
                sendEffectInfo(readInt, hashMap2, effectInfoToServiceBean);
                // writeNoException is what lets the proxy's readException return normally.
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                // Codes other than 1 and 2 go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("com.vivo.globalanimation.ICallbackListener");
                int readInt3 = data.readInt();
                int readInt4 = data.readInt();
                if (readInt4 >= 0) {
                    hashMap = new HashMap<>();
                }
                IntStream.range(0, readInt4).forEach(new ParcelMapReaderB(data, hashMap));
                sendEffectMap(readInt3, hashMap);
                reply.writeNoException();
                return true;
            }
        }
        // INTERFACE_TRANSACTION is answered with the descriptor string alone.
        reply.writeString("com.vivo.globalanimation.ICallbackListener");
        return true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
