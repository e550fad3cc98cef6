package superprocess.client;

import android.app.Application;
import android.util.Log;

/**
 * Entry of the super-process SDK: initialised by the app start, it names the calling package and
 * hands out the protect controller.
 */
public class SuperProcessClient extends SpInitializer {
    private volatile String callerPackage;

    SuperProcessClient() {
    }

    public static SuperProcessClient getInstance() {
        return SpRuntimeHolder.instance;
    }

    public int init(Application application) {
        return init(false, application);
    }

    /**
     * Returns 0 once initialised, -1 without an application. A second call only re-initialises
     * when forced.
     */
    @Override
    public int init(boolean force, Application application) {
        if (application == null) {
            Log.e("SuperProcessSdk", "init failed, application is null");
            return -1;
        }
        if (!started || force) {
            callerPackage = application.getPackageName();
            started = true;
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return started;
    }

    public String getCallerPackage() {
        return callerPackage;
    }

    public SpProtectController getProtectController() {
        return SpControllerProvider.getInstance();
    }
}
