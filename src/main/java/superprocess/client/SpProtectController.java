/*
 * Abstract protect-record controller whose convenience methods fill in the calling process's uid,
 * pid and caller package before delegating to the subclass's add and remove implementations.
 */
package superprocess.client;

import com.sp.sdk.protect.SpProtectRecord;

import java.util.List;

public abstract class SpProtectController {
    public abstract boolean addProtectRecords(boolean persistent, int uid, int pid, String callerPackage, List<SpProtectRecord> list);

    public abstract boolean removeProtectRecords(int uid, int pid, String callerPackage, List<SpProtectRecord> list);

    public boolean addProtect(List<SpProtectRecord> list) {
        // Records added here are sent as non-persistent, while SpManager's replay path passes
        // true.
        return addProtectRecords(false, android.os.Process.myUid(), android.os.Process.myPid(), SpRuntimeHolder.instance.getCallerPackage(), list);
    }

    public boolean removeProtect(List<SpProtectRecord> list) {
        return removeProtectRecords(android.os.Process.myUid(), android.os.Process.myPid(), SpRuntimeHolder.instance.getCallerPackage(), list);
    }
}
