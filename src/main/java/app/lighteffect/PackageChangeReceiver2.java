/*
 * Keeps the notification-light package list in settings in step with app installs and removals. On
 * an install, the package joins the list when the all-apps switch is 1. Otherwise it joins only
 * when it is among FunctionConfig's notification packages and not in the turn-off list. On a
 * removal it leaves the list and the package-removal hook is called.
 */
package app.lighteffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

import com.vivo.globalanimation.GlobalAnimationApplication;

class PackageChangeReceiver2 extends BroadcastReceiver {
    final LightEffectController controller;

    PackageChangeReceiver2(LightEffectController lightEffectController, LightActivityObserver lightActivityObserver) {
        this.controller = lightEffectController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A missing data Uri throws here; the catch below logs it instead of crashing the
            // receiver.
            String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
            GbaLog.debug("LightEffectControllerImpl", "onReceive action = " + action + ", packageName = " + schemeSpecificPart);
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                boolean z = true;
                // A missing setting counts as 0, so the all-apps switch is off unless it is stored
                // as 1.
                if (Settings.System.getInt(this.controller.context.getContentResolver(), "global_animation_le_notification_all_app_switch", 0) != 1) {
                    z = false;
                }
                if (z) {
                    FunctionConfig.addNotificationPackageToSettings(this.controller.context, schemeSpecificPart);
                    return;
                }
                String turnOffAppList = SettingsUtils.getTurnOffAppList(this.controller.context);
                // Prefixing ";" to the list and wrapping the name in ";" matches whole entries
                // only. For example, list "ab;abc;" becomes ";ab;abc;", which contains ";ab;" for
                // name "ab" but not ";b;" for name "b". A last entry without a trailing ";" never
                // matches.
                if (FunctionConfig.getNotificationPackages().contains(schemeSpecificPart) && !(";" + turnOffAppList).contains(";" + schemeSpecificPart + ";")) {
                    FunctionConfig.addNotificationPackageToSettings(this.controller.context, schemeSpecificPart);
                }
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                FunctionConfig.removeNotificationPackageFromSettings(GlobalAnimationApplication.getAppContext(), schemeSpecificPart);
                Context controllerContext = this.controller.context;
                VivoUtils.onPackageRemoved(schemeSpecificPart);
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("LightEffectControllerImpl", "Intent getData error!", e);
        }
    }
}
