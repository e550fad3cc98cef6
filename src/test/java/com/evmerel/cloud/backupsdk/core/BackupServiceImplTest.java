/*
 * Tests the server side of the cloud backup module. Setup registers one running process with the
 * :backup name and this test's pid, runs the application's onCreate, and binds BackupService to
 * keep its binder. Most calls go through call(): it sends a method-name bundle to a new
 * BackupServiceImpl, waits for the client callback to queue the result, and fails unless its code
 * is 0. The first test runs backup and then restore for both animation styles and expects the
 * saved settings back. The second expects exactly two reports, a success then a failure code, for
 * a client that throws DeadObjectException. The third expects a binder call from a package with
 * another signature to be refused.
 */
package com.evmerel.cloud.backupsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;

import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient$Stub;
import com.evmerel.cloud.backupsdk.service.BackupService;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/**
 * Cloud backup behind BackupServiceBinder's caller check: the client's method sequence on
 * BackupServiceImpl, the handler registered by the app start in :backup.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupServiceImplTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The client callbacks fill this blocking queue; timed polls let the tests wait for each
     * result and then check that no extra one arrives.
     */
    private final LinkedBlockingQueue<Bundle> results = new LinkedBlockingQueue<>();
    private final BackupCallBackAidlToClient$Stub client = new BackupCallBackAidlToClient$Stub() {
        @Override
        public void onResult(Bundle bundle) {
            results.add(bundle);
        }
    };
    /**
     * Kept from onBind during setup; only the signature test sends a transaction to it.
     */
    private IBinder binder;

    /** Android starts the :backup process that the manifest names for BackupService, then the service. */
    @Before
    public void startService() {
        // The single process entry carries this test's own pid, so looking up the current process
        // by pid finds the :backup name.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo("com.vivo.globalanimation:backup", Process.myPid(), null)));
        ((GlobalAnimationApplication) app).onCreate();
        binder = Robolectric.buildService(BackupService.class).create().get().onBind(new Intent());
    }

    private Bundle call(String method, String fdKey, ParcelFileDescriptor fd) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("bundleMethodName", method);
        // Every call uses the same module id.
        bundle.putInt("bundleModuleId", 120701);
        if (fdKey != null) {
            bundle.putParcelable(fdKey, fd);
        }
        new BackupServiceImpl().dispatchByMethodName(bundle, client);
        // Waits up to ten seconds for the one result bundle of this call.
        Bundle result = results.poll(10, TimeUnit.SECONDS);
        // The failure message names the method and carries the returned bundleMsg.
        assertEquals(method + ": " + result.getString("bundleMsg"), 0, result.getInt("bundleCode"));
        return result;
    }

    /**
     * Reads each key from Settings.System in the order given; a key that is not set reads as null.
     */
    private String[] read(String[] keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = Settings.System.getString(app.getContentResolver(), keys[i]);
        }
        return values;
    }

    @Test
    public void settingsComeBackThroughTheMethodSequence() throws Exception {
        File stream = new File(app.getCacheDir(), "cloud_stream");
        for (int style = 1; style <= 2; style++) {
            // The static style picks which key set backup and restore handle, so each pass sets it
            // before any call.
            GlobalAnimationApplication.animationStyle = style;
            String[] keys = style == 1 ? new String[] {"global_animation_gesture_style", "global_animation_usb_style",
                    "global_animation_color_fade_style", "global_animation_le_time_start", "global_animation_le_time_end"}
                    : new String[] {"global_animation_gesture_style", "virtual_light_start_time",
                    "virtual_light_music_scene_package_white_list", "virtual_light_music_scene_process_white_list",
                    "virtual_light_music_animation"};
            // Style 2 writes empty music lists as "key=", which restore keeps, and goes on past them.
            String[] saved = style == 1 ? new String[] {"2002", "3001", "4001", "07:15", "22:45"}
                    : new String[] {"2002", "07:15", "", "", "1003"};
            // Writes the values that restore must bring back for this style.
            for (int i = 0; i < keys.length; i++) {
                Settings.System.putString(app.getContentResolver(), keys[i], saved[i]);
            }
            assertEquals(1, call("prepareBackup", null, null).getInt("bundleBasicType"));
            call("getConfigWhenBackup", null, null);
            // The summary descriptor returned here is kept and handed back to
            // getSubModuleConfigWhenRestore.
            ParcelFileDescriptor summary = call("getDataSummaryWhenBackup", null, null)
                    .getParcelable("bundleJsonDescriptor");
            // Write-only with create and truncate, so the second style's stream replaces the first
            // one's in the same file.
            call("getStreamContentWhenBackup", "bundleSourceFileDescriptor", ParcelFileDescriptor.open(stream,
                    ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE));

            // This device's own later backup must not be what restore writes back.
            for (String key : keys) {
                // Every key is overwritten with "1" and another prepareBackup runs, so restore
                // must use the first backup's stream and summary, not the current values.
                Settings.System.putString(app.getContentResolver(), key, "1");
            }
            call("prepareBackup", null, null);

            // Restore then runs in client order: prepare, submodule config from the summary,
            // stream content from the file, result.
            assertEquals(1, call("prepareRestore", null, null).getInt("bundleBasicType"));
            call("getSubModuleConfigWhenRestore", "bundleJsonDescriptor", summary);
            call("restoreStreamContent", "bundleJsonDescriptor",
                    ParcelFileDescriptor.open(stream, ParcelFileDescriptor.MODE_READ_ONLY));
            assertEquals(1, call("getRestoreResult", null, null).getInt("bundleBasicType"));
            // Comparing the arrays through Arrays.toString gives a readable failure message; the
            // empty music lists must come back as empty strings.
            assertEquals(Arrays.toString(saved), Arrays.toString(read(keys)));
        }
        // After both passes, no result remains beyond the ones already taken.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aClientThatDiedGetsOneFailureReport() throws Exception {
        // This client queues each result before it throws, so the test sees every report that
        // reaches it.
        BackupCallBackAidlToClient$Stub dead = new BackupCallBackAidlToClient$Stub() {
            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                results.add(bundle);
                throw new DeadObjectException();
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("bundleMethodName", "prepareBackup");
        bundle.putInt("bundleModuleId", 120701);
        new BackupServiceImpl().dispatchByMethodName(bundle, dead);
        // First the prepareBackup success, then one failure report with code -30037 to the same
        // client, and then nothing more.
        assertEquals(0, results.poll(10, TimeUnit.SECONDS).getInt("bundleCode"));
        assertEquals(-30037, results.poll(10, TimeUnit.SECONDS).getInt("bundleCode"));
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void callerOfAnotherSignatureIsRefused() throws Exception {
        // A package with its own signature is installed and mapped to uid 10123, which becomes the
        // calling uid of the next transaction.
        PackageInfo caller = new PackageInfo();
        caller.packageName = "com.example.caller";
        caller.signatures = new Signature[] {new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).installPackage(caller);
        shadowOf(app.getPackageManager()).setPackagesForUid(10123, caller.packageName);
        ShadowBinder.setCallingUid(10123);
        // A hand-built request: the server interface token, an int and the client binder.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.evmerel.cloud.backupsdk.aidls.BackupAidlFromServer");
        data.writeInt(0);
        data.writeStrongBinder(client);
        // The oneway transaction on code 1 must throw RemoteException, and no result may reach the
        // client.
        assertThrows(RemoteException.class, () -> binder.transact(1, data, null, IBinder.FLAG_ONEWAY));
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }
}
