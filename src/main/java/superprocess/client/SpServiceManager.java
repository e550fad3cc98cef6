/*
 * Lazily locates the remote service, caches it as an ISpServer and watches the binder so that its
 * death clears the cache. Each getter returns the cached service when it is set and otherwise
 * calls connect, which polls the lookup on its first run and tries once on later runs. connect
 * attaches the death recipient under this object's lock, and SpServiceDeathRecipient resets both
 * the link flag and the cache.
 */
package superprocess.client;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import app.superprocess.SuperProcessService;
import spprocess.ProcessObserverService;
import spservice.ServiceLocator;

public class SpServiceManager {
    /**
     * Wait between failed lookups during the first connect.
     */
    private static final long NETWORK_RETRY_DELAY = 200;
    private final SpServiceDeathRecipient deathRecipient = new SpServiceDeathRecipient(this, null);
    /**
     * Set once the first connect ends, whether or not a binder was found, so only that call polls
     * and can block.
     */
    private boolean checked = false;
    boolean linked = false;
    /**
     * volatile so the unlocked null check in each getter sees a service published by another
     * thread.
     */
    volatile ISpServer service;

    SpServiceManager(ListConfig listConfig) {
    }

    public static SpServiceManager getInstance() {
        return SpServiceHolder.instance;
    }

    private ISpServer connect() {
        IBinder binder;
        if (!this.checked) {
            int i = 0;
            while (true) {
                binder = ServiceLocator.getInstance().getService("sps_rms");
                if (binder != null) {
                    if (i > 0) {
                        Log.e("SuperProcessSdk", "check sps_rms successed, has retried count=" + i);
                    }
                    this.checked = true;
                    break;
                } else {
                    Log.e("SuperProcessSdk", "check sps_rms failed, retried count=" + i);
                    i++;
                    // Worked count: lookups run for i = 0 through 20, and the 21st failure sets i
                    // to 21 and stops after 20 sleeps of 200 ms, about 4 seconds.
                    if (i > 20) {
                        this.checked = true;
                        Log.e("SuperProcessSdk", "check sps_rms finally failed, retried count=" + i);
                        break;
                    }
                    SystemClock.sleep(NETWORK_RETRY_DELAY);
                }
            }
        } else {
            binder = ServiceLocator.getInstance().getService("sps_rms");
        }
        if (binder != null) {
            SpServiceDeathRecipient spServiceDeathRecipient = this.deathRecipient;
            synchronized (this) {
                // Only one death recipient is attached at a time; if linkToDeath throws
                // RemoteException, the flag is reset and null is returned so a later call retries.
                if (!this.linked) {
                    this.linked = true;
                    try {
                        binder.linkToDeath(spServiceDeathRecipient, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        this.linked = false;
                        return null;
                    }
                }
            }
            this.service = SpServerStub.asInterface(binder);
        }
        return this.service;
    }

    /**
     * All four getters share this check-then-connect path and return the same object, typed to the
     * interface each caller needs.
     */
    public SuperProcessService getEventService() {
        if (this.service != null) {
            return this.service;
        }
        return connect();
    }

    public ProcessObserverService getProtectService() {
        if (this.service != null) {
            return this.service;
        }
        return connect();
    }

    public ISpServer getServer() {
        if (this.service != null) {
            return this.service;
        }
        return connect();
    }

    public ISpServer getServerProxy() {
        if (this.service != null) {
            return this.service;
        }
        return connect();
    }
}
