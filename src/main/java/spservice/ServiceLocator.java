package spservice;

import android.os.IBinder;
import android.os.ServiceManager;

/**
 * Looks up a system service binder by name in the platform's service registry.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public IBinder getService(String name) {
        return ServiceManager.getService(name);
    }
}
