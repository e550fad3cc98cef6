/*
 * ContentObserver that switches on the last path segment of the changed URI. It keeps
 * GlobalAnimationService's controllers, the scene singletons, the FunctionConfig white lists and
 * VivoUtils.mode in line with settings. Switch keys build a controller when its feature is on and
 * none exists, and release and null it when the feature is off. Power-save keys compare the new
 * power_save_type with VivoUtils.mode, the last type handled. From that comparison they either
 * save and clear the animation switches on entering low power, or restore them on leaving.
 */
package com.vivo.globalanimation;

import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.appcompat.widget.LogHelper;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import animation.LogUtil;
import app.lighteffect.GestureController;
import app.lighteffect.LightEffectController;
import app.lighteffect.UsbController;
import app.lighteffect.VirtualLightController;
import app.syrito.IncomingScene;
import app.syrito.SyriTo;
import app.syrito.NotificationScene;

class SettingsObserver extends ContentObserver {

    final GlobalAnimationService service;

    SettingsObserver(GlobalAnimationService globalAnimationService) {
        // new Handler() binds to the constructing thread's looper, so onChange is delivered on
        // that thread.
        super(new Handler());
        this.service = globalAnimationService;
    }

    @Override
    public void onChange(boolean z, Uri uri) {
        // Only the setting name is used, so the same name in any settings table is handled alike.
        // A URI with no path gives null, and a switch on a null String throws
        // NullPointerException.
        String lastPathSegment = uri.getLastPathSegment();
        GbaLog.info("GlobalAnimationService", "SettingsObserver onChange uri = " + uri + " , selfChange = " + z + ", name = " + lastPathSegment);
        switch (lastPathSegment) {
            case "virtual_light_incoming_switch":
            case "virtual_light_virtual_notification_switch":
            case "virtual_light_music_switch":
                // All three virtual light switches share one path: the controller is created or
                // released, then every scene's active flag is re-read from settings.
                if (this.service.isVirtualLightEnabled()) {
                    if (this.service.virtualLightController == null) {
                        this.service.virtualLightController = new VirtualLightController();
                        LogUtil.appendAndLog(androidx.appcompat.app.StringBuilderUtils.newBuilder("mVirtualLightController  created isNewSaveMode :"), this.service.pendingFlag, "GlobalAnimationService");
                        // Super power save is cleared on the scenes only while pendingFlag, set by
                        // the super power save broadcast, is false.
                        if (!this.service.pendingFlag) {
                            SyriTo.getInstance().setSuperSavePower(false);
                            IncomingScene.getInstance().setSuperSavePower(false);
                            NotificationScene.getInstance().setSuperSavePower(false);
                        }
                    }
                } else if (this.service.virtualLightController != null) {
                    GbaLog.info("GlobalAnimationService", "mVirtualLightController  close");
                    this.service.virtualLightController.release();
                    this.service.virtualLightController = null;
                }
                // VirtualLightController's static enabled flag follows display eligibility and is
                // written only when the two differ.
                boolean isDisplayEligible = VivoUtils.isDisplayEligible(this.service.context);
                if (isDisplayEligible != VirtualLightController.isVirtualLightEnabled()) {
                    VirtualLightController.setVirtualLightEnabled(isDisplayEligible);
                }
                SyriTo.getInstance().setActive(SettingsUtils.isMusicSwitch(this.service.context));
                IncomingScene.getInstance().setActive(SettingsUtils.isIncomingSwitch(this.service.context));
                NotificationScene.getInstance().setActive(SettingsUtils.isVirtualNotificationSwitch(this.service.context));
                return;
            case "global_animation_le_notification_package_white_list":
                // This key and virtual_light_notification_scene_package_white_list both write
                // FunctionConfig.notificationWhiteList, so whichever changed last decides its
                // value.
                FunctionConfig.notificationWhiteList = SettingsUtils.getNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext());
                return;
            case "virtual_light_music_scene_package_white_list":
                FunctionConfig.animationWhiteList = SettingsUtils.getSyriToPackageWhiteList(this.service.context);
                return;
            case "global_animation_le_notification_switch":
            case "global_animation_le_incoming_call_switch":
            case "global_animation_le_screenoff_switch":
            case "global_animation_le_screenon_switch":
                boolean isLightEffectScreenOff = SettingsUtils.isLightEffectScreenOff(GlobalAnimationApplication.getAppContext());
                boolean isLightEffectScreenOn = SettingsUtils.isLightEffectScreenOn(GlobalAnimationApplication.getAppContext());
                // With both the screen-off and screen-on effects off, the low-power broadcast goes
                // out at once.
                if (!isLightEffectScreenOff && !isLightEffectScreenOn) {
                    GlobalAnimationService.sendLowPowerModeBroadcast(this.service);
                }
                // The controller is built only if none exists, so repeated changes keep one
                // instance.
                if (this.service.isLightEffectEnabled()) {
                    if (this.service.lightEffectController == null) {
                        GbaLog.info("GlobalAnimationService", "mLightEffectController  created");
                        this.service.lightEffectController = new LightEffectController();
                        return;
                    }
                    return;
                } else if (this.service.lightEffectController != null) {
                    GbaLog.info("GlobalAnimationService", "mLightEffectController  close");
                    this.service.lightEffectController.onDestroy();
                    this.service.lightEffectController = null;
                    return;
                } else {
                    return;
                }
            case "sys.super_power_save":
            case "power_save_type":
                String deviceModel = VivoUtils.getDeviceModel();
                // power_save_type reads as 1 when unset. Types 5 and 6 form one branch, 2 another
                // and 1 a third, and VivoUtils.mode records the last type handled so each branch
                // knows what it is leaving.
                int i = Settings.System.getInt(this.service.context.getContentResolver(), "power_save_type", 1);
                GbaLog.info("GlobalAnimationService", LogHelper.buildMessage("low_power_mode mCurrentType: ", i, " mLastType: ").append(VivoUtils.mode).toString());
                if (i == 6 || i == 5) {
                    // Moving from 2 to 5 or 6 undoes the type-2 branch. With style 2, it restores
                    // virtual light settings and the gesture style and broadcasts at once. With
                    // style 1, it restores only the gesture style and broadcasts through message
                    // 14.
                    if (VivoUtils.mode == 2) {
                        if (GlobalAnimationApplication.animationStyle == 2) {
                            LightEffectUtils.restoreVirtualLightSettings();
                            LightEffectUtils.applyGestureStyle();
                            GlobalAnimationService.sendLowPowerModeBroadcast(this.service);
                        } else if (GlobalAnimationApplication.animationStyle == 1) {
                            LightEffectUtils.applyGestureStyle();
                            Message message = new Message();
                            message.what = 14;
                            // Removing pending 14 first keeps at most one delayed broadcast
                            // queued, so another change within 100 ms replaces it.
                            this.service.serviceHelper.removeMessages(14);
                            this.service.serviceHelper.sendMessageDelayed(message, 100L);
                        }
                    }
                    // The mode is recorded even when nothing above ran; going from 1 to 6, for
                    // example, just stores 6.
                    if (i == 6) {
                        VivoUtils.mode = 6;
                        return;
                    } else {
                        VivoUtils.mode = 5;
                        return;
                    }
                } else if (i != 2) {
                    // Type 1 restores only when the last mode was neither 5 nor 6; coming from 5
                    // or 6, it just records 1. Other types, such as 3, leave the mode unchanged.
                    if (i == 1 && VivoUtils.mode != 6 && VivoUtils.mode != 5) {
                        // Models that sort before "PD2173" and do not start with "PD2170" return
                        // here without restoring or updating the mode. "PD2100" returns, while
                        // "PD2170A" and "PD2180" continue.
                        if ("PD2173".compareTo(deviceModel) > 0 && !deviceModel.startsWith("PD2170")) {
                            return;
                        }
                        if (GlobalAnimationApplication.animationStyle == 2) {
                            LightEffectUtils.restoreVirtualLightSettings();
                            LightEffectUtils.applyGestureStyle();
                            GlobalAnimationService.sendLowPowerModeBroadcast(this.service);
                        } else if (GlobalAnimationApplication.animationStyle == 1) {
                            LightEffectUtils.applyGestureStyle();
                            Message message2 = new Message();
                            message2.what = 14;
                            this.service.serviceHelper.removeMessages(14);
                            this.service.serviceHelper.sendMessageDelayed(message2, 100L);
                        }
                        VivoUtils.mode = 1;
                        return;
                    } else {
                        if (i == 1) {
                            VivoUtils.mode = 1;
                        }
                        return;
                    }
                } else if ("PD2173".compareTo(deviceModel) > 0 && !deviceModel.startsWith("PD2170")) {
                    return;
                } else {
                    // With style 2, the four current switch values are stored under the
                    // VirtualLight...Checked keys and the gesture style is saved before anything
                    // is cleared. Only then are the gesture style set to -1 and all four switches
                    // turned off. Reversing the order would store the cleared values.
                    if (GlobalAnimationApplication.animationStyle == 2) {
                        SharedPreferences prefs = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext());
                        boolean isTimeSwitch = SettingsUtils.isTimeSwitch(GlobalAnimationApplication.getAppContext());
                        boolean isMusicSwitch = SettingsUtils.isMusicSwitch(GlobalAnimationApplication.getAppContext());
                        boolean isIncomingSwitch = SettingsUtils.isIncomingSwitch(GlobalAnimationApplication.getAppContext());
                        boolean isVirtualNotificationSwitch = SettingsUtils.isVirtualNotificationSwitch(GlobalAnimationApplication.getAppContext());
                        // Without preferences the switches are still cleared, but their prior
                        // values are not stored.
                        if (prefs != null) {
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putBoolean("VirtualLightTimeChecked", isTimeSwitch);
                            edit.putBoolean("VirtualLightMusicChecked", isMusicSwitch);
                            edit.putBoolean("VirtualLightIncomingChecked", isIncomingSwitch);
                            edit.putBoolean("VirtualLightNotificationChecked", isVirtualNotificationSwitch);
                            edit.apply();
                        }
                        LightEffectUtils.saveGestureStyle();
                        SettingsUtils.setGestureStyle(this.service.context, -1);
                        SettingsUtils.setTimeSwitch(this.service.context, false);
                        SettingsUtils.setMusicSwitch(this.service.context, false);
                        SettingsUtils.setIncomingSwitch(this.service.context, false);
                        SettingsUtils.setVirtualNotificationSwitch(this.service.context, false);
                        GlobalAnimationService.sendLowPowerModeBroadcast(this.service);
                    } else if (GlobalAnimationApplication.animationStyle == 1) {
                        LightEffectUtils.saveGestureStyle();
                        SettingsUtils.setGestureStyle(this.service.context, -1);
                    }
                    // Recording 2 lets a later type 1, 5 or 6 take its restore branch.
                    VivoUtils.mode = 2;
                    return;
                }
            // In a string switch the case order does not matter, and any key not listed lands here
            // and is ignored.
            default:
                return;
            case "global_animation_gesture_style":
                // A gesture style of -1 destroys and nulls an existing controller.
                if (-1 == SettingsUtils.getGestureStyle(this.service)) {
                    if (this.service.gestureController != null) {
                        this.service.gestureController.destroy();
                        GbaLog.info("GlobalAnimationService", "mGestureController  close");
                        this.service.gestureController = null;
                        return;
                    }
                    return;
                } else if (this.service.gestureController == null) {
                    // gestureFirstApply is passed once and then cleared, so only the first
                    // controller built after it is set receives true.
                    this.service.gestureController = new GestureController(this.service.gestureFirstApply);
                    this.service.gestureFirstApply = false;
                    GbaLog.info("GlobalAnimationService", "mGestureController created");
                    return;
                } else {
                    return;
                }
            case "global_animation_usb_style":
                // legacyModeFlag is set each time the USB style becomes -1. The next change to a
                // real style turns it into usbStyleUnavailable = true and clears it, so
                // usbStyleUnavailable records a style turned back on after being off.
                if (SettingsUtils.getUsbStyle(this.service) != -1) {
                    if (GlobalAnimationService.legacyModeFlag) {
                        GlobalAnimationService.usbStyleUnavailable = true;
                        GlobalAnimationService.legacyModeFlag = false;
                    }
                    if (this.service.usbController == null) {
                        GbaLog.info("GlobalAnimationService", "mUsbController  created");
                        this.service.usbController = new UsbController();
                        return;
                    }
                    return;
                }
                GlobalAnimationService.legacyModeFlag = true;
                if (this.service.usbController != null) {
                    GbaLog.info("GlobalAnimationService", "mUsbController  close");
                    this.service.usbController.destroy();
                    this.service.usbController = null;
                    return;
                }
                return;
            case "virtual_light_music_scene_process_white_list":
                // After the process white list changes, the music playing state is re-evaluated
                // against it.
                FunctionConfig.processWhiteList = SettingsUtils.getSyriToProcessWhiteList(this.service.context);
                VirtualLightController.updateMusicPlayingState();
                return;
            case "virtual_light_notification_scene_package_white_list":
                FunctionConfig.notificationWhiteList = SettingsUtils.getNotificationSceneWhiteList(this.service.context);
                return;
        }
    }
}
