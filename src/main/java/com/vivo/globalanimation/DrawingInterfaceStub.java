/*
 * Receives binder transactions for the drawing interface and turns each one into a call on this
 * object's own IProtectService methods, which a subclass supplies. The constructor attaches this
 * object under the interface descriptor, so local callers get it back directly. onTransact checks
 * that same descriptor on each incoming parcel before reading anything. Code 1 rebuilds a string
 * map and passes it with a mask to updateProtectInfo, and codes 2 and 3 turn the sent binder into
 * a callback and register or unregister it. Other codes fall through to the Binder default.
 */
package com.vivo.globalanimation;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.stream.IntStream;

import animation.IEffectService;
import animation.IProtectService;

/**
 * Local-side IPC implementation stub class.
 */
abstract public class DrawingInterfaceStub extends Binder implements IProtectService {
    public static final int DEFAULT_RESULT = 0;

    public DrawingInterfaceStub() {
        this.attachInterface(DrawingInterfaceStub.this, "com.vivo.globalanimation.IDrawingInterface");
    }

    @Override
    public IBinder asBinder() {
        return DrawingInterfaceStub.this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes 1 to 3 must match those sent by DrawingServiceProxy.
        switch (code) {
            case 1:
                data.enforceInterface("com.vivo.globalanimation.IDrawingInterface");
                int mask = data.readInt();
                int dataSize = data.readInt();
                // A negative size is how the sender marks a null map (DrawingServiceProxy writes
                // -1), so the map stays null; IntStream.range(0, -1) is then empty and nothing
                // more is read.
                HashMap<String, String> map = dataSize < 0 ? null : new HashMap<>();
                // Runs the reader once for each index from 0 to dataSize-1 against the same
                // parcel, so entries must be read in exactly the order and count the sender wrote
                // them.
                IntStream.range(0, dataSize)
                        .forEach(new animation.ParcelMapReaderC(data, map));
                ((IProtectService) this).updateProtectInfo(mask, map);
                // Writes the no-exception header that the proxy's readException expects.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.vivo.globalanimation.IDrawingInterface");
                IEffectService callback = CallbackListenerStub.asInterface(data.readStrongBinder());
                ((IProtectService) this).registerCallback(callback);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.vivo.globalanimation.IDrawingInterface");
                IEffectService callback1 = CallbackListenerStub.asInterface(data.readStrongBinder());
                ((IProtectService) this).unregisterCallback(callback1);
                reply.writeNoException();
                return true;
            // Answers the framework's descriptor query with the same string the other codes
            // enforce.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.vivo.globalanimation.IDrawingInterface");
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
