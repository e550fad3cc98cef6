/*
 * Defines a Binder interface for one-way notifications that an activity was resumed or paused,
 * each carrying a caller uid, a user id and an optional ComponentName. Proxy is the sending side:
 * it writes the interface token, both ints, a presence flag and the component into a parcel, then
 * sends it without waiting for a reply. Stub is the receiving side: onTransact checks the token,
 * reads the arguments back in the same order and calls the abstract methods. If transact returns
 * false and a fallback was installed through setDefaultImpl, Proxy calls that fallback in-process
 * instead.
 */
package vivo.contentcatcher;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Observer notified when activities are resumed or paused.
 */
public interface IActivityObserver
extends IInterface
{
    /**
     * Proxy writes this token and Stub enforces it, so a parcel carrying any other descriptor is
     * rejected before its arguments are read.
     */
    String DESCRIPTOR = "vivo.contentcatcher.IActivityObserver";

    public static abstract class Stub
    extends Binder
    implements IActivityObserver
    {
        /**
         * Proxy and Stub both use these codes, so a change to either value must be made for both.
         */
        static final int TRANSACTION_activityResumed = 1;
        
        static final int TRANSACTION_activityPaused = 2;
        
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When obj lives in this process and holds an IActivityObserver, that object is returned
         * directly and calls skip parcelling; any other binder is wrapped in a Proxy. A null
         * binder gives null.
         */
        public static IActivityObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface == null || !(iface instanceof IActivityObserver)) {
                return new IActivityObserver.Stub.Proxy(obj);
            }
            
            return (IActivityObserver)iface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;

            switch (code) {
            // Answers the framework's descriptor query by writing the descriptor into the reply.
            case INTERFACE_TRANSACTION:
                reply.writeString(descriptor);
                return true;
            
            case TRANSACTION_activityResumed:
                data.enforceInterface(descriptor);
                int callerUid = data.readInt();
                int userId = data.readInt();
                ComponentName component = null;
                // A flag of 1 means a ComponentName follows and 0 means the component is null,
                // matching Proxy's writeInt(1) or writeInt(0).
                if (data.readInt() != 0) {
                    component = ComponentName.CREATOR.createFromParcel(data);
                }
                activityResumed(callerUid, userId, component);
                return true;

            case TRANSACTION_activityPaused:
                data.enforceInterface(descriptor);
                int callerUid2 = data.readInt();
                int userId2 = data.readInt();
                ComponentName component2 = null;
                if (data.readInt() != 0) {
                    component2 = ComponentName.CREATOR.createFromParcel(data);
                }
                activityPaused(callerUid2, userId2, component2);
                return true;
            }
            
            // Codes not handled above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class Proxy
        implements IActivityObserver
        {
            /**
             * This field is static, so one fallback serves every Proxy in the process.
             */
            public static IActivityObserver sDefaultImpl;

            private IBinder mRemote;
            
            Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void activityResumed(int callerUid, int userId, ComponentName component)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(callerUid);
                    data.writeInt(userId);
                    if (component != null) {
                        data.writeInt(1);
                        component.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // With FLAG_ONEWAY the caller does not wait and no reply parcel is used. The
                    // fallback runs only when transact returns false and a default is set.
                    if (!mRemote.transact(TRANSACTION_activityResumed, data, null, FLAG_ONEWAY)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().activityResumed(callerUid, userId, component);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void activityPaused(int callerUid, int userId, ComponentName component)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(callerUid);
                    data.writeInt(userId);
                    if (component != null) {
                        data.writeInt(1);
                        component.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same fallback rule as activityResumed, under the paused code.
                    if (!mRemote.transact(TRANSACTION_activityPaused, data, null, FLAG_ONEWAY)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().activityPaused(callerUid, userId, component);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
        }
        
        public static IActivityObserver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        /**
         * After a non-null impl is stored, any later call throws, even one passing null. Passing
         * null beforehand stores nothing and returns false.
         */
        public static boolean setDefaultImpl(IActivityObserver impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }
    
    /**
     * Both callbacks do nothing and asBinder returns null, so this class has no binder to pass
     * across processes.
     */
    public static class Default
    implements IActivityObserver
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void activityResumed(int callerUid, int userId, ComponentName component) {
        }
        
        @Override
        public void activityPaused(int callerUid, int userId, ComponentName component) {
        }
    }

    public void activityResumed(int callerUid, int userId, ComponentName component)
            throws RemoteException;
    
    public void activityPaused(int callerUid, int userId, ComponentName component)
            throws RemoteException;

}
