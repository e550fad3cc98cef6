/*
 * Abstract initialization contract taking an Application, with a readiness check.
 */
package superprocess.client;

import android.app.Application;

public abstract class SpInitializer {
    protected volatile boolean started;

    public abstract int init(boolean flag, Application application);

    public abstract boolean isReady();
}
