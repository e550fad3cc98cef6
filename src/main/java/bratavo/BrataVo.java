/*
 * Chooses between two content-provider URIs once, in the constructor. The choice depends on
 * whether an installed package reports a version code of at least 40700.
 */
package bratavo;

import android.content.Context;
import android.content.pm.PackageManager;

import app.animation.GbaLog;

public class BrataVo {
    private boolean isVivoAbeInstalled;

    public BrataVo(Context ctx) {
        isVivoAbeInstalled = false;
        PackageManager pm = ctx.getPackageManager();
        int vc = 0;
        try {
            // A missing package throws. The exception is logged, and vc stays 0, which selects the
            // fallback URI.
            vc = pm.getPackageInfo("com.vivo.abe", 0).versionCode;
        } catch (Exception e) {
            GbaLog.errorDetailed("BrataVoUtils", "getPackageInfo error!", e);
        }
        if (vc >= 40700) {
            isVivoAbeInstalled = true;
        }
    }

    public String getConfigUri() {
        if (isVivoAbeInstalled) {
            return "content://com.vivo.abe.bratavo.provider/configs";
        }
        return "content://com.vivo.daemonservice.unifiedconfigprovider/configs";
    }
}
