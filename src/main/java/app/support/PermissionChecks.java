/*
 * Static helpers: argument guards that throw on bad input, and a combined runtime-permission and
 * app-op check.
 */
package app.support;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecks {

    public static int requireNonNegative(int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        return n;
    }

    /**
     * Returns reference for chaining; String.valueOf turns a null message into the text "null".
     */
    public static Object requireNonNull(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Returns -1 when the permission is denied or no package is found, -2 when the app op is not
     * allowed, and 0 when granted or when the permission has no app op.
     */
    public static int checkOpPermission(Context context, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(permission, pid, uid);
        if (checkPermission == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        String permissionToOp = AppOpsManager.permissionToOp(permission);
        if (permissionToOp == null) {
            return 0;
        }
        // With no package name, the first package sharing this uid is used.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        if (context.getSystemService(AppOpsManager.class)
                .noteProxyOpNoThrow(permissionToOp, packageName)
                != AppOpsManager.MODE_ALLOWED) {
            return -2;
        }
        return 0;
    }
}
