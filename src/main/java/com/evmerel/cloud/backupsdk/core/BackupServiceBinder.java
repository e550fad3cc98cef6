/*
 * Serves the backup AIDL stub. Before the generated stub dispatches any incoming transaction, the
 * caller's signing certificate is checked against SignatureUtil's list. invokeMethod calls are
 * then routed to the IProvideMethod given at construction, and the Context supplies the
 * PackageManager that maps the calling uid to a package.
 */
package com.evmerel.cloud.backupsdk.core;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.evmerel.cloud.backupsdk.aidls.BackupAidlFromServer;
import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient;
import com.evmerel.cloud.backupsdk.interfaces.IProvideMethod;
import com.evmerel.cloud.backupsdk.utils.SdkLog;
import com.evmerel.cloud.backupsdk.utils.SignatureUtil;

public class BackupServiceBinder extends BackupAidlFromServer.Stub {

    private static final String TAG = "BackupServiceBinder";

    private final IProvideMethod mProvideMethod;
    private final Context mContext;

    public BackupServiceBinder(Context context, IProvideMethod provideMethod) {
        mProvideMethod = provideMethod;
        mContext = context;
    }

    /**
     * 调用服务端方法
     */
    @Override
    public void invokeMethod(Bundle parameter, BackupCallBackAidlToClient providerCallBack) {
        // With no provider the request is only logged, and the client's callback is never called.
        if (mProvideMethod == null) {
            SdkLog.e(TAG, "invokeMethod: provider method is null");
            return;
        }
        mProvideMethod.dispatchByMethodName(parameter, providerCallBack);
    }

    /**
     * Runs on the binder thread for each transaction, so the signature check covers every AIDL
     * method before any of them reaches invokeMethod.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String packageName = null;
        int callingUid = Binder.getCallingUid();
        String[] packagesForUid = mContext.getPackageManager().getPackagesForUid(callingUid);
        // A uid shared by several packages yields a list, and only its first entry is checked;
        // with no entries packageName stays null.
        if (packagesForUid != null && packagesForUid.length > 0) {
            packageName = packagesForUid[0];
        }

        // Only callers whose signing certificate is whitelisted may talk to this binder
        if (!SignatureUtil.isIncludePassport(mContext, packageName)) {
            // Throwing here ends the call before super.onTransact, so the stub never unmarshals or
            // dispatches the request.
            throw new RemoteException("onTransact: " + packageName + " signature is invalid!");
        }
        return super.onTransact(code, data, reply, flags);
    }
}
