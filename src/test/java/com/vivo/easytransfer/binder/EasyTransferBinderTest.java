package com.vivo.easytransfer.binder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import com.vivo.easytransfer.IEasyBackupRestore;
import com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack;
import com.vivo.easytransfer.service.EasyTransferService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The transfer binder refuses a caller that is not the signed transfer app with -3. */
@RunWith(RobolectricTestRunner.class)
public class EasyTransferBinderTest {
    private final List<Integer> finished = new ArrayList<>();

    @Test
    public void unknownCallerGetsMinusThree() throws Exception {
        PackageInfo caller = new PackageInfo();
        caller.packageName = "com.example.caller";
        caller.signatures = new Signature[] {new Signature("0a0b0c")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(caller);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setNameForUid(10123, caller.packageName);
        ShadowBinder.setCallingUid(10123);
        IBinder binder = Robolectric.buildService(EasyTransferService.class).create().get().onBind(new Intent());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(IEasyBackupRestore.DESCRIPTOR);
        data.writeStrongBinder(new IEasyBackupRestoreProgressCallBack.Stub() {
            public void onStart(int total) { }
            public void onFinish(int code) { finished.add(code); }
            public void onProgressCount(long total, long current) { }
            public void onProgressSize(long total, long current) { }
        });
        binder.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0); // backup
        reply.readException();
        assertEquals(0, reply.readInt());
        assertEquals("[-3]", finished.toString());
    }
}
