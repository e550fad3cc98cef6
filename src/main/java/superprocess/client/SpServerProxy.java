/*
 * Client-side proxy turning each ISpServer call into one Binder transaction on the wrapped
 * IBinder. Each method obtains a request and a reply Parcel, writes the interface token and then
 * its arguments in a fixed order, transacts with its own code, calls readException, and treats a
 * nonzero reply int as true. The argument order and the codes form the wire format, so they must
 * match the service side. Whether a failure becomes false or an exception depends on which
 * exception type the method catches.
 */
package superprocess.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.SpSystemStateManager;
import com.sp.sdk.protect.SpProtectRecord;

import java.util.List;

import observer.ActivityObserver;
import observer.IMiscObserver;
import spobserver.IProcessObserver;
import spscene.ISceneEventObserver;

public class SpServerProxy implements ISpServer {
    /**
     * The service binder every method transacts on; asBinder hands it back so callers can compare
     * it or link to its death.
     */
    private final IBinder remote;

    public SpServerProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public boolean addProtectList(SpCallerRecord spCallerRecord, List<SpProtectRecord> list) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            // The interface token must come first, because the receiving side checks it before
            // reading any argument.
            data.writeInterfaceToken("com.vivo.common.SpServer");
            data.writeTypedObject(spCallerRecord, 0);
            data.writeTypedList(list);
            this.remote.transact(7001, data, reply, 0);
            // readException has to precede readInt: it consumes the reply's status and rethrows a
            // reported exception instead of leaving it to be misread as the result.
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
        } catch (RemoteException e) {
            Log.e("SuperProcessSdk", "addProtectList " + spCallerRecord.callingPkgName + " failed: " + e);
        } finally {
            // Recycling in finally returns both parcels to the pool on every path, including
            // thrown exceptions.
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public boolean registerActivityObserver(String key, ActivityObserver activityObserver) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken("com.vivo.common.SpServer");
            androidx.constraintlayout.motion.widget.LightEffectStyleUtils.writeOptionalString(data, key);
            data.writeStrongBinder(activityObserver != null ? activityObserver.asBinder() : null);
            this.remote.transact(3001, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.e("SuperProcessSdk", "registerActivityObserver failed!", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean registerMiscObserver(String key, IMiscObserver miscObserver) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken("com.vivo.common.SpServer");
            androidx.constraintlayout.motion.widget.LightEffectStyleUtils.writeOptionalString(data, key);
            data.writeStrongBinder(miscObserver != null ? miscObserver.asBinder() : null);
            this.remote.transact(3007, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.e("SuperProcessSdk", "registerMiscObserver failed!", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean registerProcessObserver(String key, IProcessObserver processObserver, List<String> list) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken("com.vivo.common.SpServer");
            androidx.constraintlayout.motion.widget.LightEffectStyleUtils.writeOptionalString(data, key);
            data.writeStrongBinder(processObserver != null ? processObserver.asBinder() : null);
            data.writeStringList(list);
            this.remote.transact(2001, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.e("SuperProcessSdk", "registerProcessObserver failed!", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean registerSceneEventObserver(String key, ISceneEventObserver sceneEventObserver, List<SpSystemStateManager.SystemStateRecord> list) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken("com.vivo.common.SpServer");
            androidx.constraintlayout.motion.widget.LightEffectStyleUtils.writeOptionalString(data, key);
            data.writeStrongBinder(sceneEventObserver != null ? sceneEventObserver.asBinder() : null);
            data.writeTypedList(list);
            this.remote.transact(5001, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
        } catch (RemoteException e) {
            Log.e("SuperProcessSdk", "registerSceneEventObserver failed!", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean removeProtectList(SpCallerRecord spCallerRecord, List<SpProtectRecord> list) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken("com.vivo.common.SpServer");
            data.writeTypedObject(spCallerRecord, 0);
            data.writeTypedList(list);
            this.remote.transact(7002, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
        } catch (RemoteException e) {
            Log.e("SuperProcessSdk", "removeProtectList " + spCallerRecord.callingPkgName + " failed: " + e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
