/*
 * Turns a service binder into an ISpServer: the in-process object when the descriptor lookup finds
 * one, otherwise a new SpServerProxy.
 */
package superprocess.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

public abstract class SpServerStub extends Binder implements ISpServer {
    public static ISpServer asInterface(IBinder binder) {
        // A null binder would throw NullPointerException here.
        IInterface localInterface = binder.queryLocalInterface("com.vivo.common.SpServer");
        if (localInterface == null || !(localInterface instanceof ISpServer)) {
            Log.i("SuperProcessSdk", "remote diff package");
            return new SpServerProxy(binder);
        }
        Log.i("SuperProcessSdk", "local same package");
        return (ISpServer) localInterface;
    }
}
