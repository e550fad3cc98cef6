/*
 * Keeps FunctionConfig's animation and notification package lists in step with installs and
 * removals. On PACKAGE_ADDED, a package on the music list is added to the animation packages. It
 * is added to the notification packages when the all-apps switch is on, or else when it is on the
 * notification list and not in the user's turn-off list. On PACKAGE_REMOVED the package is taken
 * off both lists and reported to VivoUtils. Exceptions are logged.
 */
package app.lighteffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

class PackageChangeReceiver extends BroadcastReceiver {
    final VirtualLightController controller;
    /**
     * The second parameter is not used.
     */
    PackageChangeReceiver(VirtualLightController virtualLightController, MusicStateReporter musicStateReporter) {
        this.controller = virtualLightController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String removedData;
        GbaLog.debug("VirtualLightControllerImpl", "enter onReceive");
        if (intent == null) {
            return;
        }
        try {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String dataString = intent.getDataString();
                if (dataString == null) {
                    return;
                }
                // The data string has the form "package:com.example.app"; removing the scheme
                // leaves "com.example.app".
                String packageName = dataString.replace("package:", "");
                if (packageName == null) {
                    return;
                }
                GbaLog.debug("VirtualLightControllerImpl", "install: " + packageName);
                if (FunctionConfig.getMusicPackages().contains(packageName)) {
                    GbaLog.debug("VirtualLightControllerImpl", "add music app: " + packageName);
                    FunctionConfig.addAnimationPackage(this.controller.context, packageName);
                }
                // With the all-apps switch on, every new package is added and the list check below
                // is skipped.
                if (SettingsUtils.isNotificationAllAppsSwitch(this.controller.context)) {
                    FunctionConfig.addNotificationPackage(this.controller.context, packageName);
                    return;
                }
                String turnOffAppList = SettingsUtils.getTurnOffAppList(this.controller.context);
                // The turn-off list is split by ';' and checked for ";name;". The leading ';' lets
                // the first entry match, and the trailing ';' keeps "a" from matching "ab". For
                // list "a;b;", package "b" is found because ";a;b;" contains ";b;". An entry is
                // matched only if a ';' follows it.
                if (FunctionConfig.getNotificationPackages().contains(packageName) && !(";" + turnOffAppList).contains(";" + packageName + ";")) {
                    FunctionConfig.addNotificationPackage(this.controller.context, packageName);
                }
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED") && (removedData = intent.getDataString()) != null) {
                String removedPackage = removedData.replace("package:", "");
                if (removedPackage != null) {
                    GbaLog.debug("VirtualLightControllerImpl", "uninstall: " + removedPackage);
                    // Removal does not check list membership, so it runs for every removed
                    // package.
                    FunctionConfig.removeAnimationPackage(this.controller.context, removedPackage);
                    GbaLog.debug("VirtualLightControllerImpl", "delete music app: " + removedPackage);
                    FunctionConfig.removeNotificationPackage(this.controller.context, removedPackage);
                    VivoUtils.onPackageRemoved(removedPackage);
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("VirtualLightControllerImpl", "Intent getDataString error!", e);
        }
    }
}
