// Stand-in for the device maker's "sps_rms" system service (the super-process server, interface
// com.vivo.common.SpServer): reads the transactions superprocess.client.SpServerProxy writes and keeps
// the protect list and the registered observers. register() puts it into the host's service registry
// (on Robolectric: ShadowServiceManager); die() stands for its process dying.
package com.vivo.sps;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.protect.SpProtectRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpsRmsStandIn extends Binder implements IInterface {
    private static final String NAME = "sps_rms";
    public final List<SpProtectRecord> protectList = new ArrayList<>();
    /** Observer binder to the transaction that registered it (2001, 3001, 3007, 5001). */
    public final Map<IBinder, Integer> observers = new HashMap<>();
    private final List<DeathRecipient> recipients = new ArrayList<>();

    /** Registers a new stand-in as sps_rms in the host's service registry and returns it. */
    public static SpsRmsStandIn register() {
        SpsRmsStandIn standIn = new SpsRmsStandIn();
        try {
            Class<?> registry = Class.forName("org.robolectric.shadows.ShadowServiceManager");
            registry.getMethod("addBinderService", String.class, Class.class, IInterface.class)
                    .invoke(null, NAME, IInterface.class, standIn);
            // The registry hands out the service's cached binder: make that this binder itself.
            Object service = services().get(NAME);
            Field binder = service.getClass().getDeclaredField("cachedBinder");
            binder.setAccessible(true);
            binder.set(service, standIn);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no service registry for " + NAME, e);
        }
        return standIn;
    }

    private static Map<?, ?> services() throws ReflectiveOperationException {
        Field field = Class.forName("org.robolectric.shadows.ShadowServiceManager").getDeclaredField("binderServices");
        field.setAccessible(true);
        return (Map<?, ?>) field.get(null);
    }

    /** The service process dies: it leaves the registry and every linked recipient hears of it. */
    public void die() {
        try {
            services().remove(NAME);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<DeathRecipient> linked;
        synchronized (this) {
            linked = new ArrayList<>(recipients);
            recipients.clear();
        }
        for (DeathRecipient recipient : linked) {
            recipient.binderDied();
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void linkToDeath(DeathRecipient recipient, int flags) {
        recipients.add(recipient);
    }

    @Override
    public synchronized boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return recipients.remove(recipient);
    }

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2001 && code != 3001 && code != 3007 && code != 5001 && code != 7001 && code != 7002) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.vivo.common.SpServer");
        if (code == 7001 || code == 7002) {
            data.readTypedObject(SpCallerRecord.CREATOR);
            List<SpProtectRecord> records = data.createTypedArrayList(SpProtectRecord.CREATOR);
            protectList.removeAll(records);
            if (code == 7001) {
                protectList.addAll(records);
            }
        } else {
            LightEffectStyleUtils.readOptionalString(data);
            observers.put(data.readStrongBinder(), code);
        }
        reply.writeNoException();
        reply.writeInt(1);
        return true;
    }
}
