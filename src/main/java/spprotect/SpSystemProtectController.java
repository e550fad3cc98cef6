/*
 * Both calls wrap the caller's uid, pid and package in an SpCallerRecord and hand it, with the
 * records, to the server that SpServiceManager returns; when there is no server they log and
 * return false.
 */
package spprotect;

import android.util.Log;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.protect.SpProtectRecord;

import java.util.List;

import superprocess.client.ISpServer;
import superprocess.client.SpManager;
import superprocess.client.SpProtectController;
import superprocess.client.SpServiceManager;

/**
 * Sends protect records to the super-process server. Accepted non-persistent records are kept by
 * SpManager, which sends them again (persistent) after the server restarts.
 */
public class SpSystemProtectController extends SpProtectController {

    public SpSystemProtectController() {
    }

    @Override
    public boolean addProtectRecords(boolean persistent, int uid, int pid, String callerPackage, List<SpProtectRecord> list) {
        ISpServer server = SpServiceManager.getInstance().getServer();
        if (server == null) {
            Log.e("SuperProcessSdk", "Cannot not get Super Process Service");
            return false;
        }
        boolean result = server.addProtectList(new SpCallerRecord(uid, pid, callerPackage), list);
        // Only the non-persistent, accepted case is recorded: a persistent call is the replay path
        // itself, and recording it would add the records again, while a rejected record must not
        // come back after a restart.
        if (!persistent && result) {
            SpManager.getInstance().addProtectRecords(list);
        }
        return result;
    }

    @Override
    public boolean removeProtectRecords(int uid, int pid, String callerPackage, List<SpProtectRecord> list) {
        // The local records are dropped before the server lookup, so even when the server cannot
        // be reached now, these records are not sent again once it comes back.
        SpManager.getInstance().removeProtectRecords(list);
        ISpServer server = SpServiceManager.getInstance().getServer();
        if (server == null) {
            Log.e("SuperProcessSdk", "Cannot not get Super Process Service");
            return false;
        }
        return server.removeProtectList(new SpCallerRecord(uid, pid, callerPackage), list);
    }
}
