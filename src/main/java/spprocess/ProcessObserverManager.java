/*
 * Process-wide singleton that passes process-observer registrations on to the protect service that
 * SpServiceManager returns. The service is looked up again on every call rather than cached here,
 * and a missing service makes the call return false.
 */
package spprocess;

import android.util.Log;

import java.util.List;

import spobserver.IProcessObserver;
import superprocess.client.SpServiceManager;

/**
 * Forwards process-observer registrations to the server. SpManager replays its records through
 * it, so nothing is recorded again here.
 */
public class ProcessObserverManager implements ProcessObserverService {
    private static final ProcessObserverManager INSTANCE = new ProcessObserverManager();

    public static ProcessObserverManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean registerProcessObserver(String key, IProcessObserver observer, List<String> list) {
        ProcessObserverService service = SpServiceManager.getInstance().getProtectService();
        if (service == null) {
            Log.e("SuperProcessSdk", "Cannot not get Super Process Service");
            return false;
        }
        boolean result = false;
        // Any exception from the service is logged and becomes false, so callers only ever get a
        // boolean back, never a throw.
        try {
            result = service.registerProcessObserver(key, observer, list);
        } catch (Exception e) {
            Log.e("SuperProcessSdk", "registerProcessObserver failed!", e);
        }
        return result;
    }
}
