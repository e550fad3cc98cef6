/*
 * Client side of the drawing interface: each IProtectService call is packed into a parcel and sent
 * through the wrapped binder, using the transaction code DrawingInterfaceStub decodes (1 update, 2
 * register, 3 unregister). Every parcel starts with the interface token the stub enforces. The
 * reply is checked with readException, so a failure reported by the remote side is rethrown here.
 * Both parcels are recycled in finally, so they go back to the pool even when transact or
 * readException throws.
 */
package com.vivo.globalanimation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

import animation.IEffectService;
import animation.IProtectService;

class DrawingServiceProxy implements IProtectService {

    private IBinder remote;

    DrawingServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void registerCallback(IEffectService callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.globalanimation.IDrawingInterface");
            // A null callback is sent as a null binder instead of failing here.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (!remote.transact(2, data, reply, 0)) {
                int result = DrawingInterfaceStub.DEFAULT_RESULT;
            }
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void updateProtectInfo(int mask, Map<String, String> data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.vivo.globalanimation.IDrawingInterface");
            _data.writeInt(mask);
            // -1 marks a null map, and the stub reads any negative size as null; an empty map
            // sends 0 and arrives as an empty map.
            if (data == null) {
                _data.writeInt(-1);
            } else {
                _data.writeInt(data.size());
                // Hands each entry to the pair writer right after the count, in the map's
                // iteration order; the stub reads back exactly size entries.
                data.forEach(new animation.ParcelPairWriterC(_data));
            }
            if (!this.remote.transact(1, _data, _reply, 0)) {
                int result = DrawingInterfaceStub.DEFAULT_RESULT;
            }
            // Rethrows an exception the stub wrote into the reply; on success the stub writes
            // none.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void unregisterCallback(IEffectService callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.globalanimation.IDrawingInterface");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (!remote.transact(3, data, reply, 0)) {
                int result = DrawingInterfaceStub.DEFAULT_RESULT;
            }
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
