/*
 * Registers activity and misc observers for a package with the event service from
 * SpServiceManager, through a singleton reached by getInstance. Each public method passes a
 * persistent flag to one of two private helpers that share one pattern. A registration that
 * succeeds and is not persistent is also recorded with SpManager, while a persistent one is not. A
 * missing service is logged under "SuperProcessSdk" and returns false, and an exception is logged
 * and returns whatever result was reached before it.
 */
package app.superprocess;

import android.util.Log;

import observer.ActivityObserver;
import observer.IMiscObserver;
import superprocess.client.SpManager;
import superprocess.client.SpServiceManager;

public class SuperProcessManager implements SuperProcessService {
    /**
     * Package-private, so outside this package instances come only through SuperProcessHolder.
     */
    SuperProcessManager() {
    }

    private boolean registerActivity(boolean persistent, String pkgName, ActivityObserver activityObserver) {
        // The service is looked up again on every call rather than kept.
        SuperProcessService service = SpServiceManager.getInstance().getEventService();
        if (service == null) {
            Log.e("SuperProcessSdk", "Cannot not get Super Process Service");
            return false;
        }
        // If addRegistration throws after the service accepted the observer, the catch still
        // returns true.
        boolean result = false;

        try {
            result = service.registerActivityObserver(pkgName, activityObserver);
            // Only non-persistent registrations that the service accepted are recorded with
            // SpManager.
            if (!persistent && result) {
                SpManager.getInstance().addRegistration(pkgName, activityObserver, null);
            }
            return result;
        } catch (Exception e) {
            Log.e("SuperProcessSdk", "registerActivityObserver failed!", e);
        }
        return result;
    }

    private boolean registerMisc(boolean persistent, String pkgName, IMiscObserver iMiscObserver) {
        SuperProcessService service = SpServiceManager.getInstance().getEventService();
        if (service == null) {
            Log.e("SuperProcessSdk", "Cannot not get Super Process Service");
            return false;
        }
        boolean result = false;

        try {
            result = service.registerMiscObserver(pkgName, iMiscObserver);
            // Same rule as in registerActivity: only accepted, non-persistent registrations are
            // recorded.
            if (!persistent && result) {
                SpManager.getInstance().addRegistration(pkgName, iMiscObserver, null);
            }
            return result;
        } catch (Exception e) {
            Log.e("SuperProcessSdk", "doRregisterMiscObserver failed!", e);
        }
        return result;
    }


    public static SuperProcessManager getInstance() {
        return SuperProcessHolder.instance;
    }

    @Override
    public boolean registerActivityObserver(String pkgName, ActivityObserver activityObserver) {
        return registerActivity(false, pkgName, activityObserver);
    }

    public boolean registerPersistentActivityObserver(String pkgName, ActivityObserver activityObserver) {
        return registerActivity(true, pkgName, activityObserver);
    }

    public boolean registerPersistentMiscObserver(String pkgName, IMiscObserver observer) {
        return registerMisc(true, pkgName, observer);
    }

    @Override
    public boolean registerMiscObserver(String pkgName, IMiscObserver observer) {
        return registerMisc(false, pkgName, observer);
    }
}
