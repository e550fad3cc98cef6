package observer;

import android.os.IBinder;

/**
 * Proxy of a misc observer that lives in another process.
 */
public class ThemeSettingObserver implements IMiscObserver {
    private final IBinder mRemote;

    public ThemeSettingObserver(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }
}
