/*
 * Reacts to changes of four settings keys, chosen by the URI's last path segment. It stores
 * SystemPropertiesUtils.getGameCubeSwitch() in FunctionConfig.configVersion and copies the shield
 * list into FunctionConfig.blankText. When the incoming-call or notification light switch goes
 * off, it posts message 4 to the controller's handler. The incoming-call switch also registers or
 * unregisters the controller's activity observer.
 */
package app.lighteffect;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.ReflectHelper;
import app.animation.SettingsUtils;
import app.animation.SystemPropertiesUtils;

import com.vivo.globalanimation.GlobalAnimationApplication;

class SettingsObserver extends ContentObserver {
    final LightEffectController controller;

    SettingsObserver(LightEffectController lightEffectController) {
        // A Handler built with no Looper argument binds to the constructing thread's looper, so
        // the observer must be created on a looper thread, and onChange runs there.
        super(new Handler());
        this.controller = lightEffectController;
    }

    @Override
    public void onChange(boolean z, Uri uri) {
        GbaLog.info("LightEffectControllerImpl", "SettingsObserver onChange uri = " + uri + " , selfChange = " + z);
        String lastPathSegment = uri.getLastPathSegment();
        try {
            int c;
            // Maps the key to an index first; an unknown key gives -1 and matches no branch. A
            // null segment throws inside the switch and is logged by the catch.
            switch (lastPathSegment) {
                case "gamecube_block_notification_on":
                    c = 0;
                    break;
                case "enabled_shield_top_preview":
                    c = 1;
                    break;
                case "global_animation_le_incoming_call_switch":
                    c = 2;
                    break;
                case "global_animation_le_notification_switch":
                    c = 3;
                    break;
                default:
                    c = -1;
                    break;
            }
            if (c == 0) {
                FunctionConfig.configVersion = SystemPropertiesUtils.getGameCubeSwitch();
                GbaLog.info("LightEffectControllerImpl", "mGameCubeSwitchOn:" + FunctionConfig.configVersion);
            } else if (c == 1) {
                boolean isSmartAod = SystemPropertiesUtils.isSmartAod;
                String string = Settings.System.getString(GlobalAnimationApplication.getAppContext().getContentResolver(), "enabled_shield_top_preview");
                // A missing key stores an empty string rather than null.
                if (string == null) {
                    string = "";
                }
                FunctionConfig.blankText = string;
                GbaLog.debug("LightEffectControllerImpl", "shieldNotificationList=" + FunctionConfig.blankText);
            } else if (c == 2) {
                // Turning the incoming-call switch off both sends message 4 and stops activity
                // observation; turning it on only re-registers. Each step is skipped while the
                // controller's handler or observer is null.
                if (!SettingsUtils.isIncomingCallEnabled(this.controller.context)) {
                    if (this.controller.handler != null) {
                        this.controller.handler.sendEmptyMessage(4);
                    }
                    if (this.controller.activityObserver != null) {
                        ReflectHelper.unregisterActivityObserver(this.controller.activityObserver);
                    }
                } else if (this.controller.activityObserver != null) {
                    ReflectHelper.registerActivityObserver(this.controller.activityObserver);
                }
            } else if (c == 3) {
                // Only the off state acts; turning the notification switch on sends nothing here.
                if (!SettingsUtils.isNotificationLightEnabled(this.controller.context) && this.controller.handler != null) {
                    this.controller.handler.sendEmptyMessage(4);
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("LightEffectControllerImpl", "SettingsObserver onChange ERROR", e);
        }
    }
}
