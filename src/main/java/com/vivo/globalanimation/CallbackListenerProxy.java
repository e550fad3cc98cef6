/*
 * Client side of a binder interface. Each call packs its arguments into a request parcel under the
 * ICallbackListener interface token. It then runs a synchronous transact on the wrapped binder and
 * rethrows any exception the remote side wrote into the reply. sendEffectInfo uses transaction
 * code 1 and sendEffectMap uses code 2, matching the codes CallbackListenerStub dispatches on. The
 * write order here must therefore mirror the stub's read order field for field.
 */
package com.vivo.globalanimation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import java.util.Map;

import animation.IEffectService;
import animation.ParcelPairWriter;
import animation.ParcelPairWriterB;

class CallbackListenerProxy implements IEffectService {
    private IBinder binder;

    CallbackListenerProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public void sendEffectMap(int i, Map<String, String> map) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.vivo.globalanimation.ICallbackListener");
            obtain.writeInt(i);
            if (map == null) {
                // A size of -1 marks a null map. The stub reads any negative size back as null,
                // while a size of 0 gives an empty map.
                obtain.writeInt(-1);
            } else {
                obtain.writeInt(map.size());
                map.forEach(new ParcelPairWriterB(obtain));
            }
            if (!this.binder.transact(2, obtain, obtain2, 0)) {
                int unused = CallbackListenerStub.DEFAULT_CODE;
            }
            obtain2.readException();
        } finally {
            // Both parcels come from Parcel.obtain's pool and are recycled in finally, so they go
            // back even when transact or readException throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public void sendEffectInfo(int i, Map<String, String> map, EffectInfoToServiceBean effectInfoToServiceBean) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.vivo.globalanimation.ICallbackListener");
            obtain.writeInt(i);
            if (map == null) {
                obtain.writeInt(-1);
            } else {
                obtain.writeInt(map.size());
                map.forEach(new ParcelPairWriter(obtain));
            }
            if (effectInfoToServiceBean != null) {
                // A 1/0 flag written before the bean tells the stub whether bean data follows; a
                // null bean writes only the 0.
                obtain.writeInt(1);
                effectInfoToServiceBean.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            if (!this.binder.transact(1, obtain, obtain2, 0)) {
                int unused = CallbackListenerStub.DEFAULT_CODE;
            }
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
