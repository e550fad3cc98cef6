/*
 * Asks the process-protection controller from SuperProcessClient to protect, and later unprotect,
 * this app's ":drawing" process. startProcessLive builds a one-record list on first use from the
 * package's ApplicationInfo and passes it to addProtect; stopProcessLive passes the same list to
 * removeProtect. The controller is fetched again on each call, and both methods only log when it
 * is null.
 */
package animation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.animation.GbaLog;

import com.sp.sdk.protect.SpProtectRecord;

import superprocess.client.SpProtectController;
import superprocess.client.SuperProcessClient;

import java.util.ArrayList;

import androidx.appcompat.app.StringBuilderUtils;

public class ProcessLiveKeeper {
    private SpProtectController protectManager;
    private ArrayList<SpProtectRecord> protectRecords = new ArrayList<>(1);

    public void startProcessLive(Context context) {
        SpProtectController spProtectController = SuperProcessClient.getInstance().getProtectController();
        this.protectManager = spProtectController;
        if (spProtectController != null) {
            // The record list is built only once; later calls send the existing records to
            // addProtect again.
            if (this.protectRecords.size() == 0) {
                ArrayList<SpProtectRecord> arrayList = this.protectRecords;
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo("com.vivo.globalanimation", PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    GbaLog.errorDetailed("SuperProcessLive", "getApplicationInfo error", e);
                }
                SpProtectRecord spProtectRecord = null;
                if (applicationInfo != null) {
                    GbaLog.debug("SuperProcessLive", StringBuilderUtils.newBuilder("protect info: ").append(applicationInfo.packageName).toString());
                    // The record names the package, the ":drawing" process and the app uid, with
                    // the remaining arguments fixed.
                    spProtectRecord = new SpProtectRecord(applicationInfo.packageName, "com.vivo.globalanimation:drawing", applicationInfo.uid, 0, 2, -1, -1, null);
                    GbaLog.debug("SuperProcessLive", StringBuilderUtils.newBuilder("protect record: ").append(spProtectRecord.toString()).toString());
                }
                arrayList.add(spProtectRecord);
            }
            // addProtect runs on every call, so calling start twice submits the same records
            // twice.
            GbaLog.info("SuperProcessLive", "process live result : " + this.protectManager.addProtect(this.protectRecords));
            return;
        }
        GbaLog.error("SuperProcessLive", "process live null : ");
    }

    public void stopProcessLive() {
        SpProtectController spProtectController = SuperProcessClient.getInstance().getProtectController();
        this.protectManager = spProtectController;
        if (spProtectController != null) {
            // The list is kept after removal, so a later startProcessLive reuses these records
            // without rebuilding them.
            ArrayList<SpProtectRecord> arrayList = this.protectRecords;
            if (arrayList != null) {
                spProtectController.removeProtect(arrayList);
            }
        }
        GbaLog.debug("SuperProcessLive", StringBuilderUtils.newBuilder("protectList:").append(this.protectRecords.toString()).toString());
        GbaLog.info("SuperProcessLive", "process remove success! ");
    }
}
